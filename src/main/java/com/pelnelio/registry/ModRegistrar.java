/*
 * Gathers registry entries into per-registry pending lists and registers them when a RegisterEvent
 * arrives. For each event, it first forces initialization of the holder classes declared through
 * bootstrap for that registry, so any add calls in their static initializers fill the pending list
 * before it is read. All state lives in static maps, so bootstrap must run before the event fires.
 */
package com.pelnelio.registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.RegisterEvent;

// Collects registry entries under the mod's namespace and hands them to RegisterEvent.
public final class ModRegistrar {

	private ModRegistrar() {}

	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("pelnelio", path);
	}

	private record Entry(ResourceLocation id, Object value) {}

	private static final Map<ResourceKey<? extends Registry<?>>, List<Entry>> PENDING = new LinkedHashMap<>();
	private static final Map<ResourceKey<? extends Registry<?>>, List<Class<?>>> HOLDERS = new LinkedHashMap<>();
	/**
	 * Tracks holders already initialized, so a class listed twice, or under two registries, is
	 * loaded only once.
	 */
	private static final Set<Class<?>> INITIALIZED = new HashSet<>();

	// Declare which holder classes contribute entries to a registry.
	public static void bootstrap(ResourceKey<? extends Registry<?>> registry, Class<?>... holders) {
		HOLDERS.computeIfAbsent(registry, k -> new ArrayList<>()).addAll(List.of(holders));
	}

	private static void initializeHolders(ResourceKey<? extends Registry<?>> registry) {
		List<Class<?>> holders = HOLDERS.get(registry);
		if (holders == null) return;
		for (Class<?> holder : holders) {
			if (!INITIALIZED.add(holder)) continue;
			try {
				// Passing true runs the holder's static initializers, which is how their add calls
				// reach PENDING.
				Class.forName(holder.getName(), true, holder.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Failed to initialize registry holder " + holder.getName(), e);
			}
		}
	}

	/**
	 * The name is placed under the "pelnelio" namespace.
	 */
	public static <T> T add(ResourceKey<? extends Registry<T>> registry, String name, T value) {
		return add(registry, id(name), value);
	}

	public static <T> T add(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, T value) {
		PENDING.computeIfAbsent(registry, k -> new ArrayList<>()).add(new Entry(id, value));
		return value;
	}

	public static void onRegister(RegisterEvent event) {
		// This must come before reading PENDING, because initializing the holders can add entries.
		initializeHolders(event.getRegistryKey());
		List<Entry> entries = PENDING.get(event.getRegistryKey());
		if (entries == null || entries.isEmpty()) return;
		for (Entry entry : entries) {
			// The raw cast lets the wildcard key accept the untyped Entry value.
			event.register((ResourceKey) event.getRegistryKey(), entry.id(), entry::value);
		}
	}
}
