package com.pelnelio.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The entries are only queued here. register must receive the mod bus at startup, and high() and
 * lungCancer() only work once registration has run.
 */
public class ModEffects {
  public static final DeferredRegister<MobEffect> EFFECTS =
      DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "pelnelio");

  public static final RegistryObject<MobEffect> HIGH_HOLDER =
      EFFECTS.register("high", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF69B4) {});

  public static final RegistryObject<MobEffect> LUNG_CANCER_HOLDER =
      EFFECTS.register("lung_cancer", LungCancerEffect::new);

  public static MobEffect high() {
    return HIGH_HOLDER.get();
  }

  public static MobEffect lungCancer() {
    return LUNG_CANCER_HOLDER.get();
  }

  public static void register(IEventBus modBus) {
    EFFECTS.register(modBus);
  }
}
