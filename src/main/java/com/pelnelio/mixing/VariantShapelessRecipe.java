/*
 * Replaces vanilla shapeless crafting so that its result passes through KushVariants.inherit
 * together with the crafting grid. The serializer decodes with the vanilla shapeless codecs and
 * wraps each recipe in this class. It encodes the recipe back unchanged, because it is still a
 * ShapelessRecipe, so recipe files keep the vanilla format.
 */
package com.pelnelio.mixing;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public final class VariantShapelessRecipe extends ShapelessRecipe {
    public VariantShapelessRecipe(ShapelessRecipe from) {
        // Copies group, category, result and ingredients from the decoded vanilla recipe; the
        // result is read with an empty registry access.
        super(from.getGroup(), from.category(), from.getResultItem(RegistryAccess.EMPTY), from.getIngredients());
    }

    @Override
    public ItemStack assemble(CraftingInput grid, HolderLookup.Provider registries) {
        return KushVariants.inherit(super.assemble(grid, registries), grid);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Mixing.SHAPELESS;
    }

    public static final class Serializer implements RecipeSerializer<VariantShapelessRecipe> {
        @Override
        public MapCodec<VariantShapelessRecipe> codec() {
            return RecipeSerializer.SHAPELESS_RECIPE.codec().xmap(VariantShapelessRecipe::new, recipe -> recipe);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, VariantShapelessRecipe> streamCodec() {
            return RecipeSerializer.SHAPELESS_RECIPE.streamCodec().map(VariantShapelessRecipe::new, recipe -> recipe);
        }
    }
}
