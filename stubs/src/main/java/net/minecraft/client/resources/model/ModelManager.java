// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ModelManager, with only the members the mod calls.
package net.minecraft.client.resources.model;

public class ModelManager {
    /** No models are baked in the stand-in, so no model is found. */
    public BakedModel getModel(ModelResourceLocation id) { return null; }
}
