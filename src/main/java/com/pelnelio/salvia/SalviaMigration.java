package com.pelnelio.salvia;

import com.pelnelio.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Upgrades saves from the old salvia-specific glass pipe to the shared empty glass pipe.
 */
@Mod.EventBusSubscriber(modid = "pelnelio")
public final class SalviaMigration {

    @SubscribeEvent
    public static void missing(MissingMappingsEvent event) {
        // Only item mappings in the pelnelio namespace are checked. Other missing keys keep the
        // default handling.
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(Registries.f_256913_, "pelnelio")) {
            if (mapping.getKey().equals(Salvia.id("salvia_glass_pipe"))) {
                mapping.remap(ModItems.EMPTY_GLASS_PIPE.get());
            }
        }
    }
}
