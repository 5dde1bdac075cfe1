// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockEntityRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity>
        extends net.neoforged.neoforge.client.extensions.IBlockEntityRendererExtension<T> {
    void render(T blockEntity, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight, int packedOverlay);

    default boolean shouldRenderOffScreen(T blockEntity) { return false; }

    default int getViewDistance() { return 64; }
}
