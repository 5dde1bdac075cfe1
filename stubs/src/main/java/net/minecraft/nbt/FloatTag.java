// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FloatTag, with only the members the mod calls.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override
    public byte getId() { return 5; }

    @Override
    public Number getAsNumber() { return value; }
}
