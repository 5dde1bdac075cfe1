/*
 * Checks effect rules against one shared running game, with each test working at its own x
 * position (1200, 1220, 1240). Lung cancer is refused through addEffect and stripped on the next
 * tick when it is written straight into the effect map. The mushroom test eats with and without
 * earlier nausea and reads back durations and the high's level. The tracking test reads the
 * packets queued for a watching player, through the sentUpdate helper, to see which effects sync,
 * when dust appears and when a removal is sent.
 */
package com.pelnelio.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** The high, the lung cancer and nausea rules, effect sync and mutation particles. */
class EffectsTest {
    /**
     * Started once for the class, so every test here shares this game, its level and its tick
     * counter.
     */
    private static final HostLauncher.Started GAME = Launch.game();

    @Test
    void lungCancerIsRefusedAndStrippedWhileHighRunsOn() {
        ServerPlayer p = Launch.player("eff_lung", new BlockPos(1200, 64, 0));
        // As /effect gives it: the registry's holder, looked up by its id.
        assertFalse(p.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getHolder(Mixing.id("lung_cancer")).orElseThrow(), 200)));
        assertTrue(p.addEffect(new MobEffectInstance(ModEffects.HIGH_HOLDER, 200)));
        // As an old save loads it, without asking.
        p.getActiveEffectsMap().put(ModEffects.LUNG_CANCER_HOLDER, new MobEffectInstance(ModEffects.LUNG_CANCER_HOLDER, 200));
        GAME.tick(1);
        assertFalse(p.hasEffect(ModEffects.LUNG_CANCER_HOLDER));
        // 200 minus the one tick is 199, so the high keeps counting down on the tick that strips
        // lung cancer.
        assertEquals(199, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
    }

    @Test
    void mushroomNauseaIsRefusedAndEarlierNauseaComesBackShortened() {
        ServerPlayer p = Launch.player("eff_shroom", new BlockPos(1220, 64, 0));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MAGIC_MUSHROOMS, 2));
        p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100));
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        GAME.tick(31);
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 300)));
        GAME.tick(1);
        // 68 is the earlier 100-tick nausea less the 31 + 1 ticks that have passed. It was
        // restored rather than replaced by the refused 300-tick one.
        assertEquals(68, p.getEffect(MobEffects.CONFUSION).getDuration());
        // Amplifier 1 is the second level of the high.
        assertEquals(1, p.getEffect(ModEffects.HIGH_HOLDER).getAmplifier());

        // Without earlier nausea, eating leaves none.
        p.removeEffect(MobEffects.CONFUSION);
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        GAME.tick(32);
        assertFalse(p.hasEffect(MobEffects.CONFUSION));
        // Two mushrooms and two uses leave the hand empty.
        assertTrue(p.getMainHandItem().isEmpty());
    }

    /**
     * Matches on the entity id and on the very effect object, compared by identity.
     */
    private static boolean sentUpdate(List<Packet<?>> sent, Villager v, Object effect) {
        return sent.stream().anyMatch(pk -> pk instanceof ClientboundUpdateMobEffectPacket u
            && u.getEntityId() == v.getId() && u.getEffect() == effect);
    }

    @Test
    void trackedEffectsSyncToWatchersAndMutationShowsDust() {
        Villager v = EntityType.VILLAGER.create(GAME.level());
        v.moveTo(1240.5, 64, 0.5, 0.0F, 0.0F);
        GAME.level().addFreshEntity(v);
        v.addEffect(new MobEffectInstance(ModEffects.HIGH_HOLDER, 400));
        v.addEffect(new MobEffectInstance(Mixing.MUTATION, 400));
        v.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400));
        ServerPlayer watcher = Launch.player("eff_watch", new BlockPos(1242, 64, 0));
        // This is the live list the server queues to this player, so clearing it later starts a
        // fresh window of packets.
        List<Packet<?>> sent = watcher.connection.sentPackets();
        // Starting to track the villager sends its tracked effects, and only those.
        assertTrue(sentUpdate(sent, v, ModEffects.HIGH_HOLDER));
        assertTrue(sentUpdate(sent, v, Mixing.MUTATION));
        assertFalse(sentUpdate(sent, v, MobEffects.MOVEMENT_SPEED));

        sent.clear();
        GAME.tick(10);
        assertTrue(sentUpdate(sent, v, ModEffects.HIGH_HOLDER));
        // The 0.01 tolerance on x ties the dust to this villager's position.
        assertTrue(sent.stream().anyMatch(pk -> pk instanceof ClientboundLevelParticlesPacket dust
            && dust.getParticle() instanceof DustParticleOptions && Math.abs(dust.getX() - v.getX()) < 0.01));

        v.removeEffect(ModEffects.HIGH_HOLDER);
        sent.clear();
        GAME.tick(10);
        assertTrue(sent.stream().anyMatch(pk -> pk instanceof ClientboundRemoveMobEffectPacket r
            && r.entityId() == v.getId() && r.effect() == ModEffects.HIGH_HOLDER));
        // Discarded so the villager does not linger in the shared level for the other tests.
        v.discard();
    }
}
