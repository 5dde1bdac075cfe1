package com.pelnelio.salvia;

import com.pelnelio.item.ModItems;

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
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Salvia: crop, leaves, seeds, joint, and dream effects.
 */
public final class Salvia {

    public static CropBlock CROP;
    public static Item LEAVES;
    public static Item SEEDS;
    public static Item JOINT;
    public static MobEffect DREAM;
    public static MobEffect VISIONS;

    public static ResourceLocation id(String name) {
        return new ResourceLocation("pelnelio", name);
    }

    public static boolean product(ItemStack stack) {
        return stack.m_150930_(LEAVES) || stack.m_150930_(JOINT);
    }

    public static void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            event.register(Registries.f_256747_, helper -> {
                // CROP has to exist before item registration, because SEEDS is built from it
                // below.
                CROP = new CropBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_)) {
                    @Override
                    protected ItemLike m_6404_() {
                        // This is only read after item registration, by which time SEEDS is set.
                        // During block registration it is still null.
                        return SEEDS;
                    }
                };
                helper.register(id("salvia_crop"), CROP);
            });

            event.register(Registries.f_256913_, helper -> {
                LEAVES = new Item(new Item.Properties());
                // This depends on CROP, which was assigned in the block registration above.
                SEEDS = new ItemNameBlockItem(CROP, new Item.Properties());
                // Joints stack to 16.
                JOINT = new SalviaSmokeItem(new Item.Properties().m_41487_(16));
                helper.register(id("salvia"), LEAVES);
                helper.register(id("salvia_seeds"), SEEDS);
                helper.register(id("salvia_joint"), JOINT);
            });

            event.register(Registries.f_256929_, helper -> {
                // The second argument is the effect colour as RGB.
                DREAM = new MobEffect(MobEffectCategory.NEUTRAL, 0x87B1BA) {};
                helper.register(id("salvia_dream"), DREAM);
                // Longer-lasting visual effect with no stat changes of its own.
                VISIONS = new MobEffect(MobEffectCategory.NEUTRAL, 0xB982DF) {};
                helper.register(id("salvia_visions"), VISIONS);
            });
        });

        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // The items are added only to the pelnelio tab, and they appear in this order.
            if (event.getTabKey().equals(ModItems.PELNELIO_TAB_KEY)) {
                event.m_246326_(LEAVES);
                event.m_246326_(SEEDS);
                event.m_246326_(JOINT);
            }
        });
    }
}
