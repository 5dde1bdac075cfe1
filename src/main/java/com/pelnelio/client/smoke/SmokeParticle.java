/*
 * Client-side smoke: Provider passes each new particle the spawn velocity and the shared sprite
 * set, and every tick the particle moves at that velocity, steps through the sprites by age, and
 * fades.
 */
package com.pelnelio.client.smoke;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A small wisp of smoke: it keeps the velocity it was spawned with (no gravity, no drag, no
 * collision) and fades out over its short life.
 */
public class SmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float startAlpha;

    protected SmokeParticle(ClientLevel level, double x, double y, double z,
                            double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.gravity = 0.0F;
        this.friction = 1.0F;
        this.hasPhysics = false;
        // Size ranges from 0.025 up to just under 0.04.
        this.quadSize = 0.025F + random.nextFloat() * 0.015F;
        // Lifetime is 20 to 29 ticks.
        this.lifetime = 20 + random.nextInt(10);
        // The start alpha is kept, so each tick's fade is worked out from a fixed value instead of
        // shrinking the last one again.
        this.alpha = this.startAlpha = 0.6F;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // super.tick moves the particle, ages it, and removes it once its age reaches its
        // lifetime; the check below skips a particle that was just removed.
        super.tick();
        if (!removed) {
            // Alpha falls linearly to zero: at age 10 of a 20-tick life it is 0.6 × 0.5 = 0.3.
            alpha = startAlpha * (1.0F - (float) age / lifetime);
            setSpriteFromAge(sprites);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet is needed for the changing alpha to show when drawn.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Made once per sprite set when the particle type's provider is registered. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new SmokeParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
