// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Brain, with only the members the mod calls.
package net.minecraft.world.entity.ai;

public class Brain<E extends net.minecraft.world.entity.LivingEntity> {
}
