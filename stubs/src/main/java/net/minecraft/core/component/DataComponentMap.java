// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DataComponentMap, with only the members the mod calls.
package net.minecraft.core.component;

import java.util.Set;

public interface DataComponentMap {
    DataComponentMap EMPTY = new DataComponentMap() {
        @Override
        public <T> T get(DataComponentType<? extends T> type) { return null; }

        @Override
        public Set<DataComponentType<?>> keySet() { return Set.of(); }
    };

    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }
}
