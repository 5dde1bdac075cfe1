// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AttributeInstance, with only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    public double getValue() { return attribute.value().sanitizeValue(baseValue); }

    /** The stand-in keeps no modifiers (the mod adds none), so there is never one to remove. */
    public boolean removeModifier(net.minecraft.resources.ResourceLocation id) { return false; }
}
