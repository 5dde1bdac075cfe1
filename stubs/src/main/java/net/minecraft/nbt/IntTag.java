// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's IntTag, with only the members the mod calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override
    public byte getId() { return 3; }

    @Override
    public Number getAsNumber() { return value; }
}
