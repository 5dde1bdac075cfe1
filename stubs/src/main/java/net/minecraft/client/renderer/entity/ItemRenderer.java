// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
    /** Drawing does nothing in the stand-in. */
    public void renderStatic(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.ItemDisplayContext displayContext,
            int packedLight, int packedOverlay, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, net.minecraft.world.level.Level level, int seed) {}
}
