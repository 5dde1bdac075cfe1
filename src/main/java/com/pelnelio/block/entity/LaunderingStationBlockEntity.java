/*
 * Runs a single-slot block that turns a requested amount into emeralds, diamonds or netherite
 * ingots after a fixed countdown. A menu calls startLaundering with a target name and count. The
 * server tick decrements progress until finishLaundering places the result in the slot. Progress,
 * maximum and the player's cash count are exposed to the menu through a three-value ContainerData.
 * Automation can only pull from the slot, never insert.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class LaunderingStationBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    /**
     * Holds only produced output. Every container method below maps any slot index to index 0.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(1, ItemStack.EMPTY);

    private int progress = 0;
    private int maxProgress = 0;
    /**
     * Chosen by startLaundering and read only in finishLaundering, where any unrecognised name
     * yields an empty stack.
     */
    private String currentTarget = "";
    private int pendingCount = 0;

    /**
     * Recomputed each time a menu opens and not saved to NBT, so it reflects the opening player's
     * cash at that moment.
     */
    private int cachedWalletBalance = 0;

    /**
     * Indices 0, 1 and 2 map to progress, maxProgress and wallet balance. Other indices read as 0
     * and writes to them are ignored.
     */
    protected final ContainerData data = new ContainerData() {
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                case 2 -> cachedWalletBalance;
                default -> 0;
            };
        }
        public void set(int index, int value) {
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                case 2 -> cachedWalletBalance = value;
            }
        }
        public int getCount() { return 3; }
    };

    public LaunderingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.LAUNDERING_STATION_BE, pos, state);
    }

    /**
     * Every side exposes slot 0. Insertion is always refused and extraction always allowed, so
     * hoppers can only drain finished output.
     */
    @Override
    public int[] getSlotsForFace(Direction side) { return new int[]{0}; }
    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction dir) { return false; }
    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) { return true; }

    @Override
    public int getContainerSize() { return 1; }
    @Override
    public boolean isEmpty() { return inventory.get(0).isEmpty(); }
    @Override
    public ItemStack getItem(int slot) { return inventory.get(0); }
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(inventory, 0, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }
    @Override
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(inventory, 0); }
    @Override
    public void setItem(int slot, ItemStack stack) {
        inventory.set(0, stack);
        setChanged();
    }
    @Override
    public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override
    public void clearContent() { inventory.clear(); }

    @Override
    public Component getDisplayName() { return Component.literal("Pelnelio Exchange"); }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // Counts the player's cash before the menu is built, so the balance synced through data is
        // current when the screen opens.
        updateWalletCache(player);
        return new LaunderingScreenHandler(syncId, playerInventory, data, getBlockPos(), this);
    }

    /**
     * Server-only countdown. startLaundering sets progress to 200, so finishLaundering runs on the
     * 200th server tick after that. While progress is 0 the tick does nothing and does not mark
     * the entity dirty.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, LaunderingStationBlockEntity entity) {
        if (level.isClientSide) return;

        if (entity.progress > 0) {
            entity.progress--;

            if (entity.progress <= 0) {
                entity.finishLaundering();
            }
            setChanged(level, pos, state);
        }
    }

    private void updateWalletCache(Player player) {
        int count = 0;
        for(int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.CASH)) count += stack.getCount();
        }
        this.cachedWalletBalance = count;
    }

    /**
     * Overwrites any job already running, restarting the 200-tick timer. The block update pushes
     * the new state to clients.
     */
    public void startLaundering(String type, int amount) {
        this.currentTarget = type;
        this.pendingCount = amount;
        this.maxProgress = 200;
        this.progress = this.maxProgress;
        setChanged();

        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private void finishLaundering() {
        ItemStack result = switch (currentTarget) {
            case "EMERALD" -> new ItemStack(Items.EMERALD, pendingCount);
            case "DIAMOND" -> new ItemStack(Items.DIAMOND, pendingCount);
            case "NETHERITE" -> new ItemStack(Items.NETHERITE_INGOT, pendingCount);
            default -> ItemStack.EMPTY;
        };

        // An empty slot takes the whole result. A slot holding the same item grows only up to its
        // max stack size. For example, 60 emeralds, a pending count of 10 and a max of 64 gives
        // growBy 4, and the other 6 are not added. A different item in the slot leaves it
        // unchanged.
        if (inventory.get(0).isEmpty()) {
            inventory.set(0, result);
        } else if (ItemStack.isSameItem(inventory.get(0), result)) {
            int growBy = Math.min(result.getCount(), inventory.get(0).getMaxStackSize() - inventory.get(0).getCount());
            inventory.get(0).grow(growBy);
        }

        // Clearing maxProgress as well as progress marks the job as finished for the menu's
        // progress display.
        this.progress = 0;
        this.maxProgress = 0;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        ContainerHelper.saveAllItems(nbt, inventory, registries);
        // Short keys must match those read in loadAdditional. The wallet cache is deliberately
        // absent.
        nbt.putInt("prog", progress);
        nbt.putInt("max", maxProgress);
        nbt.putString("tar", currentTarget);
        nbt.putInt("cnt", pendingCount);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        ContainerHelper.loadAllItems(nbt, inventory, registries);
        // CompoundTag getters return 0 or an empty string for missing keys, so a tag without these
        // keys loads as an idle station.
        progress = nbt.getInt("prog");
        maxProgress = nbt.getInt("max");
        currentTarget = nbt.getString("tar");
        pendingCount = nbt.getInt("cnt");
    }
}
