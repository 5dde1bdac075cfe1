// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MappedRegistry: a registry that keeps its entries in order and hands out its own holders.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new java.util.IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    private ResourceLocation resolve(ResourceLocation id) {
        return byId.containsKey(id) ? id : aliases.getOrDefault(id, id);
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> h = id == null ? null : byId.get(resolve(id));
        return h == null ? null : h.value();
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null || !h.isBound() ? null : h.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? Optional.empty() : h.unwrapKey();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(resolve(id)));
    }

    /** The registry's own holder of a registered value; Holder.direct for any other value. */
    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null && h.isBound() ? h : Holder.direct(value);
    }

    /** The holder an entry of an intrusive registry (blocks, items) gets when it is built; registration binds it. */
    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return byValue.computeIfAbsent(value, v -> new Holder.Reference<>(null, v));
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(resolve(id)); }

    @Override
    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byId.containsKey(entryKey.location())) {
            throw new IllegalStateException("Duplicate registration " + entryKey);
        }
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            holder = new Holder.Reference<>(entryKey, value);
            byValue.put(value, holder);
        } else if (holder.isBound()) {
            throw new IllegalStateException("Value registered twice: " + value);
        } else {
            holder.bindKey(entryKey);
        }
        byId.put(entryKey.location(), holder);
        return holder;
    }

    /** An old id that resolves to another entry (NeoForge's registry alias). */
    @Override
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        aliases.put(from, to);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }
}
