// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerProfession, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import java.util.function.Predicate;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
        ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
    public static final VillagerProfession NONE = register("none", null);
    public static final VillagerProfession FARMER = register("farmer", net.minecraft.sounds.SoundEvents.VILLAGER_WORK_FARMER);
    public static final VillagerProfession LIBRARIAN = register("librarian", null);
    public static final VillagerProfession TOOLSMITH = register("toolsmith", null);

    private static VillagerProfession register(String name, SoundEvent sound) {
        // Every profession here matches no job site and requests no items, unlike the game, where
        // the farmer, for one, wants wheat and seeds.
        return Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name),
            new VillagerProfession(name, h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(), sound));
    }

    @Override
    public String toString() { return name; }
}
