// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ParticleRenderType, with only the members the mod calls.
package net.minecraft.client.particle;

/** How a particle is drawn; the stand-in draws nothing, so a type is only its name. */
public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {
        @Override
        public String toString() { return "PARTICLE_SHEET_TRANSLUCENT"; }
    };
}
