package com.pelnelio.client;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.render.DryingRackBlockEntityRenderer;
import com.pelnelio.render.HighEyesFeatureRenderer;
import com.pelnelio.screen.CookingVatScreen;
import com.pelnelio.screen.DryingRackScreen;
import com.pelnelio.screen.HashPressScreen;
import com.pelnelio.screen.HumidorScreen;
import com.pelnelio.screen.LaunderingStationScreen;
import com.pelnelio.screen.ModScreenHandlers;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Listens on the mod bus and only on the physical client.
 */
@Mod.EventBusSubscriber(modid = "pelnelio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PelnelioClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Deferred to the main thread, because setup events run in parallel across mods.
        event.enqueueWork(() -> {
            // Cutout render layer so the blocks' transparent texture pixels are not drawn.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.OG_KUSH_CROP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.COCA_PLANT.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GROW_LAMP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.COOKING_VAT.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GROWING_BED.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TOBACCO_CROP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DRYING_RACK.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HUMIDOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LAUNDERING_STATION.get(), RenderType.m_110463_());

            // Binds each menu type to the screen constructor the client uses when that menu opens.
            // A menu type without an entry here has no screen.
            MenuScreens.m_96206_(ModScreenHandlers.HASH_PRESS_SCREEN_HANDLER.get(), HashPressScreen::new);
            MenuScreens.m_96206_(ModScreenHandlers.COOKING_VAT_SCREEN_HANDLER.get(), CookingVatScreen::new);
            MenuScreens.m_96206_(ModScreenHandlers.DRYING_RACK_SCREEN_HANDLER.get(), DryingRackScreen::new);
            MenuScreens.m_96206_(ModScreenHandlers.HUMIDOR_SCREEN_HANDLER.get(), HumidorScreen::new);
            MenuScreens.m_96206_(ModScreenHandlers.LAUNDERING_SCREEN_HANDLER.get(), LaunderingStationScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The drying rack's block entity also gets this renderer, on top of its block model.
        event.registerBlockEntityRenderer(ModBlocks.DRYING_RACK_BE.get(), DryingRackBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Each player model variant has its own PlayerRenderer, so the layer must be added to each
        // one. Variants without a renderer are skipped.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new HighEyesFeatureRenderer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // "trip" is the overlay id. It draws above every other GUI overlay.
        event.registerAboveAll("trip", new TripOverlay());
    }
}
