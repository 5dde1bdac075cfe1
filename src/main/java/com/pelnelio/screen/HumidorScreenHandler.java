/*
 * Menu for the humidor, shared by client and server. It has nine one-item cigar slots in a 3 by 3
 * grid at indices 0-8, then the player's main inventory at 9-35 and the hotbar at 36-44. Nine
 * synced data values hold the aging progress for each slot, which getScaledProgress reads against
 * the fixed AGE_STEP. The client constructor builds empty containers of the sizes that the main
 * constructor's checks require. quickMoveStack depends on the slot order.
 */
package com.pelnelio.screen;

import com.pelnelio.block.entity.HumidorBlockEntity;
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

public class HumidorScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    public HumidorScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(9), new SimpleContainerData(9));
    }

    public HumidorScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.HUMIDOR_SCREEN_HANDLER, syncId);
        checkContainerSize(inventory, 9);
        checkContainerDataCount(data, 9);
        this.inventory = inventory;
        this.data = data;

        inventory.startOpen(playerInventory.player);
        addDataSlots(data);

        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                // The grid index runs left to right, top to bottom, so row 2, column 0 is slot 6
                // at (62, 53).
                int slotIndex = j + i * 3;
                this.addSlot(new Slot(inventory, slotIndex, 62 + j * 18, 17 + i * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        // Only allow cigars to be placed in the humidor slots
                        return stack.is(ModItems.ROUGH_CIGAR) ||
                                stack.is(ModItems.STANDARD_CIGAR) ||
                                stack.is(ModItems.FINE_CIGAR) ||
                                stack.is(ModItems.PREMIUM_CIGAR);
                    }

                    @Override
                    public int getMaxStackSize() {
                        return 1; // Limit to one cigar per slot
                    }
                });
            }
        }

        // --- Player Inventory ---
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Player inventory indices 9-35 are the main rows, and menu slots 9-35 line up
                // with them one to one.
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0-8 become menu slots 36-44, drawn at y 142 below the main rows.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public int getScaledProgress(int slotIndex, int width) {
        int progress = this.data.get(slotIndex);
        // The limit is fixed and not synced. For example, 1500 ticks with width 16 gives 4. Values
        // above AGE_STEP give more than width.
        int maxProgress = HumidorBlockEntity.AGE_STEP;
        // A zero progress or zero limit yields 0, so empty slots show no fill and no division by
        // zero occurs.
        return maxProgress != 0 && progress != 0 ? progress * width / maxProgress : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();
            if (invSlot < 9) {
                // slots.size() is 45 here, so the target range covers all player slots.
                if (!this.moveItemStackTo(originalStack, 9, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Only the four cigar items can be shift-clicked in, matching mayPlace. Anything
                // else stays where it is, and EMPTY is returned.
                if (originalStack.is(ModItems.ROUGH_CIGAR) || originalStack.is(ModItems.STANDARD_CIGAR) || originalStack.is(ModItems.FINE_CIGAR) || originalStack.is(ModItems.PREMIUM_CIGAR)) {
                    // Fills humidor slots 0-8 starting from the first, and fails when no slot can
                    // take the item.
                    if (!this.moveItemStackTo(originalStack, 0, 9, false)) return ItemStack.EMPTY;
                } else {
                    return ItemStack.EMPTY;
                }
            }

            if (originalStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // An unchanged count means nothing moved, so EMPTY is returned and onTake is skipped.
            if (originalStack.getCount() == newStack.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }
}
