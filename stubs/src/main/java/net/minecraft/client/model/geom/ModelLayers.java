// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ModelLayers, with only the members the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = createLocation("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = createLocation("player_slim", "main");
    public static final ModelLayerLocation VILLAGER = createLocation("villager", "main");

    private static ModelLayerLocation createLocation(String path, String model) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), model);
    }
}
