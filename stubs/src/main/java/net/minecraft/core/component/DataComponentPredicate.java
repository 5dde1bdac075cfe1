// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DataComponentPredicate, with only the members the mod calls.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/** Components a stack must carry with these exact values. */
public final class DataComponentPredicate implements Predicate<DataComponentMap> {
    public static final DataComponentPredicate EMPTY = new DataComponentPredicate(Map.of());

    private final Map<DataComponentType<?>, Object> expected;

    private DataComponentPredicate(Map<DataComponentType<?>, Object> expected) { this.expected = expected; }

    public static DataComponentPredicate allOf(DataComponentMap map) {
        Map<DataComponentType<?>, Object> copy = new IdentityHashMap<>();
        for (DataComponentType<?> type : map.keySet()) copy.put(type, map.get(type));
        return new DataComponentPredicate(copy);
    }

    @Override
    public boolean test(DataComponentMap map) {
        for (Map.Entry<DataComponentType<?>, Object> e : expected.entrySet()) {
            if (!Objects.equals(e.getValue(), map.get(e.getKey()))) return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch asPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        expected.forEach((type, value) -> builder.set((DataComponentType) type, value));
        return builder.build();
    }
}
