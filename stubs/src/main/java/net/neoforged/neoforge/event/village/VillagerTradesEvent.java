// Part of the host stand-in: a plain replacement of NeoForge 21.1's VillagerTradesEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.village;

import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.bus.api.Event;

/** Listings of one profession by level 1 to 5 (fastutil's Int2ObjectMap in the real NeoForge). */
public class VillagerTradesEvent extends Event {
    protected Map<Integer, List<ItemListing>> trades;
    protected VillagerProfession type;
    private final RegistryAccess registryAccess;

    public VillagerTradesEvent(Map<Integer, List<ItemListing>> trades, VillagerProfession type, RegistryAccess registryAccess) {
        this.trades = trades;
        this.type = type;
        this.registryAccess = registryAccess;
    }

    public Map<Integer, List<ItemListing>> getTrades() { return trades; }

    public VillagerProfession getType() { return type; }

    public RegistryAccess getRegistryAccess() { return registryAccess; }
}
