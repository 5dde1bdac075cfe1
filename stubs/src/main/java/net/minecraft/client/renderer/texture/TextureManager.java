// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's TextureManager, with only the members the mod calls.
package net.minecraft.client.renderer.texture;

public class TextureManager implements AutoCloseable {
    @Override
    public void close() {}
}
