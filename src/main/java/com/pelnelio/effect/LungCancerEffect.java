/*
 * A harmful mob effect that kills its bearer as it expires: the tick check lets applyEffectTick
 * run only at duration 1, which then deals maximum damage of the lung_failure type.
 */
package com.pelnelio.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class LungCancerEffect extends MobEffect {

    /**
     * Resolved against each level's registry when the lethal tick runs, not cached at load.
     */
    public static final ResourceKey<DamageType> LUNG_FAILURE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("pelnelio", "lung_failure")
    );

    public LungCancerEffect() {
        super(MobEffectCategory.HARMFUL, 0x222222);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // getEffect takes a holder, so this effect is wrapped to find the entity's own instance
        // and its remaining duration.
        Holder<MobEffect> myHolder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(this);
        MobEffectInstance instance = livingEntity.getEffect(myHolder);

        // A null instance means the entity no longer carries this effect, so no damage is dealt.
        if (instance != null && instance.getDuration() <= 1) {
            // registryOrThrow and getHolderOrThrow throw if pelnelio:lung_failure is missing from
            // the level's damage-type registry.
            DamageSource lungDeath = new DamageSource(
                    livingEntity.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(LUNG_FAILURE_KEY)
            );
            // Float.MAX_VALUE exceeds any health, so a hit that lands is lethal.
            livingEntity.hurt(lungDeath, Float.MAX_VALUE);
        }
        // Returning true keeps the effect until it expires normally.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Ticks run only when one tick remains, so applyEffectTick fires as the effect expires;
        // an infinite effect (-1) never does.
        return duration == 1;
    }
}
