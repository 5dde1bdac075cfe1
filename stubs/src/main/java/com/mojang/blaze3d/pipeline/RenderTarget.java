// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderTarget, with only the members the mod calls.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width;
    public int height;
    public final boolean useDepth;
    /** The stand-in's record of the post passes that drew into this target, in order (the host draws pixels). */
    public final java.util.List<net.minecraft.client.renderer.PostPass> drawnBy = new java.util.ArrayList<>();

    public RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {}
}
