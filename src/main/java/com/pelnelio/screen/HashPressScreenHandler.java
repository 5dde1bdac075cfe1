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

/**
 * Slot order: 0 input, 1 output, 2-28 main inventory, 29-37 hotbar.
 */
public class HashPressScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData data;

    // Client-side constructor
    public HashPressScreenHandler(int syncId, Inventory playerInventory) {
        // Two data values: index 0 is current progress and index 1 is max progress.
        this(syncId, playerInventory, new SimpleContainer(2), new SimpleContainerData(2));
    }

    // Main server-side constructor
    public HashPressScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData data) {
        super(ModScreenHandlers.HASH_PRESS_SCREEN_HANDLER.get(), syncId);
        m_38869_(inventory, 2);
        this.inventory = inventory;
        this.data = data;

        m_38884_(data);

        // Input Slot
        this.m_38897_(new Slot(inventory, 0, 56, 35));
        // Output Slot
        this.m_38897_(new Slot(inventory, 1, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false; // Cannot place items into the output slot manually
            }
        });

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public boolean isCrafting() {
        // Only index 0 is tested. Any positive progress counts as crafting.
        return this.data.m_6413_(0) > 0;
    }

    public int getScaledProgress() {
        int progress = this.data.m_6413_(0);
        int maxProgress = this.data.m_6413_(1);
        int arrowPixels = 24;
        // For example, progress 50 with max 100 gives 50 * 24 / 100 = 12 pixels. A max of 0 yields
        // 0 instead of dividing by zero.
        return (maxProgress != 0 && progress != 0) ? progress * arrowPixels / maxProgress : 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int invSlot) {
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(invSlot);

        if (slot != null && slot.m_6657_()) {
            ItemStack originalStack = slot.m_7993_();
            newStack = originalStack.m_41777_();
            int machineInvSize = 2;

            if (invSlot < machineInvSize) {
                // Machine slots move into slots 2..38, which is all 36 player slots.
                if (!this.m_38903_(originalStack, machineInvSize, machineInvSize + 36, true)) return ItemStack.f_41583_;
            } else {
                // Player items only go to input slot 0. The end index is exclusive, so output slot
                // 1 is never filled this way.
                if (!this.m_38903_(originalStack, 0, 1, false)) return ItemStack.f_41583_;
            }

            if (originalStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return newStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.inventory.m_6542_(player);
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Main rows are at y 84, 102 and 120, and the hotbar is at 142, matching f_97727_
                // = 166 on the screen.
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
