// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Ingredient: a test for the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) { this.items = items; }

    /**
     * Empty stacks such as air are kept here, while the game drops them, so an ingredient of only
     * air is empty there.
     */
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /**
     * Empty stacks are kept here too, while the game filters them out.
     */
    public static Ingredient of(ItemStack... stacks) { return new Ingredient(stacks.clone()); }

    public ItemStack[] getItems() { return items; }

    public boolean isEmpty() { return items.length == 0; }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        for (ItemStack s : items) if (stack.is(s.getItem())) return true;
        return false;
    }

    /** An ingredient in data files: {"item": id}, {"tag": id}, or an array of those. */
    public static final com.mojang.serialization.Codec<Ingredient> CODEC = com.mojang.serialization.Codec.plain(json -> {
        java.util.List<ItemStack> stacks = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : java.util.List.of(json)) {
            com.google.gson.JsonObject object = element.getAsJsonObject();
            if (object.has("tag")) {
                net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag = net.minecraft.tags.TagKey.create(
                    net.minecraft.core.registries.Registries.ITEM, net.minecraft.resources.ResourceLocation.parse(object.get("tag").getAsString()));
                for (net.minecraft.world.item.Item item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
                    if (item.builtInRegistryHolder().is(tag)) stacks.add(new ItemStack(item));
                }
            } else {
                stacks.add(new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(
                    net.minecraft.resources.ResourceLocation.parse(object.get("item").getAsString()))));
            }
        }
        return new Ingredient(stacks.toArray(ItemStack[]::new));
    }, ingredient -> {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        for (ItemStack stack : ingredient.items) {
            com.google.gson.JsonObject object = new com.google.gson.JsonObject();
            object.addProperty("item", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            array.add(object);
        }
        return array;
    });
    /**
     * The same codec as CODEC in this stub, so an empty array decodes; the game's non-empty codec
     * rejects it.
     */
    public static final com.mojang.serialization.Codec<Ingredient> CODEC_NONEMPTY = CODEC;

    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
        net.minecraft.network.codec.StreamCodec.of((buf, ingredient) -> {
            buf.writeVarInt(ingredient.items.length);
            for (ItemStack stack : ingredient.items) ItemStack.STREAM_CODEC.encode(buf, stack);
        }, buf -> {
            ItemStack[] stacks = new ItemStack[buf.readVarInt()];
            for (int i = 0; i < stacks.length; i++) stacks[i] = ItemStack.STREAM_CODEC.decode(buf);
            return new Ingredient(stacks);
        });
}
