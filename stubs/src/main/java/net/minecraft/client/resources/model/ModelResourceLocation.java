// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ModelResourceLocation, with only the members the mod calls.
package net.minecraft.client.resources.model;

public record ModelResourceLocation(net.minecraft.resources.ResourceLocation id, String variant) {
    public static final String STANDALONE_VARIANT = "standalone";

    public static ModelResourceLocation standalone(net.minecraft.resources.ResourceLocation id) { return new ModelResourceLocation(id, STANDALONE_VARIANT); }
}
