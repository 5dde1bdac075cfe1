/*
 * Keeps, per server level, a persistent set of packed chunk coordinates: get fetches or creates
 * the instance through the level's data storage, mark adds a chunk, and save and load round-trip
 * the set as one long array tag.
 */
package com.pelnelio.worldgen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level saved set of chunk positions already handled by the repair pass, stored under
 * "pelnelio_coca_repair".
 */
public final class CocaRepairData extends SavedData {
    private final Set<Long> processed = new HashSet<>();

    public static CocaRepairData get(ServerLevel world) {
        return world.getDataStorage().computeIfAbsent(
                new Factory<>(CocaRepairData::new, (tag, lookup) -> load(tag)),
                "pelnelio_coca_repair");
    }

    public boolean contains(ChunkPos position) {
        return processed.contains(position.toLong());
    }

    public void mark(ChunkPos position) {
        // Set.add returns false for a duplicate, so marking an already processed chunk leaves the
        // data clean and causes no extra save.
        if (processed.add(position.toLong())) {
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLongArray("RepairedChunks", processed.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }

    public static CocaRepairData load(CompoundTag tag) {
        CocaRepairData data = new CocaRepairData();
        // The stored longs are the same ChunkPos.toLong values that contains and mark use, so they
        // are added back without conversion.
        for (long position : tag.getLongArray("RepairedChunks")) {
            data.processed.add(position);
        }
        return data;
    }
}
