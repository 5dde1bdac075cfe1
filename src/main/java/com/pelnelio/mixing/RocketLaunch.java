/*
 * Runs a rocket launch for living entities on the server. start records the launch point and
 * dimension in a KEY compound in persistent data and applies the Mixing.ROCKET effect. tickLaunch
 * runs each server tick for players and for other living entities: it holds the entity still for
 * CHARGE_TICKS, pushes it up until it has climbed HEIGHT blocks, then lets it coast until it
 * lands. The compound marks a running launch, and fall cancels fall damage while it exists.
 */
package com.pelnelio.mixing;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "pelnelio")
public final class RocketLaunch {
    public static final String KEY = "PelnelioRocket";
    public static final int CHARGE_TICKS = 100;
    public static final double HEIGHT = 20.0D;

    /**
     * Ignored on the client, for a dead entity, or while a launch is already running. The 800-tick
     * effect outlasts the 100-tick charge plus the 160-tick burn limit, and losing it early makes
     * tickLaunch coast.
     */
    public static void start(LivingEntity entity) {
        if (!entity.level().isClientSide && !entity.hasEffect(Mixing.ROCKET)
            && !entity.getPersistentData().contains(KEY) && entity.isAlive()) {
            entity.stopRiding();
            CompoundTag data = new CompoundTag();
            data.putDouble("X", entity.getX());
            data.putDouble("Y", entity.getY());
            data.putDouble("Z", entity.getZ());
            data.putString("World", entity.level().dimension().location().toString());
            entity.getPersistentData().put(KEY, data);
            entity.addEffect(new MobEffectInstance(Mixing.ROCKET, 800, 0, false, false, true));
        }
    }

    // Thrust ramps up with flight time but is capped by the remaining climb.
    public static double thrust(int age, double remaining) {
        // At age 0 this gives 0.08, at age 10 0.2, and from age 40 on the 0.55 cap; with 0.3
        // blocks left the result is 0.3, and a negative remaining gives 0.
        return Math.min(Math.max(0.0D, remaining), Math.min(0.55D, 0.08D + age * 0.012D));
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!event.getEntity().level().isClientSide) {
            tickLaunch(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void mobTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity mob && !(mob instanceof Player) && !mob.level().isClientSide) {
            tickLaunch(mob);
        }
    }

    /**
     * Must only get server-side entities, since level is cast to ServerLevel. Age is absent on the
     * first tick, so getInt yields 0 and the charge covers ages 0 through 99.
     */
    public static void tickLaunch(LivingEntity entity) {
        if (!entity.getPersistentData().contains(KEY)) {
            return;
        }
        CompoundTag data = entity.getPersistentData().getCompound(KEY);
        ServerLevel level = (ServerLevel)entity.level();
        if (!entity.isAlive()) {
            entity.getPersistentData().remove(KEY);
            return;
        }
        int age = data.getInt("Age");
        data.putInt("Age", age + 1);
        double startY = data.getDouble("Y");
        // Changing dimension or losing the effect ends thrust for good, because Coasting is never
        // cleared once set.
        if (!data.getString("World").equals(level.dimension().location().toString()) || !entity.hasEffect(Mixing.ROCKET)) {
            data.putBoolean("Coasting", true);
        }
        entity.fallDistance = 0.0F;
        if (data.getBoolean("Coasting")) {
            // The compound is dropped only on reaching ground, water or lava, so fall keeps
            // cancelling damage for the whole descent.
            if (entity.onGround() || entity.isInWater() || entity.isInLava()) {
                entity.getPersistentData().remove(KEY);
            }
            return;
        }
        if (age < CHARGE_TICKS) {
            // Re-pinning to the stored point and zeroing velocity every tick keeps the entity
            // still; hurtMarked flags the new velocity for sending to the client.
            entity.teleportTo(data.getDouble("X"), startY, data.getDouble("Z"));
            entity.setDeltaMovement(Vec3.ZERO);
            entity.hurtMarked = true;
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, entity.getX(), entity.getY() + 0.1D,
                entity.getZ(), 3, 0.2D, 0.03D, 0.2D, 0.015D);
            if (age % 20 == 0) {
                level.playSound(null, entity.blockPosition(), SoundEvents.FIREWORK_ROCKET_LAUNCH,
                    SoundSource.PLAYERS, 0.25F, 0.55F + age * 0.006F);
            }
            return;
        }
        double remaining = startY + HEIGHT - entity.getY();
        // Thrust stops within 0.08 of the target, after 160 burn ticks (age above 260), or on
        // hitting a ceiling, which is checked only after the first five burn ticks.
        if (remaining <= 0.08D || age > CHARGE_TICKS + 160 || entity.verticalCollision && !entity.onGround()
            && age > CHARGE_TICKS + 5) {
            // Burnout: switch to coasting instead of ending the launch.
            data.putBoolean("Coasting", true);
            entity.setDeltaMovement(entity.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
            entity.hurtMarked = true;
            return;
        }
        // Within the first block of the climb the entity is kept on its start column with no
        // sideways speed, so it rises straight up.
        if (entity.getY() < startY + 1.0D) {
            entity.teleportTo(data.getDouble("X"), entity.getY(), data.getDouble("Z"));
        }
        Vec3 movement = entity.getDeltaMovement();
        entity.setDeltaMovement(entity.getY() < startY + 1.0D ? 0.0D : movement.x,
            thrust(age - CHARGE_TICKS, remaining), entity.getY() < startY + 1.0D ? 0.0D : movement.z);
        entity.hurtMarked = true;
        level.sendParticles(ParticleTypes.FLAME, entity.getX(), entity.getY(), entity.getZ(), 7,
            0.14D, 0.08D, 0.14D, 0.035D);
        level.sendParticles(ParticleTypes.SMOKE, entity.getX(), entity.getY() - 0.1D, entity.getZ(), 4,
            0.18D, 0.08D, 0.18D, 0.015D);
        if (age % 10 == 0) {
            level.playSound(null, entity.blockPosition(), SoundEvents.FIREWORK_ROCKET_LAUNCH,
                SoundSource.PLAYERS, 0.45F, 1.2F);
        }
    }

    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        if (event.getEntity().getPersistentData().contains(KEY)) {
            event.setCanceled(true);
            event.getEntity().fallDistance = 0.0F;
        }
    }
}
