// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LootTable: pools of entries rolled against the loot parameters.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Reads the vanilla JSON form and does the work of what the mod's tables use: item and
 * alternatives entries (with weights), constant and uniform numbers, set_count, the conditions
 * block_state_property (exact values) and survives_explosion (no explosions here: always passes).
 * Anything else is refused loudly. (fastutil is not served here: the items come as a plain List.)
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    /** The stand-in's data pack load: data/<ns>/loot_table/<path>.json from the class path, or EMPTY when there is none. */
    public static LootTable load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new LootTable(json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't read loot table " + id, e);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        RandomSource random = params.getLevel().getRandom();
        // Only each pool's conditions, rolls and entries are read: pool and table functions and
        // the table's random_sequence are skipped without error, while Minecraft applies those
        // functions and draws from that named random sequence.
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            if (!passes(pool, params)) continue;
            int rolls = number(pool.get("rolls"), random);
            for (int roll = 0; roll < rolls; roll++) {
                List<JsonObject> candidates = new ArrayList<>();
                for (JsonElement entry : pool.getAsJsonArray("entries")) expand(entry.getAsJsonObject(), params, candidates);
                int total = 0;
                for (JsonObject c : candidates) total += weight(c);
                if (total == 0) continue;
                // Weights are used as written, while Minecraft uses the floor of weight plus
                // quality times luck, clamped at zero.
                int pick = random.nextInt(total);
                for (JsonObject c : candidates) {
                    if ((pick -= weight(c)) < 0) {
                        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.get("name").getAsString())));
                        apply(c, stack, random);
                        // Each rolled stack is added as it is, whereas Minecraft splits a stack
                        // above the item's max stack size into several stacks.
                        if (!stack.isEmpty()) out.add(stack);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    /** Adds the item entries this entry yields: itself, or the first child of an alternatives whose conditions pass. */
    private static boolean expand(JsonObject entry, LootParams params, List<JsonObject> out) {
        if (!passes(entry, params)) return false;
        switch (type(entry, "type")) {
            case "minecraft:item" -> out.add(entry);
            case "minecraft:alternatives" -> {
                for (JsonElement child : entry.getAsJsonArray("children")) if (expand(child.getAsJsonObject(), params, out)) return true;
                return false;
            }
            default -> throw new IllegalStateException("Loot entry type not supported by the stand-in: " + entry);
        }
        return true;
    }

    private static void apply(JsonObject entry, ItemStack stack, RandomSource random) {
        if (!entry.has("functions")) return;
        for (JsonElement element : entry.getAsJsonArray("functions")) {
            JsonObject function = element.getAsJsonObject();
            // A function's own conditions are not checked here, so set_count always applies;
            // Minecraft applies a function only when its conditions pass.
            if (!type(function, "function").equals("minecraft:set_count")) {
                throw new IllegalStateException("Loot function not supported by the stand-in: " + function);
            }
            int count = number(function.get("count"), random);
            boolean add = function.has("add") && function.get("add").getAsBoolean();
            stack.setCount(add ? stack.getCount() + count : count);
        }
    }

    private static int number(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) return (int) Math.floor(value.getAsFloat());
        JsonObject provider = value.getAsJsonObject();
        if (type(provider, "type").equals("minecraft:constant")) return (int) Math.floor(provider.get("value").getAsFloat());
        if (!type(provider, "type").equals("minecraft:uniform")) throw new IllegalStateException("Number provider not supported by the stand-in: " + value);
        int min = (int) Math.floor(provider.get("min").getAsFloat()), max = (int) Math.floor(provider.get("max").getAsFloat());
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }

    private static boolean passes(JsonObject holder, LootParams params) {
        if (!holder.has("conditions")) return true;
        for (JsonElement element : holder.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            switch (type(condition, "condition")) {
                case "minecraft:survives_explosion" -> {}
                case "minecraft:block_state_property" -> {
                    BlockState state = params.getParameter(LootContextParams.BLOCK_STATE);
                    if (state == null || !BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(ResourceLocation.parse(condition.get("block").getAsString()))) return false;
                    if (!condition.has("properties")) continue;
                    for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
                        Property<?> property = state.getProperties().stream().filter(p -> p.getName().equals(wanted.getKey())).findFirst().orElse(null);
                        if (property == null || !valueName(state, property).equals(wanted.getValue().getAsString())) return false;
                    }
                }
                default -> throw new IllegalStateException("Loot condition not supported by the stand-in: " + condition);
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static String type(JsonObject json, String key) { return ResourceLocation.parse(json.get(key).getAsString()).toString(); }
}
