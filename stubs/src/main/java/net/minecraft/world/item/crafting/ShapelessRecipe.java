// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ShapelessRecipe, with only the members the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }

    @Override
    public String getGroup() { return group; }

    @Override
    public CraftingBookCategory category() { return category; }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    /** Every non-empty item of the grid is used by exactly one ingredient. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) if (!input.getItem(i).isEmpty()) items.add(input.getItem(i));
        return items.size() == ingredients.size() && assign(items, 0, new boolean[items.size()]);
    }

    private boolean assign(List<ItemStack> items, int ingredient, boolean[] used) {
        if (ingredient == ingredients.size()) return true;
        for (int i = 0; i < items.size(); i++) {
            if (!used[i] && ingredients.get(ingredient).test(items.get(i))) {
                used[i] = true;
                if (assign(items, ingredient + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        /** {"group", "category", "ingredients": [...], "result": {"id", "count"}} */
        private static final MapCodec<ShapelessRecipe> CODEC = MapCodec.plain(json -> {
            NonNullList<Ingredient> ingredients = NonNullList.create();
            // Every ingredient is kept and the count is unchecked here; the game drops empty
            // ingredients and rejects a recipe left with none or more than nine.
            for (var element : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.CODEC.decode(element));
            return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "",
                CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : null),
                ItemStack.CODEC.decode(json.get("result")), ingredients);
        }, recipe -> {
            JsonObject json = new JsonObject();
            json.addProperty("group", recipe.group);
            json.addProperty("category", recipe.category.getSerializedName());
            JsonArray ingredients = new JsonArray();
            for (Ingredient ingredient : recipe.ingredients) ingredients.add(Ingredient.CODEC.encode(ingredient));
            json.add("ingredients", ingredients);
            json.add("result", ItemStack.CODEC.encode(recipe.result));
            return json;
        });
        public static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = StreamCodec.of((buf, recipe) -> {
            buf.writeUtf(recipe.group);
            buf.writeEnum(recipe.category);
            buf.writeVarInt(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
            ItemStack.STREAM_CODEC.encode(buf, recipe.result);
        }, buf -> {
            String group = buf.readUtf();
            CraftingBookCategory category = buf.readEnum(CraftingBookCategory.class);
            NonNullList<Ingredient> ingredients = NonNullList.withSize(buf.readVarInt(), Ingredient.EMPTY);
            for (int i = 0; i < ingredients.size(); i++) ingredients.set(i, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
            return new ShapelessRecipe(group, category, ItemStack.STREAM_CODEC.decode(buf), ingredients);
        });

        @Override
        public MapCodec<ShapelessRecipe> codec() { return CODEC; }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
