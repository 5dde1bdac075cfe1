/*
 * Menu for the cooking vat. On the server it wraps the vat's own container and data; on the client
 * it starts from empty copies that the menu sync fills in. Its slots and data slots have to be
 * built in the same order on both sides, since sync matches them by index. The screen reads
 * progress through isCrafting and getScaledProgress.
 */
package com.pelnelio.screen;

import com.pelnelio.block.entity.CookingVatBlockEntity;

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
 * Slot order: 0 coca leaves, 1 gasoline, 2 coal or charcoal, 3 output, 4-30 main inventory,
 * 31-39 hotbar.
 */
public class CookingVatScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    // Client-side constructor
    public CookingVatScreenHandler(int syncId, Inventory playerInventory) {
        // Four data values: progress, max progress, burn time and max burn time.
        this(syncId, playerInventory, new SimpleContainer(4), new SimpleContainerData(4));
    }

    // Main server-side constructor
    public CookingVatScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.COOKING_VAT_SCREEN_HANDLER, syncId);
        // Both checks throw if the container has fewer than 4 slots or the data fewer than 4
        // values.
        checkContainerSize(inventory, 4);
        checkContainerDataCount(data, 4);
        this.inventory = inventory;
        this.data = data;

        // Registers the four values for syncing, which keeps the client's SimpleContainerData up
        // to date as the vat works.
        addDataSlots(data);

        // Input slots take only what the vat accepts there: leaves, gasoline, fuel.
        this.addSlot(new InputSlot(inventory, 0, 44, 17));
        this.addSlot(new InputSlot(inventory, 1, 62, 17));
        this.addSlot(new InputSlot(inventory, 2, 53, 53));
        // Output Slot
        this.addSlot(new Slot(inventory, 3, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The output only gives items out; nothing can be placed in it by hand or by
                // shift-click.
                return false;
            }
        });

        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Main inventory indices 9 to 35: three rows of nine, 18 pixels apart, starting at
                // menu slot 4.
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0 to 8, which become menu slots 31 to 39.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public boolean isCrafting() {
        // Value 0 is the progress, so any progress above zero counts as crafting.
        return this.data.get(0) > 0;
    }

    public int getScaledProgress() {
        int progress = this.data.get(0);
        int maxProgress = this.data.get(1);
        int arrowPixels = 24;
        // Scales progress to the 24-pixel arrow: 50 of 200 gives 50 × 24 / 200 = 6 pixels. A zero
        // maximum gives 0 instead of dividing by zero.
        return (maxProgress != 0 && progress != 0) ? progress * arrowPixels / maxProgress : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();
            int machineInvSize = 4;

            if (invSlot < machineInvSize) {
                // From a vat slot to player slots 4 to 39 (the end, 40, is exclusive). Filling in
                // reverse puts items into the hotbar first.
                if (!this.moveItemStackTo(originalStack, machineInvSize, machineInvSize + 36, true)) return ItemStack.EMPTY;
            } else {
                // Player items go to the three input slots; each slot's mayPlace picks the right one.
                if (!this.moveItemStackTo(originalStack, 0, 3, false)) return ItemStack.EMPTY;
            }

            // If the whole stack moved, the slot is emptied; otherwise it is only marked changed.
            if (originalStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        // Returning the copy tells the caller something moved, so it tries again; EMPTY ends the
        // shift-click.
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the container's own check: the vat's distance check on the server, or the client's
        // SimpleContainer.
        return this.inventory.stillValid(player);
    }

    private static class InputSlot extends Slot {
        InputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Asks the vat whether the stack may go into this slot index, 0, 1 or 2, so a
            // shift-click only lands in the slot that takes that item.
            return CookingVatBlockEntity.isValidInput(getContainerSlot(), stack);
        }
    }
}
