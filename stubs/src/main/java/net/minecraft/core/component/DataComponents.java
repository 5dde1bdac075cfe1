// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DataComponents: the item components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = register("block_entity_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    /**
     * Holds a Boolean in this stub, while Minecraft's unbreakable component holds an Unbreakable
     * record.
     */
    public static final DataComponentType<Boolean> UNBREAKABLE = register("unbreakable");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<FoodProperties> FOOD = register("food");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");

    /**
     * Built without codecs here, unlike Minecraft's component types.
     */
    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
            DataComponentType.<T>builder().build());
    }
}
