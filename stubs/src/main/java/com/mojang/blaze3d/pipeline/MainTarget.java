// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MainTarget, with only the members the mod calls.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super(true);
        resize(width, height, false);
    }
}
