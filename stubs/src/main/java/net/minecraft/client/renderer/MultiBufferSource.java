// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MultiBufferSource, with only the members the mod calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    com.mojang.blaze3d.vertex.VertexConsumer getBuffer(RenderType renderType);
}
