/*
 * Turns raw tobacco leaves into cured leaves over time on a nine-slot rack that holds one leaf per
 * slot. The server-side static tick adds one to a per-slot counter for each raw leaf. When a
 * counter reaches DRY_TIME, the tick swaps in a cured leaf and pushes a block update. The progress
 * array is shared with the menu through the ContainerData, cleared by the inventory overrides when
 * a slot's content changes, and saved to NBT with the items and a per-slot random seed. The update
 * tag and the data packet carry that same NBT, so clients see the rack's contents.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.DryingRackScreenHandler;

import java.util.Arrays;
import java.util.Random;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DryingRackBlockEntity extends BlockEntity
        implements ImplementedInventory, MenuProvider, WorldlyContainer {

    /**
     * Backing list for ImplementedInventory, indexed 0..8; getMaxStackSize reports 1 for every
     * slot.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(9, ItemStack.EMPTY);
    /**
     * Index i follows inventory slot i and counts the ticks a raw leaf has spent there; it is
     * zeroed when the slot is emptied or receives a different item.
     */
    private final int[] progress = new int[9]; // Drying progress for each slot
    /**
     * Values are in 0..999 and are rolled only when a slot goes from empty to filled, so a leaf
     * that is cured in place keeps the seed of the raw leaf it replaced.
     */
    private final int[] leafSeeds = new int[9]; // Random seed for each slot's leaf
    /**
     * Compared with >= right after the increment, so a leaf placed at progress 0 cures on its
     * 24000th server tick.
     */
    public static final int DRY_TIME = 24000; // 20 minutes in ticks

    // Container data for menu synchronization
    protected final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return progress[index];
        }

        @Override
        public void set(int index, int value) {
            progress[index] = value;
        }

        @Override
        public int getCount() {
            return 9;
        }
    };

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.DRYING_RACK_BE, pos, state);
    }

    // WORLDLY CONTAINER IMPL

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Every face exposes all nine slots; the two methods below decide what may actually move.
        return IntStream.range(0, 9).toArray();
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // Automation may insert only into an empty slot, and cured leaves are accepted as well as
        // raw ones.
        return (stack.is(ModItems.TOBACCO_LEAF) || stack.is(ModItems.CURED_TOBACCO_LEAF)) &&
                getItem(slot).isEmpty();
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only cured leaves can be pulled out by automation, so raw leaves stay until they have
        // dried.
        return stack.is(ModItems.CURED_TOBACCO_LEAF);
    }

    // NETWORKING

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The sync tag is built from the full save data, so items, progress and seeds all reach
        // the client.
        CompoundTag nbt = super.getUpdateTag(registries);
        this.saveAdditional(nbt, registries);
        return nbt;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        CompoundTag tag = pkt.getTag();
        // The inventory is cleared before loading so that slots absent from the tag end up empty
        // instead of keeping their old stacks.
        if (tag != null) {
            inventory.clear();
            this.loadAdditional(tag, level.registryAccess());

            // On the client, this block update makes the rack redraw with the newly loaded
            // contents.
            if (level != null && level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public void syncToClient() {
        // Only the server sends updates; sendBlockUpdated leads to getUpdatePacket for clients
        // watching this position.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged(); // Mark block entity dirty to ensure NBT save
        }
    }

    // INVENTORY

    @Override
    public int getMaxStackSize() {
        return 1; // One tobacco leaf per slot
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Unlike canPlaceItemThroughFace, this accepts occupied slots and adds an explicit 0..8
        // range check.
        return slot >= 0 && slot < 9 &&
                (stack.is(ModItems.TOBACCO_LEAF) || stack.is(ModItems.CURED_TOBACCO_LEAF));
    }

    @Override
    public NonNullList<ItemStack> getItems() {
        return inventory;
    }

    /**
     * Get the persistent seed for a leaf at a given slot
     */
    public int getLeafSeed(int slot) {
        // No bounds check is made, so slot must be 0..8.
        return leafSeeds[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Any change of item or components, including a change to empty, restarts drying. Putting
        // back an identical leaf keeps its progress.
        if (!ItemStack.isSameItemSameComponents(getItem(slot), stack)) {
            progress[slot] = 0;
        }

        // Both checks must run before the super call, because they compare against the slot's old
        // content.
        if (!stack.isEmpty() && getItem(slot).isEmpty()) {
            leafSeeds[slot] = new Random().nextInt(1000);
        }

        ImplementedInventory.super.setItem(slot, stack);
        syncToClient();
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        // Progress is cleared only if the slot ends up empty; stacks are capped at one item, so
        // any removal of count 1 or more normally empties it.
        ItemStack result = ImplementedInventory.super.removeItem(slot, count);
        if (getItem(slot).isEmpty()) {
            progress[slot] = 0;
        }
        syncToClient();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ImplementedInventory.super.removeItemNoUpdate(slot);
        // Zeroed unconditionally, because this call takes the whole stack.
        progress[slot] = 0;
        syncToClient();
        return result;
    }

    @Override
    public void clearContent() {
        ImplementedInventory.super.clearContent();
        // Seeds are left as they are; the next fill of each slot rolls a new one.
        Arrays.fill(progress, 0);
        syncToClient();
    }

    // MENU PROVIDER

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.pelnelio.drying_rack");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        return new DryingRackScreenHandler(syncId, playerInventory, this, this.data);
    }

    // TICK LOGIC

    public static void tick(Level world, BlockPos pos, BlockState state, DryingRackBlockEntity entity) {
        // Drying runs on the server only; client copies get their state from the sync NBT.
        if (world.isClientSide)
            return;

        boolean changed = false;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = entity.getItem(i);

            // Only process slots with raw leaves
            if (stack.is(ModItems.TOBACCO_LEAF)) {
                // Cured leaves and empty slots leave their counter untouched; setItem and the
                // removal methods have already zeroed it.
                entity.progress[i]++;

                if (entity.progress[i] >= DRY_TIME) {
                    // setItem sees a different item, so it zeroes progress and calls syncToClient
                    // itself; the reset on the next line repeats that.
                    entity.setItem(i, new ItemStack(ModItems.CURED_TOBACCO_LEAF, 1));
                    entity.progress[i] = 0;
                    changed = true;
                }
            }
        }

        // Only sync to clients when a leaf finishes drying
        if (changed) {
            entity.syncToClient();
        } else {
            // Periodically mark dirty so progress gets saved
            if (world.getGameTime() % 100 == 0) {
                entity.setChanged();
            }
        }
    }

    // NBT PERSISTENCE

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Items and both arrays go into the same compound as the base data, which getUpdateTag
        // relies on.
        ContainerHelper.saveAllItems(nbt, inventory, registries);
        nbt.putIntArray("Progress", progress);
        nbt.putIntArray("LeafSeeds", leafSeeds);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        inventory.clear();
        ContainerHelper.loadAllItems(nbt, inventory, registries);
        int[] savedProgress = nbt.getIntArray("Progress");
        // Saved counters are clamped to 0..DRY_TIME. A missing or wrong-length array leaves every
        // counter at zero, whereas a bad seed array keeps the current seeds.
        Arrays.fill(progress, 0);
        if (savedProgress.length == 9) {
            for (int i = 0; i < 9; i++) {
                progress[i] = Math.max(0, Math.min(DRY_TIME, savedProgress[i]));
            }
        }
        int[] savedSeeds = nbt.getIntArray("LeafSeeds");
        if (savedSeeds.length == 9) {
            System.arraycopy(savedSeeds, 0, leafSeeds, 0, 9);
        }
    }
}
