// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SimpleCookingSerializer, with only the members the mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;
    private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

    /** {"group", "category", "ingredient", "result": {"id", "count"}, "experience", "cookingtime"} */
    public SimpleCookingSerializer(AbstractCookingRecipe.Factory<T> factory, int defaultCookingTime) {
        this.codec = MapCodec.plain(json -> factory.create(json.has("group") ? json.get("group").getAsString() : "",
            CookingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : null),
            Ingredient.CODEC_NONEMPTY.decode(json.get("ingredient")), ItemStack.CODEC.decode(json.get("result")),
            json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
            json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime), recipe -> {
                JsonObject json = new JsonObject();
                // Writes "group" even when it is the empty string, unlike the game's cooking
                // codec, which reads the group as an optional field defaulting to "" and so leaves
                // an empty group out when encoding.
                json.addProperty("group", recipe.group);
                json.addProperty("category", recipe.category.getSerializedName());
                json.add("ingredient", Ingredient.CODEC_NONEMPTY.encode(recipe.ingredient));
                json.add("result", ItemStack.CODEC.encode(recipe.result));
                json.addProperty("experience", recipe.experience);
                json.addProperty("cookingtime", recipe.cookingTime);
                return json;
            });
        this.streamCodec = StreamCodec.of((buf, recipe) -> {
            buf.writeUtf(recipe.group);
            buf.writeEnum(recipe.category);
            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.ingredient);
            ItemStack.STREAM_CODEC.encode(buf, recipe.result);
            buf.writeFloat(recipe.experience);
            buf.writeVarInt(recipe.cookingTime);
        }, buf -> factory.create(buf.readUtf(), buf.readEnum(CookingBookCategory.class), Ingredient.CONTENTS_STREAM_CODEC.decode(buf),
            ItemStack.STREAM_CODEC.decode(buf), buf.readFloat(), buf.readVarInt()));
    }

    @Override
    public MapCodec<T> codec() { return codec; }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
}
