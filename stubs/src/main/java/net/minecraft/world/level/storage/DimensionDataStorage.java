// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DimensionDataStorage, with only the members the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Holds the level's saved data by name; save() writes dirty entries to the stored tags that get() reads back. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data != null) return data;
        data = factory.constructor().get();
        set(name, data);
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && stored.containsKey(name)) {
            data = factory.deserializer().apply(stored.get(name).getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** The saved file's tag ({data: ...}) as save() last wrote it. */
    public CompoundTag readTagFromDisk(String filename, net.minecraft.util.datafix.DataFixTypes dataFixType, int version) throws java.io.IOException {
        if (!stored.containsKey(filename)) throw new java.io.FileNotFoundException(filename);
        return stored.get(filename).copy();
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag file = new CompoundTag();
                file.put("data", data.save(new CompoundTag(), registries));
                stored.put(name, file);
                data.setDirty(false);
            }
        });
    }
}
