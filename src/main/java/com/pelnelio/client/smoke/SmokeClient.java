/*
 * Registers the client-side pieces on the mod bus: the smoke particle's sprite provider, model
 * properties for every SmokeItem, and the hand and mouth render layers on each player skin
 * renderer.
 */
package com.pelnelio.client.smoke;

import com.pelnelio.item.BongItem;
import com.pelnelio.smoke.Smoke;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SmokeClient {
    private SmokeClient() {}

    @SubscribeEvent
    public static void particles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Smoke.PARTICLE, SmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The property registration is deferred through enqueueWork onto the main thread, after
        // the registry is filled.
        event.enqueueWork(() -> {
            for (var item : BuiltInRegistries.ITEM) {
                if (!(item instanceof SmokeItem)) continue;
                // Reads 1 when SmokeItem.lit is true and 0 otherwise, so model overrides can
                // switch between lit and unlit variants.
                ItemProperties.register(item, ResourceLocation.fromNamespaceAndPath("pelnelio", "lit"),
                    (stack, level, entity, seed) -> SmokeItem.lit(stack) ? 1.0F : 0.0F);
                // Property values are clamped to 0-1, so the burn stages 0, 1 and 2 read as 0, 0.5 and 1.
                ItemProperties.register(item, ResourceLocation.fromNamespaceAndPath("pelnelio", "burn"),
                    (stack, level, entity, seed) -> SmokeItem.burnStage(stack) / 2.0F);
                // Registered for every SmokeItem, not only bongs; the value comes from
                // BongItem.filled.
                ItemProperties.register(item, ResourceLocation.fromNamespaceAndPath("pelnelio", "filled"),
                    (stack, level, entity, seed) -> BongItem.filled(stack) ? 1.0F : 0.0F);
            }
        });
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // Skins without a renderer are skipped.
            if (renderer != null) {
                // Both layers go on each renderer; the mouth layer stays blank while the player is
                // puffing, which leaves the hand layer to draw the smoke.
                renderer.addLayer(new SmokeHandLayer(renderer));
                renderer.addLayer(new SmokeMouthLayer(renderer));
            }
        }
    }
}
