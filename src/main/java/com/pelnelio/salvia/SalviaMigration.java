package com.pelnelio.salvia;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Upgrades saves from the old salvia-specific glass pipe to the shared empty glass pipe.
 */
@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD)
public final class SalviaMigration {

    @SubscribeEvent
    public static void aliasOldGlassPipe(RegisterEvent event) {
        // Only the item registry gets the alias.
        if (event.getRegistryKey().equals(Registries.ITEM)) {
            // The old id resolves to the new one through a registry alias.
            BuiltInRegistries.ITEM.addAlias(Salvia.id("salvia_glass_pipe"), Salvia.id("empty_glass_pipe"));
        }
    }
}
