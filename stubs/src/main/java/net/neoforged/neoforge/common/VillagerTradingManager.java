// Part of the host stand-in: a plain replacement of NeoForge 21.1's VillagerTradingManager, with only the members the mod calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

/**
 * Posts the trade events when the server loads its data and writes the listings into
 * VillagerTrades (the stand-in's vanilla tables are empty, so each event starts from empty lists).
 */
public class VillagerTradingManager {
    public static void loadTrades(RegistryAccess registryAccess) {
        WandererTradesEvent wanderer = new WandererTradesEvent(new ArrayList<>(), new ArrayList<>(), registryAccess);
        NeoForge.EVENT_BUS.post(wanderer);
        VillagerTrades.WANDERING_TRADER_TRADES.put(1, wanderer.getGenericTrades().toArray(new ItemListing[0]));
        VillagerTrades.WANDERING_TRADER_TRADES.put(2, wanderer.getRareTrades().toArray(new ItemListing[0]));
        for (VillagerProfession profession : BuiltInRegistries.VILLAGER_PROFESSION) {
            Map<Integer, List<ItemListing>> trades = new HashMap<>();
            for (int level = 1; level < 6; level++) trades.put(level, new ArrayList<>());
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession, registryAccess));
            Map<Integer, ItemListing[]> listings = new HashMap<>();
            trades.forEach((level, list) -> listings.put(level, list.toArray(new ItemListing[0])));
            VillagerTrades.TRADES.put(profession, listings);
        }
    }
}
