/*
 * Registers the loading pad, the cardboard box block, its item and its block entity type through
 * one RegisterEvent listener. It also adds both items to the mod's creative tab and forces block
 * use when a sneaking player right-clicks a box. The static fields stay null until the registry
 * callbacks run. The item and block entity callbacks read the block fields, so they depend on the
 * block registry being handled first.
 */
package com.pelnelio.logistics;

import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Logistics {
    /**
     * Each of these is assigned inside the registry callbacks below and is null before
     * registration.
     */
    public static Block LOADING_PAD;
    public static Item LOADING_PAD_ITEM;
    public static PackageBlock BOX;
    public static PackageItem BOX_ITEM;
    public static BlockEntityType<PackageEntity> BOX_ENTITY;

    public static void register(IEventBus bus) {
        bus.addListener(CommerceNetwork::register);
        // Each event.register call runs its lambda only when the event is for that registry key,
        // so one listener serves all three registries.
        bus.addListener((RegisterEvent event) -> {
            event.register(Registries.BLOCK, helper -> {
                LOADING_PAD = new LoadingPadBlock(BlockBehaviour.Properties.of().strength(1.5F)
                        .sound(SoundType.STONE));
                helper.register(Mixing.id("loading_pad"), LOADING_PAD);
                // noOcclusion keeps the box from hiding neighbouring faces, since its shape is
                // narrower than a full block.
                BOX = new PackageBlock(BlockBehaviour.Properties.of().strength(0.6F)
                        .sound(SoundType.WOOD).noOcclusion());
                helper.register(Mixing.id("cardboard_box"), BOX);
            });
            event.register(Registries.ITEM, helper -> {
                LOADING_PAD_ITEM = new BlockItem(LOADING_PAD, new Item.Properties());
                helper.register(Mixing.id("loading_pad"), LOADING_PAD_ITEM);
                BOX_ITEM = new PackageItem(BOX, new Item.Properties().stacksTo(1));
                helper.register(Mixing.id("cardboard_box"), BOX_ITEM);
            });
            event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
                // Only BOX can host this entity type, and null is passed in place of a data-fixer
                // type.
                BOX_ENTITY = BlockEntityType.Builder.of(PackageEntity::new, BOX).build(null);
                helper.register(Mixing.id("cardboard_box"), BOX_ENTITY);
            });
        });

        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Items are added only to the mod's own tab, with the box listed before the pad.
            if (event.getTabKey().equals(ModItems.PELNELIO_TAB_KEY)) {
                event.accept(BOX_ITEM);
                event.accept(LOADING_PAD_ITEM);
            }
        });
    }

    @EventBusSubscriber(modid = "pelnelio")
    public static class Interactions {
        @SubscribeEvent
        public static void unpack(PlayerInteractEvent.RightClickBlock event) {
            // By default, a sneaking player holding an item skips block use. Forcing TRUE here
            // lets PackageBlock and then PackageEntity.interact take the sneak-to-unpack path.
            // Events that are already cancelled are left alone.
            if (!event.isCanceled() && event.getEntity().isShiftKeyDown()
                    && event.getLevel().getBlockState(event.getPos()).is(BOX)) {
                event.setUseBlock(TriState.TRUE);
            }
        }
    }
}
