/*
 * Mod entry point: the loader builds it with the mod event bus, and the constructor wires each
 * subsystem onto that bus or onto the global NeoForge bus. Mod-bus listeners handle creative tab
 * contents, registry population, customer-network setup and packet registration.
 * ModRegistrar.bootstrap is handed each holder class with the registry key its fields belong to,
 * and ModRegistrar::onRegister serves the registry events. Trade, restock and village-economy
 * handlers go on the game bus, where they react to in-game events rather than loading steps.
 */
package com.pelnelio;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.component.ModComponents;
import com.pelnelio.effect.ModEffects;
import com.pelnelio.employment.Employment;
import com.pelnelio.event.ModTradeEvents;
import com.pelnelio.event.VillageEconomyHandler;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.network.ModNetworking;
import com.pelnelio.registry.ModRegistrar;
import com.pelnelio.screen.ModScreenHandlers;
import com.pelnelio.villager.CustomerNetwork;
import com.pelnelio.villager.ModVillagers;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Pelnelio.MOD_ID)
public class Pelnelio {

    public static final String MOD_ID = "pelnelio";
    /**
     * One shared logger, named by the mod id, used by the rest of the mod.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public Pelnelio(IEventBus modEventBus) {
        LOGGER.info("Initializing Pelnelio Mod...");


        // Only the listener is attached here; ModItems fills the creative tabs when the bus posts
        // this event.
        modEventBus.addListener(BuildCreativeModeTabContentsEvent.class,
            ModItems::onBuildCreativeTabContents);
        Mixing.register(modEventBus);
        Employment.register(modEventBus);
        com.pelnelio.logistics.Logistics.register(modEventBus);
        com.pelnelio.salvia.Salvia.register(modEventBus);
        modEventBus.addListener(CustomerNetwork::register);
        
        modEventBus.addListener(ModRegistrar::onRegister);
        // Each call pairs a registry key with the class whose static fields hold that registry's
        // entries.
        ModRegistrar.bootstrap(Registries.MOB_EFFECT,        ModEffects.class);
        ModRegistrar.bootstrap(Registries.BLOCK,             ModBlocks.class);
        ModRegistrar.bootstrap(Registries.ITEM,              ModItems.class);
        ModRegistrar.bootstrap(Registries.MENU,              ModScreenHandlers.class);
        ModRegistrar.bootstrap(Registries.VILLAGER_PROFESSION, ModVillagers.class);
        ModRegistrar.bootstrap(Registries.DATA_COMPONENT_TYPE, ModComponents.class);


        modEventBus.addListener(ModNetworking::registerPackets);


        // Registering a Class object rather than an instance subscribes only its static handler
        // methods.
        NeoForge.EVENT_BUS.register(ModTradeEvents.class);
        ModVillagers.registerRestockEvent();
        NeoForge.EVENT_BUS.register(VillageEconomyHandler.class);
    }
}
