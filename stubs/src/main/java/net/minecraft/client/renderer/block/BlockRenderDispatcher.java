// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockRenderDispatcher, with only the members the mod calls.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
}
