// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ReloadableServerRegistries, with only the members the mod calls.
package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** The server's data-pack registries; here the loot tables, read from the class path on first use. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new ConcurrentHashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.computeIfAbsent(key, k -> LootTable.load(k.location())); }
    }
}
