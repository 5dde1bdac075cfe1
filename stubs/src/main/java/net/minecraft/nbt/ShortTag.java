// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ShortTag, with only the members the mod calls.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override
    public byte getId() { return 2; }

    @Override
    public Number getAsNumber() { return value; }
}
