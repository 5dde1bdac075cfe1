// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SingleQuadParticle, with only the members the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public float getQuadSize(float partialTick) { return quadSize; }
}
