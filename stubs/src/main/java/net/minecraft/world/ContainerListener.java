// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ContainerListener, with only the members the mod calls.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
