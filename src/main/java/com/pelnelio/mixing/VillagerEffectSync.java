/*
 * Sends the state of five effects on any living entity, not only villagers, to clients. A player
 * who starts tracking an entity receives its active ones at once. Every 10 ticks the server
 * rebroadcasts the active ones and sends removals for those active at the previous sync. The list
 * order in effects fixes each effect's bit in the PelnelioSyncedEffects mask, so reordering it
 * would misreport removals for one sync.
 */
package com.pelnelio.mixing;

import com.pelnelio.effect.ModEffects;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "pelnelio")
public final class VillagerEffectSync {
    public static List<Holder<MobEffect>> effects() {
        return List.of(Mixing.BLOATING, Mixing.ELONGATION, Mixing.INVERSION, Mixing.MUTATION, ModEffects.HIGH_HOLDER);
    }

    @SubscribeEvent
    public static void tracked(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity mob && event.getEntity() instanceof ServerPlayer player) {
            for (Holder<MobEffect> effect : effects()) {
                MobEffectInstance instance = mob.getEffect(effect);
                if (instance != null) {
                    player.connection.send(new ClientboundUpdateMobEffectPacket(mob.getId(), instance, false));
                }
            }
        }
    }

    @SubscribeEvent
    public static void tick(EntityTickEvent.Post event) {
        // Runs only for entities on a server level and on one tick in ten, so effect changes reach
        // clients up to 10 ticks late.
        if (event.getEntity() instanceof LivingEntity mob && mob.level() instanceof ServerLevel level && mob.tickCount % 10 == 0) {
            // Bit mask of the tracked effects that were active at the last sync.
            int old = mob.getPersistentData().getInt("PelnelioSyncedEffects");
            int now = 0;
            int index = 0;
            for (Holder<MobEffect> effect : effects()) {
                MobEffectInstance instance = mob.getEffect(effect);
                if (instance != null) {
                    // Bits follow list order: with BLOATING and MUTATION active, now becomes 1 + 8
                    // = 9.
                    now |= 1 << index;
                    level.getChunkSource().broadcastAndSend(mob,
                        new ClientboundUpdateMobEffectPacket(mob.getId(), instance, false));
                } else if ((old & 1 << index) != 0) {
                    level.getChunkSource().broadcastAndSend(mob,
                        new ClientboundRemoveMobEffectPacket(mob.getId(), effect));
                }
                index++;
            }
            mob.getPersistentData().putInt("PelnelioSyncedEffects", now);
        }
    }
}
