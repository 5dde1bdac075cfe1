// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Registry, with only the members the mod calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    default T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> createIntrusiveHolder(T value);

    /** NeoForge's registry alias: an old id that resolves to another entry. */
    void addAlias(ResourceLocation from, ResourceLocation to);

    default java.util.stream.Stream<T> stream() { return java.util.stream.StreamSupport.stream(spliterator(), false); }

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    /** Adds an entry and returns the registry's own holder of it. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registerUnchecked(registry, id, value);
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerUnchecked(Registry registry, ResourceLocation id, Object value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }
}
