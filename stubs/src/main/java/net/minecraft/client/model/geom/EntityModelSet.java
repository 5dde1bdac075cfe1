// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityModelSet: baked model roots by layer.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityModelSet {
    /**
     * The host bakes each layer from its LayerDefinition. The stand-in's parts have no cubes: a
     * root gets the named parts its vanilla model reads (a humanoid's for unknown layers).
     */
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (layer.getModel().getPath().equals("villager")) {
            ModelPart hat = part(Map.of("hat_rim", part(Map.of())));
            return part(Map.of("head", part(Map.of("hat", hat, "nose", part(Map.of()))), "body", part(Map.of("jacket", part(Map.of()))),
                    "arms", part(Map.of()), "right_leg", part(Map.of()), "left_leg", part(Map.of())));
        }
        Map<String, ModelPart> children = new HashMap<>();
        for (String name : List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg")) children.put(name, part(Map.of()));
        if (layer.getModel().getPath().startsWith("player")) {
            for (String name : List.of("left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket", "ear", "cloak")) {
                children.put(name, part(Map.of()));
            }
        }
        return new ModelPart(List.of(), children);
    }

    private static ModelPart part(Map<String, ModelPart> children) { return new ModelPart(List.of(), new HashMap<>(children)); }
}
