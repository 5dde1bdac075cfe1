/*
 * Makes furnace smelting carry a marker from the input stack to the output. assemble takes the
 * vanilla result and applies KushVariants.mark with the value KushVariants.of reads from the
 * input. Its serializer reuses the vanilla smelting codecs, turning each decoded recipe into this
 * class and writing it back as a plain SmeltingRecipe.
 */
package com.pelnelio.mixing;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class VariantSmeltingRecipe extends SmeltingRecipe {
    public VariantSmeltingRecipe(SmeltingRecipe from) {
        // Only the first ingredient is carried over, as a smelting recipe has a single input slot;
        // experience and cooking time are kept as decoded.
        super(from.getGroup(), from.category(), from.getIngredients().get(0),
            from.getResultItem(RegistryAccess.EMPTY), from.getExperience(), from.getCookingTime());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return KushVariants.mark(super.assemble(input, registries), KushVariants.of(input.getItem(0)));
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Mixing.SMELTING;
    }

    public static final class Serializer implements RecipeSerializer<VariantSmeltingRecipe> {
        @Override
        public MapCodec<VariantSmeltingRecipe> codec() {
            return RecipeSerializer.SMELTING_RECIPE.codec().xmap(VariantSmeltingRecipe::new, recipe -> recipe);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, VariantSmeltingRecipe> streamCodec() {
            return RecipeSerializer.SMELTING_RECIPE.streamCodec().map(VariantSmeltingRecipe::new, recipe -> recipe);
        }
    }
}
