package com.pelnelio.effect;

import com.pelnelio.registry.ModRegistrar;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * ModRegistrar loads this class on the mob effect registry event, where the entries are registered,
 * so the holders are the registry's own.
 */
public class ModEffects {
  public static final Holder<MobEffect> HIGH_HOLDER =
      Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ModRegistrar.id("high"), new MobEffect(MobEffectCategory.NEUTRAL, 0xFF69B4) {});

  public static final Holder<MobEffect> LUNG_CANCER_HOLDER =
      Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ModRegistrar.id("lung_cancer"), new LungCancerEffect());

  public static Holder<MobEffect> high() {
    return HIGH_HOLDER;
  }

  public static Holder<MobEffect> lungCancer() {
    return LUNG_CANCER_HOLDER;
  }
}
