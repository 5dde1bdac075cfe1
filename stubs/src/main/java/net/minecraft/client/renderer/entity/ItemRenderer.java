// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
    /** The stand-in's record of the stacks drawn, in order (cleared by whoever reads it). */
    public final java.util.List<net.minecraft.world.item.ItemStack> rendered = new java.util.ArrayList<>();

    /** Drawing does nothing in the stand-in; the stack is recorded. */
    public void renderStatic(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.ItemDisplayContext displayContext,
            int packedLight, int packedOverlay, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, net.minecraft.world.level.Level level, int seed) {
        if (!stack.isEmpty()) rendered.add(stack);
    }
}
