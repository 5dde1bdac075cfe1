/*
 * Reads a stack's kush variant and turns it into a gameplay effect, forwarding the variant helpers
 * to KushVariants. Finished uses, and bong uses stopped early, go through apply. A player tick
 * handler re-marks gasolized inventory stacks and keeps an active joint worn on the head working,
 * while tooltip adds each variant's line.
 */
package com.pelnelio.mixing;

import com.pelnelio.item.ModItems;
import com.pelnelio.port.StackData;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Kush variant checks, inheritance, tooltips and effect application. */
@EventBusSubscriber(modid = "pelnelio")
public final class Gasolized
{

  public static boolean is(final ItemStack stack)
  {
    return KushVariants.of(stack) == KushVariant.GASOLIZED;
  }

  public static boolean isKushFlower(final ItemStack stack)
  {
    return KushVariants.isFlower(stack);
  }

  public static ItemStack mark(final ItemStack stack)
  {
    return KushVariants.mark(stack, KushVariant.GASOLIZED);
  }

  public static ItemStack inherit(final ItemStack result, final RecipeInput input)
  {
    return KushVariants.inherit(result, input);
  }

  public static void apply(final LivingEntity entity, final ItemStack stack)
  {
    // A null variant, as for any unmarked stack, makes apply do nothing.
    final KushVariant variant = KushVariants.of(stack);
    if (variant == KushVariant.JET_FUEL)
    {
      // Jet fuel returns before the client-side check, so RocketLaunch.start runs on both sides
      // and no ROCKET effect instance is added here.
      RocketLaunch.start(entity);
      return;
    }
    if (variant != null && !entity.level().isClientSide)
    {
      // 800 ticks is 40 seconds at 20 ticks per second; amplifier 0, not ambient, no particles,
      // icon shown.
      entity.addEffect(new MobEffectInstance(variant.effect(), 800, 0, false, false, true));
    }
  }

  public static void apply(final LivingEntity entity)
  {
    if (!entity.level().isClientSide)
    {
      entity.addEffect(new MobEffectInstance(Mixing.BLOATING, 800, 0, false, false, true));
    }
  }

  /** Each variant's mechanic shown under its item name. */
  @SubscribeEvent
  public static void tooltip(final net.neoforged.neoforge.event.entity.player.ItemTooltipEvent e)
  {
    final KushVariant variant = KushVariants.of(e.getItemStack());
    if (variant != null)
    {
      e.getToolTip().add(net.minecraft.network.chat.Component.literal(variant.tooltip)
          .withStyle(net.minecraft.ChatFormatting.GRAY));
    }
  }

  @SubscribeEvent
  public static void finished(final LivingEntityUseItemEvent.Finish e)
  {
    // Every finished use lands here, whatever the item; stacks without a variant pass through
    // apply with no effect.
    apply(e.getEntity(), e.getItem());
  }

  @SubscribeEvent
  public static void stopped(final LivingEntityUseItemEvent.Stop e)
  {
    // Among stopped uses, only the bong applies its variant when use ends before finishing.
    if (e.getItem().is(ModItems.BONG))
    {
      apply(e.getEntity(), e.getItem());
    }
  }

  /** Re-marks gasolized stacks in the inventory and applies the variant of an active joint worn on the head. */
  @SubscribeEvent
  public static void wornJoint(final PlayerTickEvent.Post e)
  {
    if (!e.getEntity().level().isClientSide && e.getEntity().tickCount % 20 == 0)
    {
      // Every 20 ticks, gasolized stacks are re-marked. OG kush flowers become the variant item;
      // other items are re-marked when they lack the non-italic variant item name.
      for (int i = 0; i < e.getEntity().getInventory().getContainerSize(); i++)
      {
        final ItemStack stack = e.getEntity().getInventory().getItem(i);
        if (is(stack) && (stack.is(ModItems.OG_KUSH_FLOWER)
            || !stack.is(Mixing.GASOLIZED_KUSH)
                && !stack.has(net.minecraft.core.component.DataComponents.ITEM_NAME)))
        {
          // setItem is needed because mark returns a new stack when the input is a flower.
          e.getEntity().getInventory().setItem(i, mark(stack));
        }
      }
    }
    // This uses the level's game time, not the player's tick count, so this 40-tick check may fall
    // on different ticks than the 20-tick re-marking.
    if (!e.getEntity().level().isClientSide && e.getEntity().level().getGameTime() % 40 == 0)
    {
      final ItemStack head = e.getEntity().getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD);
      if (KushVariants.of(head) != null && head.is(ModItems.OG_KUSH_JOINT) && StackData.tag(head).getBoolean("active"))
      {
        // Re-adding the 800-tick effect every 40 ticks keeps topping it up for as long as the
        // joint stays active on the head.
        apply(e.getEntity(), head);
      }
    }
  }
}
