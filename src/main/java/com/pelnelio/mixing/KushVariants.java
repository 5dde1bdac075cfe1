package com.pelnelio.mixing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** Reads, marks and inherits kush variants on item stacks. */
public final class KushVariants
{

  public static final String KEY = "pelnelio:kush_variant";

  /**
   * The flower item type is checked before data. After that the KEY id is read, then the
   * pelnelio:gasolized flag. Empty stacks and unknown ids give null.
   */
  public static KushVariant of(final ItemStack stack)
  {
    if (stack.isEmpty())
    {
      return null;
    }
    for (final KushVariant v : KushVariant.values())
    {
      if (stack.is(v.flower()))
      {
        return v;
      }
    }
    if (com.pelnelio.port.StackData.has(stack))
    {
      for (final KushVariant v : KushVariant.values())
      {
        if (v.id.equals(com.pelnelio.port.StackData.tag(stack).getString(KEY)))
        {
          return v;
        }
      }
      if (com.pelnelio.port.StackData.tag(stack).getBoolean("pelnelio:gasolized"))
      {
        return KushVariant.GASOLIZED;
      }
    }
    return null;
  }

  /**
   * The OG kush flower counts as a flower even though of() gives it no variant.
   */
  public static boolean isFlower(final ItemStack stack)
  {
    if (stack.is(com.pelnelio.item.ModItems.OG_KUSH_FLOWER))
    {
      return true;
    }
    for (final KushVariant v : KushVariant.values())
    {
      if (stack.is(v.flower()))
      {
        return true;
      }
    }
    return false;
  }

  public static ItemStack mark(final ItemStack stack, final KushVariant variant)
  {
    if (stack.isEmpty() || variant == null)
    {
      return stack;
    }
    // A flower is swapped for the variant's own item, keeping its count and copied data.
    if (isFlower(stack))
    {
      final ItemStack flower = new ItemStack(variant.flower(), stack.getCount());
      if (com.pelnelio.port.StackData.has(stack))
      {
        com.pelnelio.port.StackData.set(flower, com.pelnelio.port.StackData.tag(stack).copy());
      }
      // The flower item itself carries the variant, so drop the custom name and the variant keys.
      flower.remove(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
      // The new item now carries the variant, so the keys are stripped and an emptied tag is
      // cleared.
      if (com.pelnelio.port.StackData.has(flower))
      {
        com.pelnelio.port.StackData.tag(flower).remove(KEY);
        com.pelnelio.port.StackData.tag(flower).remove("pelnelio:gasolized");
        if (com.pelnelio.port.StackData.tag(flower).isEmpty())
        {
          com.pelnelio.port.StackData.set(flower, null);
        }
      }
      return flower;
    }
    // Other items keep their type and get the id plus a non-italic name. Banana on an item with
    // path x gives the key item.pelnelio.banana_x.
    com.pelnelio.port.StackData.tag(stack).putString(KEY, variant.id);
    com.pelnelio.port.StackData.tag(stack).remove("pelnelio:gasolized");
    stack.set(net.minecraft.core.component.DataComponents.ITEM_NAME,
        net.minecraft.network.chat.Component.translatable("item.pelnelio." + variant.id + "_"
            + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath())
            .withStyle(s -> s.withItalic(false)));
    return stack;
  }

  public static ItemStack inherit(final ItemStack result, final RecipeInput input)
  {
    // The first input slot holding a variant decides; later ones are ignored.
    for (int i = 0; i < input.size(); i++)
    {
      final KushVariant variant = of(input.getItem(i));
      if (variant != null)
      {
        return mark(result, variant);
      }
    }
    return result;
  }
}
