// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Biome, with only the members the mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class Biome {
    /** The registry's holder of a vanilla biome (the stand-in registers a plain one on first use, in place of the data pack). */
    public static synchronized Holder<Biome> holder(ResourceKey<Biome> key) {
        return BuiltInRegistries.BIOME.getHolder(key).map(h -> (Holder<Biome>) h)
            .orElseGet(() -> BuiltInRegistries.BIOME.register(key, new Biome()));
    }
}
