// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockRenderDispatcher, with only the members the mod calls.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }

    public net.minecraft.client.resources.model.BakedModel getBlockModel(net.minecraft.world.level.block.state.BlockState state) {
        return net.minecraft.client.Minecraft.getInstance().getModelManager().getModel(BlockModelShaper.stateToModelLocation(state));
    }

    /** The stand-in's record of the block states drawn on their own, in order. */
    public final java.util.List<net.minecraft.world.level.block.state.BlockState> rendered = new java.util.ArrayList<>();

    /** Drawing does nothing in the stand-in; the state is recorded. */
    public void renderSingleBlock(net.minecraft.world.level.block.state.BlockState state, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        rendered.add(state);
    }
}
