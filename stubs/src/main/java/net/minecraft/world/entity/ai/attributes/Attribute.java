// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Attribute, with only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    public double getDefaultValue() { return defaultValue; }

    public String getDescriptionId() { return descriptionId; }

    public double sanitizeValue(double value) { return value; }
}
