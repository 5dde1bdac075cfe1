// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Recipe, with only the members the mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    /** A recipe's data: "type" names its serializer, whose codec reads the other fields. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Codec<Recipe<?>> CODEC = Codec.plain(json -> {
        JsonObject object = json.getAsJsonObject();
        // Vanilla serializers and items register when their classes are first used.
        java.util.Objects.requireNonNull(RecipeSerializer.SHAPELESS_RECIPE);
        java.util.Objects.requireNonNull(net.minecraft.world.item.Items.AIR);
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(object.get("type").getAsString()));
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + object.get("type"));
        return serializer.codec().decode(object);
    }, recipe -> {
        JsonObject object = ((RecipeSerializer) recipe.getSerializer()).codec().encode(recipe);
        object.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString());
        return (JsonElement) object;
    });

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }

    default String getGroup() { return ""; }

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();
}
