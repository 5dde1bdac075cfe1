// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FluidState: the stand-in has no fluids, so every state is empty.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() { return true; }

    public boolean isSource() { return false; }
}
