// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DoubleTag, with only the members the mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override
    public byte getId() { return 6; }

    @Override
    public Number getAsNumber() { return value; }
}
