/*
 * Starts a salvia dream on the server by applying a short DREAM effect whose amplifier picks one
 * of FORMS forms, plus a VISIONS effect six times longer. cleanupLegacy strips the KEY persistent
 * tag and a fixed movement speed modifier. It runs at the start of each dream and on every server
 * tick for every living entity, with players reached through the player tick and all others
 * through the entity tick.
 */
package com.pelnelio.salvia;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Salvia's dream: starts a short dream in one of several random forms plus a longer Visions effect.
 *
 * Also removes the anchor tag and movement speed modifier left behind by an older implementation.
 */
@EventBusSubscriber(modid = "pelnelio")
public final class SalviaDream {

    public static final int DURATION = 200; // 10 seconds
    /**
     * 200 × 6 = 1200 ticks, so Visions lasts 60 seconds against the dream's 10.
     */
    public static final int VISUAL_DURATION = DURATION * 6;
    /**
     * nextInt(FORMS) yields amplifiers 0 to 7, and the amplifier is how the chosen form is
     * carried.
     */
    public static final int FORMS = 8;
    public static final String KEY = "PelnelioSalviaAnchor";

    public static void start(LivingEntity entity) {
        // An entity already dreaming is left alone, so its form is not rerolled and its timer is
        // not reset.
        if (entity.level().isClientSide || !entity.isAlive() || entity.hasEffect(Salvia.DREAM)) {
            return;
        }

        // Clear anchors from the older implementation.
        cleanupLegacy(entity);
        // The flags are ambient=false, visible=false and showIcon=true, so no particles appear but
        // the HUD icon does.
        entity.addEffect(new MobEffectInstance(
                Salvia.DREAM,
                DURATION,
                entity.getRandom().nextInt(FORMS),
                false,
                false,
                true));

        // Visions last longer than the dream itself.
        entity.addEffect(new MobEffectInstance(
                Salvia.VISIONS, VISUAL_DURATION, 0, false, false, true));
    }

    public static void cleanupLegacy(LivingEntity entity) {
        // The work runs only when the entity is dreaming or still carries KEY, so it repeats on
        // every tick of an active dream.
        if (!entity.hasEffect(Salvia.DREAM)
                && !entity.getPersistentData().contains(KEY)) {
            return;
        }
        entity.getPersistentData().remove(KEY);
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(ResourceLocation.withDefaultNamespace(UUID.fromString("4cb97da4-18d9-4a29-9414-fcc54695275f").toString()));
        }
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        if (!event.getEntity().level().isClientSide) {
            cleanupLegacy(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void livingTick(EntityTickEvent.Pre event) {
        // Players are excluded here because playerTick already covers them, which keeps each
        // entity to one check per tick.
        if (!(event.getEntity() instanceof Player) && event.getEntity() instanceof LivingEntity living
                && !living.level().isClientSide) {
            cleanupLegacy(living);
        }
    }
}
