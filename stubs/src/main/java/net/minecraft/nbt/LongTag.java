// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LongTag, with only the members the mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override
    public byte getId() { return 4; }

    @Override
    public Number getAsNumber() { return value; }
}
