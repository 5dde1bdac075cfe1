package com.pelnelio.screen;

import com.pelnelio.block.entity.DryingRackBlockEntity;
import com.pelnelio.item.ModItems;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot order: 0-8 rack, 9-35 main inventory, 36-44 hotbar, 45 in all. quickMoveStack depends on these
 * ranges.
 */
public class DryingRackScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    public DryingRackScreenHandler(int syncId, Inventory playerInventory) {
        // Both sizes of 9 match the counts passed to checkContainerSize and checkContainerDataCount. Each data index holds
        // the progress of the rack slot with the same index.
        this(syncId, playerInventory, new SimpleContainer(9), new SimpleContainerData(9));
    }

    public DryingRackScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.DRYING_RACK_SCREEN_HANDLER, syncId);
        checkContainerSize(inventory, 9);
        checkContainerDataCount(data, 9);
        this.inventory = inventory;
        this.data = data;

        inventory.startOpen(playerInventory.player);

        addDataSlots(data);

        // Add the 9 slots for the leaves.
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(inventory, i, 8 + i * 18, 20) {
                @Override
                public int getMaxStackSize() {
                    // Each rack slot holds one leaf, so one progress value per slot is enough.
                    return 1;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return stack.is(ModItems.TOBACCO_LEAF) || stack.is(ModItems.CURED_TOBACCO_LEAF);
                }
            });
        }

        // Main inventory.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Inventory indexes start at 9, after the hotbar's 0-8. The rows sit at y 51, 69
                // and 87, and the hotbar sits at 109.
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 51 + i * 18));
            }
        }

        // Hotbar.
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 109));
        }
    }

    public int getScaledProgress(int slotIndex, int width) {
        int progress = this.data.get(slotIndex);
        // The limit is fixed here and not synced, so the zero check never triggers. Values above
        // DRY_TIME would give more than width.
        int maxProgress = DryingRackBlockEntity.DRY_TIME;
        return maxProgress != 0 && progress != 0 ? progress * width / maxProgress : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);
        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();
            if (invSlot < 9) { // If shift-clicking from the rack
                // The end index is exclusive, so 9..45 covers all 36 player slots.
                if (!this.moveItemStackTo(originalStack, 9, 45, true)) { // 9 is start of player inventory, 45 is end
                    return ItemStack.EMPTY;
                }
            } else { // If shift-clicking from player inventory
                // The same item test as the rack slots. Keep the two in sync, or shift-click and
                // manual placement will disagree.
                if (originalStack.is(ModItems.TOBACCO_LEAF) || originalStack.is(ModItems.CURED_TOBACCO_LEAF)) {
                    if (!this.moveItemStackTo(originalStack, 0, 9, false)) {
                        return ItemStack.EMPTY;
                    }
                } else {
                    // Other items are refused outright, so nothing moves.
                    return ItemStack.EMPTY;
                }
            }

            if (originalStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // Returning empty when the count did not change signals that no further move is
            // possible.
            if (originalStack.getCount() == newStack.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }
}
