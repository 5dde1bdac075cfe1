package com.pelnelio.employment;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

/** Inventory helpers for moving items between containers. */
public final class WorkInventory {
    private WorkInventory() { }

    /** Returns the chest, barrel or shulker box at the position, or null if the chunk is unloaded or there is none. */
    public static Container storage(Level level, BlockPos pos) {
        // Unloaded positions give null instead of loading the chunk.
        if (pos == null || !level.hasChunkAt(pos)) return null;
        BlockEntity entity = level.getBlockEntity(pos);
        // Other containers at the position, such as hoppers, are ignored.
        return entity instanceof ChestBlockEntity || entity instanceof BarrelBlockEntity
                || entity instanceof ShulkerBoxBlockEntity ? (Container) entity : null;
    }

    /** Finds the first non-empty slot matching the predicate, or -1. */
    public static int find(Container inventory, Predicate<ItemStack> filter) {
        if (inventory == null) return -1;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            // The filter is never called for empty slots.
            if (!inventory.getItem(slot).isEmpty() && filter.test(inventory.getItem(slot))) return slot;
        }
        return -1;
    }

    /** Moves a bounded amount when both slots are compatible and returns the number of items moved. */
    public static int move(Container from, int sourceSlot, Container to, int targetSlot, int limit) {
        ItemStack input = from.getItem(sourceSlot);
        ItemStack output = to.getItem(targetSlot);
        // canPlaceItem enforces the target's slot rules. Mismatched items or components never
        // merge.
        if (input.isEmpty() || !to.canPlaceItem(targetSlot, input)
                || (!output.isEmpty() && !ItemStack.isSameItemSameComponents(input, output))) return 0;
        int capacity = Math.min(to.getMaxStackSize(), input.getMaxStackSize());
        // Example: limit 64, 40 in the source and 50 of a 64-stack in the target moves 14.
        int amount = Math.min(Math.min(limit, input.getCount()), capacity - output.getCount());
        if (amount <= 0) return 0;
        ItemStack extracted = from.removeItem(sourceSlot, amount);
        if (output.isEmpty()) to.setItem(targetSlot, extracted);
        else {
            // Growing the stack in place does not notify the container, so setChanged is called
            // explicitly.
            output.grow(extracted.getCount());
            to.setChanged();
        }
        from.setChanged();
        return amount;
    }

    /** Unloads every item that fits. Returns true only if the source inventory is now empty. */
    public static boolean unload(Container from, Container to) {
        if (to == null) return false;
        for (int source = 0; source < from.getContainerSize(); source++) {
            // Stops scanning targets as soon as this source slot is empty.
            for (int target = 0; target < to.getContainerSize() && !from.getItem(source).isEmpty(); target++) {
                move(from, source, to, target, 64);
            }
        }
        // An already empty source also returns true.
        return from.isEmpty();
    }

    public static boolean fits(SimpleContainer inventory, List<ItemStack> drops) {
        // The simulation runs on copies, so neither the inventory nor the drops change. Any
        // leftover from addItem means a drop does not fit.
        SimpleContainer copy = new SimpleContainer(inventory.getContainerSize());
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) copy.setItem(slot, inventory.getItem(slot).copy());
        for (ItemStack stack : drops) if (!copy.addItem(stack.copy()).isEmpty()) return false;
        return true;
    }
}
