// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MultiBufferSource, with only the members the mod calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    com.mojang.blaze3d.vertex.VertexConsumer getBuffer(RenderType renderType);

    /** The host's batching buffer source; the stand-in's consumers draw nothing, and it records the types asked for. */
    class BufferSource implements MultiBufferSource {
        private static final com.mojang.blaze3d.vertex.VertexConsumer NOTHING = new com.mojang.blaze3d.vertex.VertexConsumer() {
            @Override
            public com.mojang.blaze3d.vertex.VertexConsumer addVertex(float x, float y, float z) { return this; }
        };
        /** The stand-in's record: the render types asked for since the last endBatch, in order. */
        public final java.util.List<RenderType> requested = new java.util.ArrayList<>();

        @Override
        public com.mojang.blaze3d.vertex.VertexConsumer getBuffer(RenderType renderType) {
            requested.add(renderType);
            return NOTHING;
        }

        public void endBatch() { requested.clear(); }
    }
}
