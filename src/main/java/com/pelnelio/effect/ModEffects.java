package com.pelnelio.effect;

import com.pelnelio.registry.ModRegistrar;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The entries are only queued here. ModRegistrar registers them on the mob effect registry event,
 * and the holders are bound from then on.
 */
public class ModEffects {
  public static final Holder<MobEffect> HIGH_HOLDER =
      BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModRegistrar.add(Registries.MOB_EFFECT, "high", new MobEffect(MobEffectCategory.NEUTRAL, 0xFF69B4) {}));

  public static final Holder<MobEffect> LUNG_CANCER_HOLDER =
      BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModRegistrar.add(Registries.MOB_EFFECT, "lung_cancer", new LungCancerEffect()));

  public static Holder<MobEffect> high() {
    return HIGH_HOLDER;
  }

  public static Holder<MobEffect> lungCancer() {
    return LUNG_CANCER_HOLDER;
  }
}
