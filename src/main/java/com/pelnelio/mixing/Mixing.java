/*
 * Registers the mod's mixing and chemistry content through one RegisterEvent listener that fills
 * this class's static fields, plus a creative-tab listener that lists the items. The event calls
 * the listener once per registry; the item and block entity callbacks use the blocks created in
 * the block callback, so they depend on it having run first. Other code reads these fields, such
 * as the kush flowers and effect holders used by KushVariant, and they are null until registration
 * fills them.
 */
package com.pelnelio.mixing;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers the mixing table and chemical station with their items and block entities, the mixing products and kush
 * flowers, the sound event, the variant effects, the custom recipe serializers and the creative tab entries.
 */
public final class Mixing
{

  /**
   * Assigned inside the RegisterEvent callbacks below, not at class load.
   */
  public static com.pelnelio.chemical.ChemicalStationBlock CHEMICAL_STATION;
  public static net.minecraft.world.level.block.entity.BlockEntityType<com.pelnelio.chemical.ChemicalStationEntity> CHEMICAL_ENTITY;
  public static net.minecraft.world.item.Item CHEMICAL_ITEM;
  public static net.minecraft.world.item.Item PSEUDO, ACID, PHOSPHORUS, LIQUID_METH_BASE, CRYSTAL_METH, METH_GLASS_PIPE;
  public static net.minecraft.world.item.Item OZEMPIC, EMPTY_SYRINGE, YEAST_CULTURE, SEMAGLUTIDE;
  /**
   * Created when the class loads, unlike the other registered objects, so the sound callback only
   * has to register it under the same id.
   */
  public static final net.minecraft.sounds.SoundEvent SEQUENCE =
      net.minecraft.sounds.SoundEvent.createVariableRangeEvent(id("mixing_sequence"));

  public static MixingTableBlock TABLE;

  public static Item TABLE_ITEM;

  public static Item GASOLIZED_KUSH;
  public static Item BANANA_KUSH;
  public static Item INVERTED_KUSH;
  public static Item JET_FUEL_KUSH;
  public static Item RADIATING_KUSH;

  public static BlockEntityType<MixingTableEntity> TABLE_ENTITY;

  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> BLOATING;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> ELONGATION;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> INVERSION;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> ROCKET;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> MUTATION;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> STIMULANT;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> CRYSTAL_FOCUS;
  public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> WEIGHT_LOSS;

  public static net.minecraft.world.item.crafting.RecipeSerializer<VariantShapelessRecipe> SHAPELESS;
  public static net.minecraft.world.item.crafting.RecipeSerializer<VariantSmeltingRecipe> SMELTING;

  /**
   * Every id registered here uses the pelnelio namespace.
   */
  public static net.minecraft.resources.ResourceLocation id(final String name)
  {
    // For example, id("ozempic") gives pelnelio:ozempic.
    return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("pelnelio", name);
  }

  private static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect(
      final net.neoforged.neoforge.registries.RegisterEvent.RegisterHelper<net.minecraft.world.effect.MobEffect> h,
      final String name, final int color)
  {
    // The empty anonymous subclass gives a plain neutral effect with the given 0xRRGGBB colour and
    // no behaviour of its own.
    final net.minecraft.world.effect.MobEffect effect =
        new net.minecraft.world.effect.MobEffect(net.minecraft.world.effect.MobEffectCategory.NEUTRAL, color)
        {
        };
    h.register(id(name), effect);
    // Returns a holder wrapping the registered effect, the form that MobEffectInstance and
    // KushVariant.effect take.
    return net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
  }

  public static void register(final net.neoforged.bus.api.IEventBus bus)
  {
    // The lambda runs for the RegisterEvent of each registry, and each event.register call runs
    // its callback only when the event is for that registry key.
    bus.addListener((final net.neoforged.neoforge.registries.RegisterEvent event) ->
    {
      event.register(net.minecraft.core.registries.Registries.SOUND_EVENT, h ->
          h.register(id("mixing_sequence"), SEQUENCE));

      event.register(net.minecraft.core.registries.Registries.BLOCK, h ->
      {
        // Both blocks have strength 2.5 and use noOcclusion, so faces of neighbouring blocks
        // behind them are still rendered.
        CHEMICAL_STATION = new com.pelnelio.chemical.ChemicalStationBlock(
            BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.METAL).noOcclusion());
        h.register(id("chemical_station"), CHEMICAL_STATION);
        TABLE = new MixingTableBlock(
            BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD).noOcclusion());
        h.register(id("mixing_table"), TABLE);
      });

      event.register(net.minecraft.core.registries.Registries.ITEM, h ->
      {
        // Block items wrap the blocks made in the block callback; had that callback not run, they
        // would be built around null.
        CHEMICAL_ITEM = new BlockItem(CHEMICAL_STATION, new Item.Properties());
        h.register(id("chemical_station"), CHEMICAL_ITEM);
        PSEUDO = new Item(new Item.Properties());
        h.register(id("pseudo"), PSEUDO);
        ACID = new Item(new Item.Properties());
        h.register(id("acid"), ACID);
        PHOSPHORUS = new Item(new Item.Properties());
        h.register(id("phosphorus"), PHOSPHORUS);
        LIQUID_METH_BASE = new Item(new Item.Properties());
        h.register(id("liquid_meth_base"), LIQUID_METH_BASE);
        CRYSTAL_METH = new com.pelnelio.item.CrystalMethItem(new Item.Properties());
        h.register(id("crystal_meth"), CRYSTAL_METH);
        // The glass pipe gets 50 durability; the other items here use default properties.
        METH_GLASS_PIPE = new com.pelnelio.item.GlassPipeItem(new Item.Properties().durability(50));
        h.register(id("meth_glass_pipe"), METH_GLASS_PIPE);
        OZEMPIC = new com.pelnelio.item.OzempicItem(new Item.Properties());
        h.register(id("ozempic"), OZEMPIC);
        EMPTY_SYRINGE = new Item(new Item.Properties());
        h.register(id("empty_syringe"), EMPTY_SYRINGE);
        YEAST_CULTURE = new Item(new Item.Properties());
        h.register(id("yeast_culture"), YEAST_CULTURE);
        SEMAGLUTIDE = new Item(new Item.Properties());
        h.register(id("semaglutide"), SEMAGLUTIDE);
        TABLE_ITEM = new BlockItem(TABLE, new Item.Properties());
        h.register(id("mixing_table"), TABLE_ITEM);

        // Gasolized's flower is registered as gasolized_kush_flower while the other four have no
        // _flower suffix, so their resource and language entries go by these ids.
        GASOLIZED_KUSH = new Item(new Item.Properties());
        h.register(id("gasolized_kush_flower"), GASOLIZED_KUSH);
        BANANA_KUSH = new Item(new Item.Properties());
        h.register(id("banana_kush"), BANANA_KUSH);
        INVERTED_KUSH = new Item(new Item.Properties());
        h.register(id("inverted_kush"), INVERTED_KUSH);
        RADIATING_KUSH = new Item(new Item.Properties());
        h.register(id("radiating_kush"), RADIATING_KUSH);
        JET_FUEL_KUSH = new Item(new Item.Properties());
        h.register(id("jet_fuel_kush"), JET_FUEL_KUSH);
      });

      event.register(net.minecraft.core.registries.Registries.BLOCK_ENTITY_TYPE, h ->
      {
        // build(null) passes no data-fixer type; each type is bound to the single block that may
        // host it.
        CHEMICAL_ENTITY = BlockEntityType.Builder
            .of(com.pelnelio.chemical.ChemicalStationEntity::new, CHEMICAL_STATION).build(null);
        h.register(id("chemical_station"), CHEMICAL_ENTITY);
        TABLE_ENTITY = BlockEntityType.Builder.of(MixingTableEntity::new, TABLE).build(null);
        h.register(id("mixing_table"), TABLE_ENTITY);
      });

      event.register(net.minecraft.core.registries.Registries.MOB_EFFECT, h ->
      {
        // Each effect's registry id is the name given here, and the hex value is its colour.
        BLOATING = effect(h, "bloating", 0x725034);
        ELONGATION = effect(h, "elongation", 0xE8CC30);
        INVERSION = effect(h, "inversion", 0x29CF88);
        MUTATION = effect(h, "mutation", 0x66FF22);
        STIMULANT = effect(h, "stimulant", 0xDDDDED);
        CRYSTAL_FOCUS = effect(h, "crystal_focus", 0x9EDFF5);
        ROCKET = effect(h, "rocket", 0xF24B18);
        WEIGHT_LOSS = effect(h, "weight_loss", 0x7FC8E8);
      });

      event.register(net.minecraft.core.registries.Registries.RECIPE_SERIALIZER, h ->
      {
        // These register as pelnelio:variant_shapeless and pelnelio:variant_smelting, the type ids
        // recipe data must use.
        SHAPELESS = new VariantShapelessRecipe.Serializer();
        SMELTING = new VariantSmeltingRecipe.Serializer();
        h.register(id("variant_shapeless"), SHAPELESS);
        h.register(id("variant_smelting"), SMELTING);
      });
    });

    // Only the mod's own tab receives these entries, in the order listed.
    bus.addListener((final net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent event) ->
    {
      if (event.getTabKey().equals(com.pelnelio.item.ModItems.PELNELIO_TAB_KEY))
      {
        event.accept(TABLE_ITEM);
        event.accept(CHEMICAL_ITEM);
        event.accept(PSEUDO);
        event.accept(ACID);
        event.accept(PHOSPHORUS);
        event.accept(LIQUID_METH_BASE);
        event.accept(CRYSTAL_METH);
        event.accept(METH_GLASS_PIPE);
        event.accept(YEAST_CULTURE);
        event.accept(SEMAGLUTIDE);
        event.accept(OZEMPIC);
        event.accept(EMPTY_SYRINGE);
        // Flowers follow KushVariant declaration order, so a new variant's flower appears here
        // without editing this list.
        for (final KushVariant v : KushVariant.values())
        {
          event.accept(v.flower());
        }
      }
    });
  }

}
