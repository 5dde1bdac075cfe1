// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's TagKey: a named set of registry entries (the stand-in binds members in code).
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Adds entries (by id) to the tag. */
    public TagKey<T> bind(String... ids) {
        Set<ResourceLocation> set = MEMBERS.computeIfAbsent(this, k -> new HashSet<>());
        for (String id : ids) set.add(ResourceLocation.parse(id));
        return this;
    }

    public boolean contains(ResourceLocation id) { return MEMBERS.getOrDefault(this, Set.of()).contains(id); }
}
