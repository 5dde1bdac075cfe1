// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RecipeHolder, with only the members the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
