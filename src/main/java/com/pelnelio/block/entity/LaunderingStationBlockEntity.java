package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * One output slot. startLaundering sets a target and a count, a 200-tick countdown runs, and then
 * the items land in the slot.
 */
public class LaunderingStationBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    private final NonNullList<ItemStack> inventory = NonNullList.m_122780_(1, ItemStack.f_41583_);

    private int progress = 0;
    /**
     * This is 0 while idle and 200 while a run is in progress.
     */
    private int maxProgress = 0;
    private String currentTarget = "";
    private int pendingCount = 0;

    /**
     * This is the cash count from the inventory of the player who opens the menu. It is taken only
     * when the menu is created and is never saved, so it reads 0 after a load until the menu is
     * opened again.
     */
    private int cachedWalletBalance = 0;

    protected final ContainerData data = new ContainerData() {
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                case 2 -> cachedWalletBalance;
                default -> 0;
            };
        }
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                case 2 -> cachedWalletBalance = value;
            }
        }
        public int m_6499_() { return 3; }
    };

    public LaunderingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.LAUNDERING_STATION_BE.get(), pos, state);
    }

    @Override
    public int[] m_7071_(Direction side) { return new int[]{0}; }
    @Override
    public boolean m_7155_(int slot, ItemStack stack, @Nullable Direction dir) { return false; }
    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction dir) { return true; }

    @Override
    public int m_6643_() { return 1; }
    @Override
    public boolean m_7983_() { return inventory.get(0).m_41619_(); }
    /**
     * The slot index is ignored. Every index maps to slot 0.
     */
    @Override
    public ItemStack m_8020_(int slot) { return inventory.get(0); }
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(inventory, 0, amount);
        if (!result.m_41619_()) m_6596_();
        return result;
    }
    @Override
    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(inventory, 0); }
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        inventory.set(0, stack);
        m_6596_();
    }
    @Override
    public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
    @Override
    public void m_6211_() { inventory.clear(); }

    @Override
    public Component m_5446_() { return Component.m_237113_("Pelnelio Exchange"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int syncId, Inventory playerInventory, Player player) {
        updateWalletCache(player);
        return new LaunderingScreenHandler(syncId, playerInventory, data, m_58899_(), this);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, LaunderingStationBlockEntity entity) {
        if (level.f_46443_) return;

        // progress counts down, and 0 means idle, so an idle station does nothing here.
        if (entity.progress > 0) {
            entity.progress--;

            if (entity.progress <= 0) {
                entity.finishLaundering();
            }
            m_155232_(level, pos, state);
        }
    }

    private void updateWalletCache(Player player) {
        int count = 0;
        for(int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(ModItems.CASH.get())) count += s.m_41613_();
        }
        this.cachedWalletBalance = count;
    }

    public void startLaundering(String type, int amount) {
        this.currentTarget = type;
        this.pendingCount = amount;
        this.maxProgress = 200;
        // The countdown starts full. Calling this during a run replaces the target and count and
        // restarts the 200 ticks.
        this.progress = this.maxProgress;
        m_6596_();

        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    private void finishLaundering() {
        // Any unknown target produces an empty stack, so nothing is added.
        ItemStack result = switch (currentTarget) {
            case "EMERALD" -> new ItemStack(Items.f_42616_, pendingCount);
            case "DIAMOND" -> new ItemStack(Items.f_42415_, pendingCount);
            case "NETHERITE" -> new ItemStack(Items.f_42418_, pendingCount);
            default -> ItemStack.f_41583_;
        };

        if (inventory.get(0).m_41619_()) {
            inventory.set(0, result);
        } else if (ItemStack.m_41656_(inventory.get(0), result)) {
            // Merging stops at the max stack size. For example, with 60 of 64 in the slot and 10
            // pending, it grows by 4 and the other 6 are not added anywhere.
            int canGrow = Math.min(result.m_41613_(), inventory.get(0).m_41741_() - inventory.get(0).m_41613_());
            inventory.get(0).m_41769_(canGrow);
        }

        // currentTarget and pendingCount are left as they are. Only the progress values go back to
        // idle.
        this.progress = 0;
        this.maxProgress = 0;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        ContainerHelper.m_18973_(nbt, inventory);
        nbt.m_128405_("prog", progress);
        nbt.m_128405_("max", maxProgress);
        nbt.m_128359_("tar", currentTarget);
        nbt.m_128405_("cnt", pendingCount);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        ContainerHelper.m_18980_(nbt, inventory);
        progress = nbt.m_128451_("prog");
        maxProgress = nbt.m_128451_("max");
        currentTarget = nbt.m_128461_("tar");
        pendingCount = nbt.m_128451_("cnt");
    }
}
