// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SynchedEntityData, with only the members the mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    /** Ids count up per class, continuing from the ids its superclasses defined. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        synchronized (ID_COUNTS) {
            id = ID_COUNTS.getOrDefault(clazz, inherited(clazz.getSuperclass()));
            // No upper bound is checked here, unlike Minecraft, which throws once an id would pass
            // 254.
            ID_COUNTS.put(clazz, id + 1);
        }
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int inherited(Class<?> clazz) {
        return clazz == null ? 0 : ID_COUNTS.getOrDefault(clazz, inherited(clazz.getSuperclass()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    /**
     * This only stores the value; Minecraft also marks a changed value dirty and calls the
     * holder's onSyncedDataUpdated.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        values.put(key.id(), value);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder entity) {}

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
