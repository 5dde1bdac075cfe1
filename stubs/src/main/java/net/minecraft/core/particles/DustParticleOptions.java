// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DustParticleOptions, with only the members the mod calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements net.minecraft.core.particles.ParticleOptions {
    private final org.joml.Vector3f color;
    private final float scale;

    public DustParticleOptions(org.joml.Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public org.joml.Vector3f getColor() { return color; }

    public float getScale() { return scale; }

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
