// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's OverlayTexture, with only the members the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture implements AutoCloseable {
    public static final int NO_WHITE_U = 0;
    public static final int RED_OVERLAY_V = 3;
    public static final int WHITE_OVERLAY_V = 10;
    public static final int NO_OVERLAY = pack(NO_WHITE_U, WHITE_OVERLAY_V);

    public static int u(float u) { return (int) (u * 15.0F); }

    public static int v(boolean hurt) { return hurt ? RED_OVERLAY_V : WHITE_OVERLAY_V; }

    public static int pack(int u, int v) { return u | v << 16; }

    @Override
    public void close() {}
}
