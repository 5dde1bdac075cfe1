package com.pelnelio.screen;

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
 * Slot order: 0-8 humidor grid, 9-35 main inventory, 36-44 hotbar, 45 in all.
 */
public class HumidorScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    public HumidorScreenHandler(int syncId, Inventory playerInventory) {
        // Nine slots and nine data values, one progress value per humidor slot.
        this(syncId, playerInventory, new SimpleContainer(9), new SimpleContainerData(9));
    }

    public HumidorScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.HUMIDOR_SCREEN_HANDLER.get(), syncId);
        m_38869_(inventory, 9);
        m_38886_(data, 9);
        this.inventory = inventory;
        this.data = data;

        inventory.m_5856_(playerInventory.f_35978_);
        m_38884_(data);

        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                // Row-major numbering. HumidorScreen uses the same formula to pick each slot's
                // progress value.
                int slotIndex = j + i * 3;
                this.m_38897_(new Slot(inventory, slotIndex, 62 + j * 18, 17 + i * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Only allow cigars to be placed in the humidor slots
                        return stack.m_150930_(ModItems.ROUGH_CIGAR.get()) ||
                                stack.m_150930_(ModItems.STANDARD_CIGAR.get()) ||
                                stack.m_150930_(ModItems.FINE_CIGAR.get()) ||
                                stack.m_150930_(ModItems.PREMIUM_CIGAR.get());
                    }

                    @Override
                    public int m_6641_() {
                        // With one cigar per slot, each slot's single progress value applies to
                        // the whole stack.
                        return 1; // Limit to one cigar per slot
                    }
                });
            }
        }

        // --- Player Inventory ---
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public int getScaledProgress(int slotIndex, int width) {
        int progress = this.data.m_6413_(slotIndex);
        // The limit is fixed and not synced. For example, 1500 ticks with width 16 gives 4. Values
        // above 6000 give more than width.
        int maxProgress = 6000; // 5 minutes in ticks
        return maxProgress != 0 && progress != 0 ? progress * width / maxProgress : 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int invSlot) {
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = (Slot)this.f_38839_.get(invSlot);

        if (slot != null && slot.m_6657_()) {
            ItemStack originalStack = slot.m_7993_();
            newStack = originalStack.m_41777_();
            if (invSlot < 9) {
                // f_38839_.size() is 45 here, so the target range covers all player slots.
                if (!this.m_38903_(originalStack, 9, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            } else {
                // This list must match the slot filter above. An item accepted by only one of them
                // would move by one route but not the other.
                if (originalStack.m_150930_(ModItems.ROUGH_CIGAR.get()) || originalStack.m_150930_(ModItems.STANDARD_CIGAR.get()) || originalStack.m_150930_(ModItems.FINE_CIGAR.get()) || originalStack.m_150930_(ModItems.PREMIUM_CIGAR.get())) {
                    if (!this.m_38903_(originalStack, 0, 9, false)) return ItemStack.f_41583_;
                } else {
                    return ItemStack.f_41583_;
                }
            }

            if (originalStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
            // Returning empty when the count did not change signals that nothing more can be
            // moved.
            if (originalStack.m_41613_() == newStack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.inventory.m_6542_(player);
    }
}
