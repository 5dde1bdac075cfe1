/*
 * Ages cigars through the rough, standard, fine and premium grades in nine slots, one grade per
 * AGE_STEP ticks of the server-side static tick. Each slot has its own counter in ageProgress. A
 * counter advances while its slot holds an ageable cigar and is cleared otherwise. The counters
 * are exposed to the menu through ContainerData and saved with the items. Automation may insert
 * only the three lower grades, and only into empty slots; it may extract only premium cigars.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.HumidorScreenHandler;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class HumidorBlockEntity extends BlockEntity
                implements ImplementedInventory, MenuProvider, WorldlyContainer {

        private final NonNullList<ItemStack> inventory = NonNullList.withSize(9, ItemStack.EMPTY);
        /**
         * Index i follows slot i and counts the ticks since that slot's last grade step.
         */
        private final int[] ageProgress = new int[9]; // Age progress for each slot
        /**
         * A rough cigar needs three steps, 18000 ticks, to become premium.
         */
        public static final int AGE_STEP = 6000; // 5 minutes per stage in ticks

        // Container data for menu synchronization
        protected final ContainerData data = new ContainerData() {
                @Override
                public int get(int index) {
                        return ageProgress[index];
                }

                @Override
                public void set(int index, int value) {
                        ageProgress[index] = value;
                }

                @Override
                public int getCount() {
                        return 9;
                }
        };

        public HumidorBlockEntity(BlockPos pos, BlockState state) {
                super(ModBlocks.HUMIDOR_BE, pos, state);
        }

        @Override
        public NonNullList<ItemStack> getItems() {
                return inventory;
        }

        @Override
        public Component getDisplayName() {
                return Component.translatable("container.pelnelio.humidor");
        }

        @Nullable
        @Override
        public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
                return new HumidorScreenHandler(syncId, playerInventory, this, this.data);
        }

        @Override
        public int[] getSlotsForFace(Direction side) {
                return IntStream.range(0, 9).toArray();
        }

        @Override
        public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
                // Premium cigars cannot be inserted, and neither can any item into an occupied
                // slot.
                return (stack.is(ModItems.ROUGH_CIGAR) ||
                                stack.is(ModItems.STANDARD_CIGAR) ||
                                stack.is(ModItems.FINE_CIGAR)) &&
                                getItem(slot).isEmpty();
        }

        @Override
        public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
                // Lower grades stay in place until they have aged to premium.
                return stack.is(ModItems.PREMIUM_CIGAR);
        }

        public static void tick(Level world, BlockPos pos, BlockState state, HumidorBlockEntity entity) {
                if (world.isClientSide)
                        return;

                boolean changed = false;
                for (int i = 0; i < 9; i++) {
                        ItemStack stack = entity.getItem(i);
                        // An empty stack's item is not one of the three grades, so getNextQuality
                        // returns null and empty slots take the else branch.
                        Item currentType = stack.getItem();
                        Item nextTier = getNextQuality(currentType);

                        if (nextTier != null) {
                                // Only age if slot has a qualifying cigar
                                entity.ageProgress[i]++;

                                // new ItemStack(nextTier) holds a single cigar, so afterwards the
                                // slot holds exactly one cigar of the next grade.
                                if (entity.ageProgress[i] >= AGE_STEP) {
                                        entity.setItem(i, new ItemStack(nextTier));
                                        // Zeroed here so that the new grade starts its own
                                        // 6000-tick count.
                                        entity.ageProgress[i] = 0;
                                        changed = true;
                                }
                        } else {
                                // Reset progress if slot empty or has non-qualifying item
                                if (entity.ageProgress[i] != 0) {
                                        entity.ageProgress[i] = 0;
                                        changed = true;
                                }
                        }
                }

                // Ordinary progress ticks do not mark the entity dirty; only a grade step or a
                // reset does.
                if (changed) {
                        entity.setChanged();
                }
        }

        /**
         * Each grade maps to the one above it; null means the item never ages.
         */
        private static Item getNextQuality(Item current) {
                if (current == ModItems.ROUGH_CIGAR)
                        return ModItems.STANDARD_CIGAR;
                if (current == ModItems.STANDARD_CIGAR)
                        return ModItems.FINE_CIGAR;
                if (current == ModItems.FINE_CIGAR)
                        return ModItems.PREMIUM_CIGAR;
                return null; // Premium Cigar or other items don't age
        }

        @Override
        protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
                super.saveAdditional(nbt, registryLookup);
                ContainerHelper.saveAllItems(nbt, inventory, registryLookup);
                nbt.putIntArray("AgeProgress", ageProgress);
        }

        @Override
        protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
                super.loadAdditional(nbt, registryLookup);
                inventory.clear();
                ContainerHelper.loadAllItems(nbt, inventory, registryLookup);
                int[] savedProgress = nbt.getIntArray("AgeProgress");
                // A missing or wrong-length array keeps the current counters instead of zeroing
                // them.
                if (savedProgress.length == 9) {
                        System.arraycopy(savedProgress, 0, ageProgress, 0, 9);
                }
        }
}
