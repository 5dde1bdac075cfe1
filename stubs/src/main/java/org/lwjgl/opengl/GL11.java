// Part of the host stand-in: a plain replacement of LWJGL 3's GL11 (shipped with Minecraft 1.21.1), with only the members the mod calls.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_DEPTH_BUFFER_BIT = 256;
}
