// Part of the host stand-in: a plain replacement of NeoForge 21.1's WandererTradesEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.village;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.bus.api.Event;

public class WandererTradesEvent extends Event {
    protected List<ItemListing> generic;
    protected List<ItemListing> rare;
    private final RegistryAccess registryAccess;

    public WandererTradesEvent(List<ItemListing> generic, List<ItemListing> rare, RegistryAccess registryAccess) {
        this.generic = generic;
        this.rare = rare;
        this.registryAccess = registryAccess;
    }

    public List<ItemListing> getGenericTrades() { return generic; }

    public List<ItemListing> getRareTrades() { return rare; }

    public RegistryAccess getRegistryAccess() { return registryAccess; }
}
