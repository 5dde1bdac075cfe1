// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MobEffectCategory, with only the members the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
