/*
 * Item form of the cardboard box. Its nine slots travel in the stack's BLOCK_ENTITY_DATA
 * component, which placement loads back into PackageEntity. packed writes the slots into a new box
 * stack, contents reads them back, and count totals them. The tooltip uses contents and count to
 * list each stack and the fill level against CAPACITY.
 */
package com.pelnelio.logistics;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;

/** Block item whose stack data carries the nine package slots. */
public final class PackageItem extends BlockItem {
    /**
     * Limit on the total item count across all nine slots, for example three full stacks of 64.
     * PackageEntity.interact enforces it.
     */
    public static final int CAPACITY = 192;

    public PackageItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Packages cannot be stored inside other container items. */
    @Override public boolean canFitInsideContainerItems() {
        return false;
    }

    /**
     * Always returns nine slots, all empty when the stack has no block entity data. The tag is
     * copied before loading.
     */
    public static NonNullList<ItemStack> contents(ItemStack stack, HolderLookup.Provider registries) {
        NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
        CustomData tag = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (tag != null) ContainerHelper.loadAllItems(tag.copyTag(), items, registries);
        return items;
    }

    public static ItemStack packed(List<ItemStack> contents, HolderLookup.Provider registries) {
        ItemStack stack = new ItemStack(Logistics.BOX_ITEM);
        NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
        // Copies at most the first nine entries and leaves the rest empty, so later changes to the
        // source list do not alter the item.
        for (int i = 0; i < Math.min(items.size(), contents.size()); i++) items.set(i, contents.get(i).copy());
        CompoundTag tag = new CompoundTag();
        ContainerHelper.saveAllItems(tag, items, registries);
        // Stores the tag as block entity data for BOX_ENTITY, the type the placed box will load it
        // into.
        BlockItem.setBlockEntityData(stack, Logistics.BOX_ENTITY, tag);
        return stack;
    }

    public static int count(ItemStack box, HolderLookup.Provider registries) {
        // This is the sum of the counts, not the number of filled slots. For example, 64 plus 10
        // gives 74.
        return contents(box, registries).stream().mapToInt(ItemStack::getCount).sum();
    }

    @Override public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flag) {
        NonNullList<ItemStack> items = contents(stack, context.registries());
        boolean empty = true;
        // One gray line per non-empty slot, in slot order, such as "10x" followed by the item
        // name.
        for (ItemStack item : items) if (!item.isEmpty()) {
            empty = false;
            lines.add(Component.literal(item.getCount() + "x ").append(item.getHoverName()).withStyle(ChatFormatting.GRAY));
        }
        // Always shown, even for an empty box, for example "0 / 192 items".
        lines.add(Component.literal(count(stack, context.registries()) + " / " + CAPACITY + " items").withStyle(ChatFormatting.DARK_GRAY));
        if (empty) lines.add(Component.literal("Empty package").withStyle(ChatFormatting.GRAY));
        lines.add(Component.literal("Place to pack or unpack").withStyle(ChatFormatting.DARK_GRAY));
    }
}
