// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VertexConsumer (with NeoForge 21.1's IVertexConsumerExtension members), with only the members the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int packedLight, int packedOverlay, boolean readExistingColor) {}
}
