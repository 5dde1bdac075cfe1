package com.pelnelio.salvia;

import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Salvia's dream: starts a short dream in one of several random forms plus a longer Visions effect.
 *
 * Also removes the anchor tag and movement speed modifier left behind by an older implementation.
 */
@Mod.EventBusSubscriber(modid = "pelnelio")
public final class SalviaDream {

    /**
     * 200 ticks at 20 ticks per second.
     */
    public static final int DURATION = 200; // 10 seconds
    /**
     * 1200 ticks, so Visions lasts one minute, six times the dream.
     */
    public static final int VISUAL_DURATION = DURATION * 6;
    public static final int FORMS = 8;
    public static final String KEY = "PelnelioSalviaAnchor";

    public static void start(LivingEntity entity) {
        // Runs only on the server and for living entities. An entity that is already dreaming is
        // left alone, so the dream is never restarted or extended.
        if (entity.m_9236_().f_46443_ || !entity.m_6084_() || entity.m_21023_(Salvia.DREAM)) {
            return;
        }

        // Clear anchors from the older implementation.
        cleanupLegacy(entity);
        // The amplifier, from 0 to FORMS - 1, picks the dream's form.
        entity.m_7292_(new MobEffectInstance(
                Salvia.DREAM,
                DURATION,
                entity.m_217043_().m_188503_(FORMS),
                false,
                false,
                true));

        // Visions last longer than the dream itself.
        entity.m_7292_(new MobEffectInstance(
                Salvia.VISIONS, VISUAL_DURATION, 0, false, false, true));
    }

    public static void cleanupLegacy(LivingEntity entity) {
        // This only acts on a dreaming entity or one still carrying the tag, which keeps the
        // per-tick cost low.
        if (!entity.m_21023_(Salvia.DREAM)
                && !entity.getPersistentData().m_128441_(KEY)) {
            return;
        }
        entity.getPersistentData().m_128473_(KEY);
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // This UUID must match the modifier being removed. Any other value would leave that
            // modifier in place.
            speed.m_22120_(UUID.fromString("4cb97da4-18d9-4a29-9414-fcc54695275f"));
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END and on the server only.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            cleanupLegacy(event.player);
        }
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        // Players are skipped here because playerTick already handles them, so no entity is
        // cleaned twice in one tick.
        if (!(event.getEntity() instanceof Player) && !event.getEntity().m_9236_().f_46443_) {
            cleanupLegacy(event.getEntity());
        }
    }
}
