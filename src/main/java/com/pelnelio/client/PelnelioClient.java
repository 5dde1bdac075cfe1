/*
 * Registers the mod's client-only pieces on the mod event bus, each handler called once by the
 * framework at its lifecycle point with no shared state between them. Setup gives nine blocks the
 * cutout render layer, and the screen event binds five menu types to their screens. The renderer
 * events attach the drying rack block entity renderer and add a HighEyesFeatureRenderer layer to
 * every player skin renderer. A TripOverlay GUI layer is registered to draw above all others.
 */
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

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PelnelioClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Setup events can run in parallel on worker threads, so the render layer changes are
        // queued to run on the main thread instead.
        event.enqueueWork(() -> {
            // Cutout render layer so the blocks' transparent texture pixels are not drawn.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.OG_KUSH_CROP, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.COCA_PLANT, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GROW_LAMP, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.COOKING_VAT, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GROWING_BED, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TOBACCO_CROP, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DRYING_RACK, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HUMIDOR, RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LAUNDERING_STATION, RenderType.cutout());
        });
    }

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
            // Each call ties a menu type to its screen constructor, so when the server opens that
            // menu the client builds the matching screen.
            event.register(ModScreenHandlers.HASH_PRESS_SCREEN_HANDLER, HashPressScreen::new);
            event.register(ModScreenHandlers.COOKING_VAT_SCREEN_HANDLER, CookingVatScreen::new);
            event.register(ModScreenHandlers.DRYING_RACK_SCREEN_HANDLER, DryingRackScreen::new);
            event.register(ModScreenHandlers.HUMIDOR_SCREEN_HANDLER, HumidorScreen::new);
            event.register(ModScreenHandlers.LAUNDERING_SCREEN_HANDLER, LaunderingStationScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference matches the provider shape the event expects, receiving the
        // renderer context when renderers are built.
        event.registerBlockEntityRenderer(ModBlocks.DRYING_RACK_BE, DryingRackBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Player renderers exist per skin model (the wide and slim arm variants), so the layer is
        // added to each one to show on every player.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // getSkin can return null for a skin model that has no renderer, and that case is
            // skipped.
            if (renderer != null) {
                renderer.addLayer(new HighEyesFeatureRenderer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiLayersEvent event) {
        // registerAboveAll orders this layer after every other layer, and the pelnelio:trip id is
        // how other code can refer to it.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("pelnelio", "trip"), new TripOverlay());
    }
}
