package com.pelnelio.mixing;

import com.pelnelio.effect.ModEffects;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Removes the lung cancer holder effect every tick and keeps magic mushrooms from adding confusion; confusion the
 * entity already had before eating is restored, shortened.
 */
@EventBusSubscriber(modid = "pelnelio")
public final class EffectCleanup
{
  /**
   * Weak keys let entries for entities that never finish eating be collected. A null value records
   * that there was no confusion before eating.
   */
  private static final java.util.Map<net.minecraft.world.entity.LivingEntity, net.minecraft.world.effect.MobEffectInstance> BEFORE =
      new java.util.WeakHashMap<>();

  @SubscribeEvent
  public static void deny(final MobEffectEvent.Applicable event)
  {
    // The && binds tighter than the ||. The holder effect is always denied, but confusion is
    // denied only while magic mushrooms are in use, so confusion from other sources still lands.
    // finish takes the entity out of BEFORE first, so the confusion it gives back is not denied.
    if (event.getEffectInstance().getEffect() == ModEffects.LUNG_CANCER_HOLDER
        || event.getEffectInstance().getEffect() == net.minecraft.world.effect.MobEffects.CONFUSION
          && event.getEntity().getUseItem().is(com.pelnelio.item.ModItems.MAGIC_MUSHROOMS) && BEFORE.containsKey(event.getEntity()))
    {
      event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }
  }

  @SubscribeEvent
  public static void tick(final EntityTickEvent.Post event)
  {
    if (event.getEntity() instanceof net.minecraft.world.entity.LivingEntity living && !living.level().isClientSide)
    {
      living.removeEffect(ModEffects.LUNG_CANCER_HOLDER);
    }
  }

  @SubscribeEvent
  public static void start(final LivingEntityUseItemEvent.Start event)
  {
    if (event.getItem().is(com.pelnelio.item.ModItems.MAGIC_MUSHROOMS) && !event.getEntity().level().isClientSide)
    {
      final net.minecraft.world.effect.MobEffectInstance old = event.getEntity().getEffect(net.minecraft.world.effect.MobEffects.CONFUSION);
      // A copy is stored so the saved duration stays as it was when eating started.
      BEFORE.put(event.getEntity(), old == null ? null : new net.minecraft.world.effect.MobEffectInstance(old));
    }
  }

  @SubscribeEvent
  public static void finish(final LivingEntityUseItemEvent.Finish event)
  {
    if (!event.getItem().is(com.pelnelio.item.ModItems.MAGIC_MUSHROOMS) || event.getEntity().level().isClientSide)
    {
      return;
    }
    final net.minecraft.world.effect.MobEffectInstance old = BEFORE.remove(event.getEntity());
    event.getEntity().removeEffect(net.minecraft.world.effect.MobEffects.CONFUSION);
    // Prior confusion comes back 32 ticks shorter, so 100 ticks left becomes 68. With 32 or fewer
    // left it is simply dropped.
    if (old != null && old.getDuration() > 32)
    {
      event.getEntity().addEffect(new net.minecraft.world.effect.MobEffectInstance(
          net.minecraft.world.effect.MobEffects.CONFUSION, old.getDuration() - 32, old.getAmplifier(),
          old.isAmbient(), old.isVisible(), old.showIcon()));
    }
  }
}
