// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's CraftingRecipe, with only the members the mod calls.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() { return RecipeType.CRAFTING; }

    CraftingBookCategory category();
}
