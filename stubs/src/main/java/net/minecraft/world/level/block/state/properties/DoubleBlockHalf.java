// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DoubleBlockHalf.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER;

    public DoubleBlockHalf getOtherHalf() { return this == UPPER ? LOWER : UPPER; }
}
