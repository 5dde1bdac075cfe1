package com.pelnelio.client.smoke;

import com.pelnelio.item.BongItem;
import com.pelnelio.smoke.Smoke;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "pelnelio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SmokeClient {
    private SmokeClient() {}

    @SubscribeEvent
    public static void particles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Smoke.PARTICLE.get(), SmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Property registration is queued onto enqueueWork and is not run directly in the setup
        // event.
        event.enqueueWork(() -> {
            for (var item : ForgeRegistries.ITEMS.getValues()) {
                if (!(item instanceof SmokeItem)) continue;
                // Every SmokeItem gets all three properties, including "filled", even if it is not
                // a bong.
                ItemProperties.register(item, new ResourceLocation("pelnelio", "lit"),
                    (stack, level, entity, seed) -> SmokeItem.lit(stack) ? 1.0F : 0.0F);
                ItemProperties.register(item, new ResourceLocation("pelnelio", "burn"),
                    (stack, level, entity, seed) -> SmokeItem.burnStage(stack));
                ItemProperties.register(item, new ResourceLocation("pelnelio", "filled"),
                    (stack, level, entity, seed) -> BongItem.filled(stack) ? 1.0F : 0.0F);
            }
        });
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // Both layers are added to every player skin renderer: the hand layer first, then the
        // mouth layer.
        for (String skin : event.getSkins()) {
            var renderer = (PlayerRenderer) event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new SmokeHandLayer(renderer));
                renderer.m_115326_(new SmokeMouthLayer(renderer));
            }
        }
    }
}
