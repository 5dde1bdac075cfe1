/*
 * Holds the salvia crop, items and effects as static fields that stay null until their
 * RegisterEvent handlers run. register(bus) must be called on the mod bus before registration. It
 * hooks the shared smoke setup, fills the fields in block, item and effect order, and adds the
 * items to the creative tab. The item handler needs CROP already set, while the crop reads SEEDS
 * only when asked, so that circular reference resolves at runtime.
 */
package com.pelnelio.salvia;

import com.pelnelio.item.ModItems;
import com.pelnelio.smoke.Smoke;
import com.pelnelio.smoke.SmokeNetwork;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Salvia: crop, leaves, seeds, joint, and dream effects.
 */
public final class Salvia {

    public static CropBlock CROP;
    public static Item LEAVES;
    public static Item SEEDS;
    public static Item JOINT;
    public static Holder<MobEffect> DREAM;
    public static Holder<MobEffect> VISIONS;

    /**
     * Every salvia id lives in the pelnelio namespace; id("salvia") gives pelnelio:salvia.
     */
    public static ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath("pelnelio", name);
    }

    /**
     * Seeds are not a product; only leaf and joint stacks return true.
     */
    public static boolean product(ItemStack stack) {
        return stack.is(LEAVES) || stack.is(JOINT);
    }

    public static void register(IEventBus bus) {
        Smoke.register(bus);
        bus.addListener(SmokeNetwork::register);
        bus.addListener((RegisterEvent event) -> {
            event.register(Registries.BLOCK, helper -> {
                // The crop copies wheat's block properties, and getBaseSeedId returns whatever
                // SEEDS holds when it is called, not when the block is built.
                CROP = new CropBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.WHEAT)) {
                    @Override
                    protected ItemLike getBaseSeedId() {
                        return SEEDS;
                    }
                };
                helper.register(id("salvia_crop"), CROP);
            });

            event.register(Registries.ITEM, helper -> {
                LEAVES = new Item(new Item.Properties());
                // SEEDS places CROP, so this depends on the block handler having already assigned
                // CROP.
                SEEDS = new ItemNameBlockItem(CROP, new Item.Properties());
                JOINT = new SalviaSmokeItem(new Item.Properties().stacksTo(16));
                helper.register(id("salvia"), LEAVES);
                helper.register(id("salvia_seeds"), SEEDS);
                helper.register(id("salvia_joint"), JOINT);
            });

            event.register(Registries.MOB_EFFECT, helper -> {
                MobEffect dream = new MobEffect(MobEffectCategory.NEUTRAL, 0x87B1BA) {};
                helper.register(id("salvia_dream"), dream);
                // The holder is taken after registering because MobEffectInstance and hasEffect
                // work with Holder<MobEffect>, not the raw effect.
                DREAM = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(dream);
                // Longer-lasting visual effect with no stat changes of its own.
                MobEffect visions = new MobEffect(MobEffectCategory.NEUTRAL, 0xB982DF) {};
                helper.register(id("salvia_visions"), visions);
                VISIONS = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(visions);
            });
        });

        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // The items are added only to the pelnelio tab, and they appear in this order.
            if (event.getTabKey().equals(ModItems.PELNELIO_TAB_KEY)) {
                event.accept(LEAVES);
                event.accept(SEEDS);
                event.accept(JOINT);
            }
        });
    }
}
