// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Attributes, with only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> FOLLOW_RANGE = register("attribute.name.generic.follow_range", 32.0);
    public static final Holder<Attribute> MAX_HEALTH = register("attribute.name.generic.max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("attribute.name.generic.movement_speed", 0.7);

    private static Holder<Attribute> register(String descriptionId, double defaultValue) {
        return Holder.direct(new Attribute(descriptionId, defaultValue));
    }
}
