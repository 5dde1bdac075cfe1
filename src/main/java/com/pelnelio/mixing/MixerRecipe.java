/*
 * Defines the mixing-table recipes in code as two input stacks and a result. The five kush recipes
 * take their reagent and flower from their KushVariant, while phosphorus, pseudo and acid choose
 * items by constant; find and isFirst test stacks against the constants in declaration order.
 */
package com.pelnelio.mixing;

import net.minecraft.world.item.ItemStack;

/** Programmatic mixing-table recipes. */
public enum MixerRecipe
{

  GASOLIZED(KushVariant.GASOLIZED),
  BANANA(KushVariant.BANANA),
  INVERTED(KushVariant.INVERTED),
  JET_FUEL(KushVariant.JET_FUEL),
  RADIATING(KushVariant.RADIATING),
  PHOSPHORUS("phosphorus", "Phosphorus"),
  PSEUDO("pseudo", "Pseudo"),
  ACID("acid", "Acid");

  public final String id;
  public final String label;
  public final KushVariant variant;

  MixerRecipe(final KushVariant variant)
  {
    this.variant = variant;
    this.id = variant.id;
    this.label = variant.label;
  }

  MixerRecipe(final String id, final String label)
  {
    this.id = id;
    this.label = label;
    // A null variant marks the three non-kush recipes, which the item choices below test for.
    this.variant = null;
  }

  public ItemStack first()
  {
    // Kush recipes start from an OG kush flower, pseudo from sweet berries, and phosphorus and
    // acid from gunpowder.
    return new ItemStack(this.variant != null ? com.pelnelio.item.ModItems.OG_KUSH_FLOWER
        : this == PSEUDO ? net.minecraft.world.item.Items.SWEET_BERRIES : net.minecraft.world.item.Items.GUNPOWDER);
  }

  public ItemStack second()
  {
    return this == PSEUDO ? net.minecraft.world.item.alchemy.PotionContents
        .createItemStack(net.minecraft.world.item.Items.POTION, net.minecraft.world.item.alchemy.Potions.WATER)
        : new ItemStack(this.variant != null ? this.variant.reagent()
            : this == ACID ? net.minecraft.world.item.Items.COAL : net.minecraft.world.item.Items.REDSTONE);
  }

  public ItemStack result()
  {
    return new ItemStack(this.variant != null ? this.variant.flower()
        : this == PSEUDO ? Mixing.PSEUDO : this == ACID ? Mixing.ACID
            : Mixing.PHOSPHORUS);
  }

  public boolean matchesFirst(final ItemStack stack)
  {
    // For kush recipes the first stack must carry no variant yet, so an OG kush flower already
    // marked with a variant is rejected.
    return stack.is(this.first().getItem()) && (this.variant == null || KushVariants.of(stack) == null);
  }

  public boolean matchesSecond(final ItemStack stack)
  {
    // Pseudo needs a water potion; a stack without potion contents reads as EMPTY and fails.
    return stack.is(this.second().getItem()) && (this != PSEUDO || stack
        .getOrDefault(net.minecraft.core.component.DataComponents.POTION_CONTENTS,
            net.minecraft.world.item.alchemy.PotionContents.EMPTY)
        .is(net.minecraft.world.item.alchemy.Potions.WATER));
  }

  public static MixerRecipe find(final ItemStack first, final ItemStack second)
  {
    for (final MixerRecipe r : values())
    {
      if (r.matchesFirst(first) && r.matchesSecond(second))
      {
        // For example, gunpowder with coal skips PHOSPHORUS, whose second item is redstone, and
        // matches ACID.
        return r;
      }
    }
    return null;
  }

  public static boolean isFirst(final ItemStack stack)
  {
    for (final MixerRecipe r : values())
    {
      if (r.matchesFirst(stack))
      {
        return true;
      }
    }
    return false;
  }

  public static MixerRecipe byId(final String id)
  {
    for (final MixerRecipe r : values())
    {
      if (r.id.equals(id))
      {
        return r;
      }
    }
    // Unknown ids fall back to GASOLIZED.
    return GASOLIZED;
  }
}
