// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemCost, with only the members the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Holder<Item> item, int count, DataComponentPredicate components, ItemStack itemStack) {
    public ItemCost(ItemLike item) { this(item, 1); }

    public ItemCost(ItemLike item, int count) { this(item.asItem().builtInRegistryHolder(), count, DataComponentPredicate.EMPTY); }

    public ItemCost(Holder<Item> item, int count, DataComponentPredicate components) {
        this(item, count, components, new ItemStack(item, count, components.asPatch()));
    }

    public boolean test(ItemStack stack) { return stack.is(item) && components.test(stack.getComponents()); }
}
