// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ByteTag, with only the members the mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    @Override
    public byte getId() { return 1; }

    @Override
    public Number getAsNumber() { return value; }
}
