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
 * Slot order: 0-8 rack, 9-35 main inventory, 36-44 hotbar, 45 in all. m_7648_ depends on these
 * ranges.
 */
public class DryingRackScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    public DryingRackScreenHandler(int syncId, Inventory playerInventory) {
        // Both sizes of 9 match the counts passed to m_38869_ and m_38886_. Each data index holds
        // the progress of the rack slot with the same index.
        this(syncId, playerInventory, new SimpleContainer(9), new SimpleContainerData(9));
    }

    public DryingRackScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.DRYING_RACK_SCREEN_HANDLER.get(), syncId);
        m_38869_(inventory, 9);
        m_38886_(data, 9);
        this.inventory = inventory;
        this.data = data;

        inventory.m_5856_(playerInventory.f_35978_);

        m_38884_(data);

        // Add the 9 slots for the leaves.
        for (int i = 0; i < 9; i++) {
            this.m_38897_(new Slot(inventory, i, 8 + i * 18, 20) {
                @Override
                public int m_6641_() {
                    // Each rack slot holds one leaf, so one progress value per slot is enough.
                    return 1;
                }

                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_150930_(ModItems.TOBACCO_LEAF.get()) || stack.m_150930_(ModItems.CURED_TOBACCO_LEAF.get());
                }
            });
        }

        // Main inventory.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Inventory indexes start at 9, after the hotbar's 0-8. The rows sit at y 51, 69
                // and 87, and the hotbar sits at 109.
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 51 + i * 18));
            }
        }

        // Hotbar.
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 109));
        }
    }

    public int getScaledProgress(int slotIndex, int width) {
        int progress = this.data.m_6413_(slotIndex);
        // The limit is fixed here and not synced, so the zero check never triggers. Values above
        // 24000 would give more than width.
        int maxProgress = 24000; // 20 minutes in ticks
        return maxProgress != 0 && progress != 0 ? progress * width / maxProgress : 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int invSlot) {
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = (Slot)this.f_38839_.get(invSlot);
        if (slot != null && slot.m_6657_()) {
            ItemStack originalStack = slot.m_7993_();
            newStack = originalStack.m_41777_();
            if (invSlot < 9) { // If shift-clicking from the rack
                // The end index is exclusive, so 9..45 covers all 36 player slots.
                if (!this.m_38903_(originalStack, 9, 45, true)) { // 9 is start of player inventory, 45 is end
                    return ItemStack.f_41583_;
                }
            } else { // If shift-clicking from player inventory
                // The same item test as the rack slots. Keep the two in sync, or shift-click and
                // manual placement will disagree.
                if (originalStack.m_150930_(ModItems.TOBACCO_LEAF.get()) || originalStack.m_150930_(ModItems.CURED_TOBACCO_LEAF.get())) {
                    if (!this.m_38903_(originalStack, 0, 9, false)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    // Other items are refused outright, so nothing moves.
                    return ItemStack.f_41583_;
                }
            }

            if (originalStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Returning empty when the count did not change signals that no further move is
            // possible.
            if (originalStack.m_41613_() == newStack.m_41613_()) {
                return ItemStack.f_41583_;
            }
            slot.m_142406_(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.inventory.m_6542_(player);
    }
}
