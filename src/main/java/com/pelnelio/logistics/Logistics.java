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
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

/**
 * These fields stay null until the registration callbacks below have run, so nothing may read them
 * earlier.
 */
public final class Logistics {
    public static Block LOADING_PAD;
    public static Item LOADING_PAD_ITEM;
    public static PackageBlock BOX;
    public static PackageItem BOX_ITEM;
    public static BlockEntityType<PackageEntity> BOX_ENTITY;

    public static void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            // The item and block entity callbacks below read LOADING_PAD and BOX, so they rely on
            // this block registration having run first.
            event.register(Registries.f_256747_, helper -> {
                LOADING_PAD = new LoadingPadBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
                        .m_60918_(SoundType.f_56742_));
                helper.register(Mixing.id("loading_pad"), LOADING_PAD);
                BOX = new PackageBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F)
                        .m_60918_(SoundType.f_56736_).m_60955_());
                helper.register(Mixing.id("cardboard_box"), BOX);
            });
            event.register(Registries.f_256913_, helper -> {
                LOADING_PAD_ITEM = new BlockItem(LOADING_PAD, new Item.Properties());
                helper.register(Mixing.id("loading_pad"), LOADING_PAD_ITEM);
                BOX_ITEM = new PackageItem(BOX, new Item.Properties().m_41487_(1));
                helper.register(Mixing.id("cardboard_box"), BOX_ITEM);
            });
            event.register(Registries.f_256922_, helper -> {
                BOX_ENTITY = BlockEntityType.Builder.m_155273_(PackageEntity::new, BOX).m_58966_(null);
                helper.register(Mixing.id("cardboard_box"), BOX_ENTITY);
            });
        });

        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // The box and pad are added only to the mod's own tab.
            if (event.getTabKey().equals(ModItems.PELNELIO_TAB_KEY)) {
                event.m_246326_(BOX_ITEM);
                event.m_246326_(LOADING_PAD_ITEM);
            }
        });
    }

    @Mod.EventBusSubscriber(modid = "pelnelio")
    public static class Interactions {
        @SubscribeEvent
        public static void unpack(PlayerInteractEvent.RightClickBlock event) {
            // Sneak-clicks with an item in hand normally skip the block's use handler. Allowing it
            // here sends them to PackageBlock, where PackageEntity.interact takes items out.
            // Events that are already cancelled are left as they are.
            if (!event.isCanceled() && event.getEntity().m_6144_()
                    && event.getLevel().m_8055_(event.getPos()).m_60713_(BOX)) {
                event.setUseBlock(Event.Result.ALLOW);
            }
        }
    }
}
