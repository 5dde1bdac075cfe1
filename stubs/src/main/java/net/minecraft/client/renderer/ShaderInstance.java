// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ShaderInstance, with only the members the mod calls.
package net.minecraft.client.renderer;

public class ShaderInstance implements AutoCloseable {
    private final String name;

    public ShaderInstance(net.minecraft.server.packs.resources.ResourceProvider resourceProvider, String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public void close() {}
}
