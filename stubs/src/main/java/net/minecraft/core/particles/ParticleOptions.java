// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ParticleOptions, with only the members the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
