package com.pelnelio.logistics;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Block item whose stack data carries the nine package slots. */
public final class PackageItem extends BlockItem {
    /**
     * Limit on the total item count across all nine slots, not per slot.
     */
    public static final int CAPACITY = 192;

    public PackageItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Packages cannot be stored inside other container items. */
    @Override public boolean m_142095_() {
        return false;
    }

    /**
     * Always returns nine slots. A stack with no block entity data yields nine empty ones.
     */
    public static NonNullList<ItemStack> contents(ItemStack stack) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        CompoundTag tag = BlockItem.m_186336_(stack);
        if (tag != null) ContainerHelper.m_18980_(tag, items);
        return items;
    }

    public static ItemStack packed(List<ItemStack> contents) {
        ItemStack stack = new ItemStack(Logistics.BOX_ITEM);
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        // At most nine entries are taken and any extra are ignored. Each one is copied, so the
        // item shares no stacks with the source list.
        for (int i = 0; i < Math.min(items.size(), contents.size()); i++) items.set(i, contents.get(i).m_41777_());
        CompoundTag tag = new CompoundTag();
        ContainerHelper.m_18973_(tag, items);
        // Stored as block entity data so that placing the item restores the slots into the
        // PackageEntity.
        BlockItem.m_186338_(stack, Logistics.BOX_ENTITY, tag);
        return stack;
    }

    public static int count(ItemStack box) {
        return contents(box).stream().mapToInt(ItemStack::m_41613_).sum();
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        NonNullList<ItemStack> items = contents(stack);
        boolean empty = true;
        for (ItemStack item : items) if (!item.m_41619_()) {
            empty = false;
            lines.add(Component.m_237113_(item.m_41613_() + "x ").m_7220_(item.m_41786_()).m_130940_(ChatFormatting.GRAY));
        }
        // The total is shown even when it is 0, followed by the empty note.
        lines.add(Component.m_237113_(count(stack) + " / " + CAPACITY + " items").m_130940_(ChatFormatting.DARK_GRAY));
        if (empty) lines.add(Component.m_237113_("Empty package").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237113_("Place to pack or unpack").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
