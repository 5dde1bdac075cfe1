/*
 * Lists the kush variants, each with a stored id, display label and tooltip line, and maps each
 * one by switch to its flower item, mixing reagent and effect holder. Lookups by reagent stack or
 * by id scan the constants in declaration order.
 */
package com.pelnelio.mixing;

/** Kush identity, mapping reagent, and effect. */
public enum KushVariant
{
  GASOLIZED("gasolized", "Gasolized Kush", "May cause bloating"),
  BANANA("banana", "Banana Kush", "May cause elongation"),
  INVERTED("inverted", "Inverted Kush", "May turn you upside down"),
  JET_FUEL("jet_fuel", "Jet Fuel Kush", "Prepare for liftoff"),
  RADIATING("radiating", "Radiating Kush", "May cause mutations");

  public final String id;
  public final String label;
  public final String tooltip;

  KushVariant(String id, String label, String tooltip)
  {
    this.id = id;
    this.label = label;
    this.tooltip = tooltip;
  }

  /**
   * The switches read static fields of Mixing, which stay null until its registration has run.
   */
  public net.minecraft.world.item.Item flower()
  {
    return switch (this)
    {
      case GASOLIZED -> Mixing.GASOLIZED_KUSH;
      case BANANA -> Mixing.BANANA_KUSH;
      case INVERTED -> Mixing.INVERTED_KUSH;
      case JET_FUEL -> Mixing.JET_FUEL_KUSH;
      case RADIATING -> Mixing.RADIATING_KUSH;
    };
  }

  /** Reagent mixed with an OG kush flower at the mixing table. */
  public net.minecraft.world.item.Item reagent()
  {
    return switch (this)
    {
      case GASOLIZED -> com.pelnelio.item.ModItems.GASOLINE;
      case BANANA -> net.minecraft.world.item.Items.BONE_MEAL;
      case INVERTED -> net.minecraft.world.item.Items.GLASS_PANE;
      case JET_FUEL -> net.minecraft.world.item.Items.REDSTONE;
      case RADIATING -> net.minecraft.world.item.Items.GLOWSTONE_DUST;
    };
  }

  public net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect()
  {
    return switch (this)
    {
      case GASOLIZED -> Mixing.BLOATING;
      case BANANA -> Mixing.ELONGATION;
      case INVERTED -> Mixing.INVERSION;
      case JET_FUEL -> Mixing.ROCKET;
      case RADIATING -> Mixing.MUTATION;
    };
  }

  /**
   * Returns the first variant whose reagent matches, or null; for example, a redstone stack gives
   * JET_FUEL.
   */
  public static KushVariant fromReagent(final net.minecraft.world.item.ItemStack stack)
  {
    for (final KushVariant v : values())
    {
      if (stack.is(v.reagent()))
      {
        return v;
      }
    }
    return null;
  }

  public static KushVariant byId(final String id)
  {
    for (final KushVariant v : values())
    {
      if (v.id.equals(id))
      {
        return v;
      }
    }
    // Unknown ids, and a null id, fall back to GASOLIZED rather than null.
    return GASOLIZED;
  }
}
