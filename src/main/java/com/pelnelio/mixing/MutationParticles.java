/*
 * Works on the server only and on living entities only. It fires when an entity's own tickCount is
 * a multiple of ten, so different entities pulse on different ticks. Three small particles spread
 * around the entity at 60 percent of its bounding-box height, drifting slowly.
 */
package com.pelnelio.mixing;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.joml.Vector3f;

/** Emits green dust around living entities under the Mutation effect. */
@EventBusSubscriber(modid = "pelnelio")
public final class MutationParticles {
    @SubscribeEvent
    public static void tick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (entity.hasEffect(Mixing.MUTATION) && entity.tickCount % 10 == 0
                && entity.level() instanceof ServerLevel level) {
            level.sendParticles(new DustParticleOptions(
                            new Vector3f(.30f, 1.00f, .05f), .7f), entity.getX(),
                    entity.getY() + entity.getBbHeight() * .6, entity.getZ(),
                    3, .4, .6, .4, .01);
        }
    }
}
