// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientboundUpdateMobEffectPacket, with only the members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** Tells clients that an entity has an effect (the stand-in keeps a copy of the instance). */
public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffectInstance effect;
    private final boolean blend;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect, boolean blend) {
        this.entityId = entityId;
        this.effect = new MobEffectInstance(effect);
        this.blend = blend;
    }

    public int getEntityId() { return entityId; }

    public Holder<MobEffect> getEffect() { return effect.getEffect(); }

    public int getEffectAmplifier() { return effect.getAmplifier(); }

    public int getEffectDurationTicks() { return effect.getDuration(); }

    public boolean isEffectAmbient() { return effect.isAmbient(); }

    public boolean isEffectVisible() { return effect.isVisible(); }

    public boolean effectShowsIcon() { return effect.showIcon(); }

    public boolean shouldBlend() { return blend; }
}
