// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BiomeTags, with only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    public static final TagKey<Biome> IS_JUNGLE = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_jungle"))
            .bind("minecraft:jungle", "minecraft:sparse_jungle", "minecraft:bamboo_jungle");
}
