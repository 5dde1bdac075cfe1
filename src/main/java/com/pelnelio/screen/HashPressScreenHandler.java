/*
 * Menu for the hash press, shared by client and server. It has two machine slots, an input at
 * index 0 and a take-only output at 1, then 27 main inventory slots at 2-28 and 9 hotbar slots at
 * 29-37. The ContainerData holds the current progress at index 0 and its limit at index 1.
 * addDataSlots keeps these values synced, so the client copy, built on empty containers, can
 * report crafting and scale the arrow. quickMoveStack relies on this slot order.
 */
package com.pelnelio.screen;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class HashPressScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    // Client-side constructor
    public HashPressScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(2), new SimpleContainerData(2));
    }

    // Main server-side constructor
    public HashPressScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.HASH_PRESS_SCREEN_HANDLER, syncId);
        checkContainerSize(inventory, 2);
        this.inventory = inventory;
        this.data = data;

        addDataSlots(data);

        // Input Slot
        this.addSlot(new Slot(inventory, 0, 56, 35));
        // Output Slot
        this.addSlot(new Slot(inventory, 1, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false; // Cannot place items into the output slot manually
            }
        });

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public boolean isCrafting() {
        return this.data.get(0) > 0;
    }

    public int getScaledProgress() {
        int progress = this.data.get(0);
        int maxProgress = this.data.get(1);
        int arrowPixels = 24;
        // Returns 0 when either value is zero, which also avoids dividing by zero. For example,
        // progress 100 of limit 400 gives 100 * 24 / 400 = 6 arrow pixels.
        return (maxProgress != 0 && progress != 0) ? progress * arrowPixels / maxProgress : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();
            int machineInvSize = 2;

            if (invSlot < machineInvSize) {
                // From a machine slot, the target range 2 to 38 (end exclusive) covers all 36
                // player slots and is searched from the hotbar end backward.
                if (!this.moveItemStackTo(originalStack, machineInvSize, machineInvSize + 36, true)) return ItemStack.EMPTY;
            } else {
                // From a player slot, items can go only to input slot 0. The end index 1 is
                // exclusive, so the output slot is never a target.
                if (!this.moveItemStackTo(originalStack, 0, 1, false)) return ItemStack.EMPTY;
            }

            if (originalStack.isEmpty()) {
                // A fully moved stack leaves the slot empty. After a partial move, the slot keeps
                // the remainder and is marked changed.
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        // Returns a copy of the stack as it was before the move, or EMPTY when the slot was empty
        // or nothing could be moved.
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Main rows are at y 84, 102 and 120, and the hotbar is at 142, matching imageHeight
                // = 166 on the screen.
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
