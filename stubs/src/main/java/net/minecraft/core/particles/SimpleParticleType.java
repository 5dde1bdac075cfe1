// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SimpleParticleType, with only the members the mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends net.minecraft.core.particles.ParticleType<net.minecraft.core.particles.SimpleParticleType> implements net.minecraft.core.particles.ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override
    public SimpleParticleType getType() { return this; }
}
