// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderType, with only the members the mod calls.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType();

    public static RenderType cutout() { return CUTOUT; }
}
