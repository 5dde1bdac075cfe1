// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientboundRemoveMobEffectPacket, with only the members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public record ClientboundRemoveMobEffectPacket(int entityId, Holder<MobEffect> effect) implements Packet<ClientGamePacketListener> {
    public Entity getEntity(Level level) { return level.getEntity(entityId); }
}
