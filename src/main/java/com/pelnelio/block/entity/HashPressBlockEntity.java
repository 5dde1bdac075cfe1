/*
 * Presses three kush flowers from input slot 0 into one hash in output slot 1 over maxProgress
 * server ticks. Each tick, the static tick checks hasRecipe. While it holds, progress goes up and
 * smoke particles appear; when it stops holding, progress is reset. On completion, craftItem
 * consumes the input and either fills or grows the output. The Container methods forward to an
 * inner SimpleContainer whose listener marks this entity dirty. Progress and maxProgress reach the
 * menu through ContainerData. Each result is marked with the input's kush variant, so output only
 * accumulates hash with identical components.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.screen.HashPressScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class HashPressBlockEntity extends BlockEntity implements MenuProvider, Container {

    // 2 slots: 0 = input (kush flowers), 1 = output (hash)
    private final SimpleContainer inventory = new SimpleContainer(2);

    protected final ContainerData data;
    private int progress = 0;
    /**
     * Only progress is saved, so a value written here through data.set is lost on reload and 80
     * applies again.
     */
    private int maxProgress = 80; // 4 seconds

    public HashPressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.HASH_PRESS_BE, pos, state);

        // SimpleContainer changes notify this listener, so every edit made through the forwarding
        // Container methods also marks the block entity dirty.
        inventory.addListener(c -> {
            setChanged();
        });

        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is progress and index 1 is maxProgress; any other index reads 0, and
                // writes to it are ignored.
                return switch (index) {
                    case 0 -> progress;
                    case 1 -> maxProgress;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0:
                        progress = value;
                        break;
                    case 1:
                        maxProgress = value;
                        break;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Hash Press");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int pContainerId, Inventory pInventory, Player pPlayer) {
        return new HashPressScreenHandler(pContainerId, pInventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.saveAdditional(pTag, pRegistries);
        pTag.putInt("hash_press.progress", progress);
        // Items are nested under their own key instead of sharing the root compound.
        pTag.put("hash_press.inventory", ContainerHelper.saveAllItems(new CompoundTag(), inventory.getItems(), pRegistries));
    }

    @Override
    public void loadAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.loadAdditional(pTag, pRegistries);
        // A missing key reads as 0, so a fresh tag starts with no progress.
        progress = pTag.getInt("hash_press.progress");
        inventory.clearContent();
        ContainerHelper.loadAllItems(pTag.getCompound("hash_press.inventory"), inventory.getItems(), pRegistries);
    }

    public static void tick(Level level, BlockPos blockPos, BlockState state, HashPressBlockEntity pEntity) {
        if (level.isClientSide)
            return;

        // hasRecipe is checked on every tick, so taking flowers away or filling the output
        // mid-press falls into the else branch and drops progress to zero.
        if (pEntity.hasRecipe()) {
            pEntity.progress++;

            // Particles
            if (level.getGameTime() % 5 == 0) {
                ((ServerLevel) level).sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5,
                        1, 0.05, 0.05, 0.05, 0.01);
            }

            // Marks the chunk dirty on every pressing tick, so saved progress stays current.
            setChanged(level, blockPos, state);

            // With maxProgress 80 and progress starting at 0, the craft happens on the 80th
            // consecutive tick on which the recipe holds.
            if (pEntity.progress >= pEntity.maxProgress) {
                pEntity.craftItem();
                level.playSound(null, blockPos, SoundEvents.ARMOR_EQUIP_TURTLE.value(), SoundSource.BLOCKS,
                        1f, 1f);
            }
        } else {
            // Checked only when progress is nonzero, so an idle press does not mark itself dirty
            // on every tick.
            if (pEntity.progress != 0) {
                pEntity.resetProgress();
                setChanged(level, blockPos, state);
            }
        }
    }

    private void resetProgress() {
        this.progress = 0;
    }

    // Container Implementation
    @Override
    public int getContainerSize() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        return inventory.isEmpty();
    }

    @Override
    public ItemStack getItem(int pSlot) {
        return inventory.getItem(pSlot);
    }

    @Override
    public ItemStack removeItem(int pSlot, int pAmount) {
        return inventory.removeItem(pSlot, pAmount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int pSlot) {
        return inventory.removeItemNoUpdate(pSlot);
    }

    @Override
    public void setItem(int pSlot, ItemStack pStack) {
        inventory.setItem(pSlot, pStack);
    }

    @Override
    public void clearContent() {
        inventory.clearContent();
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int pSlot, ItemStack pStack) {
        // Slot 1 is always rejected here, so only the input slot passes this check; output is
        // filled by craftItem.
        if (pSlot == 0) {
            // Only accept Kush Flowers in input slot
            return Gasolized.isKushFlower(pStack);
        }
        return false;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        // 64.0 is 8 blocks squared, measured to the block's centre.
        return level != null && level.getBlockEntity(worldPosition) == this &&
                pPlayer.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5) <= 64.0;
    }

    // Logic
    private void craftItem() {
        // The result is built before consuming the input, because resultForInput reads the variant
        // from slot 0, which may be empty after the removal.
        ItemStack resultStack = resultForInput();
        inventory.removeItem(0, 3); // Consume 3 input items

        ItemStack outputSlot = inventory.getItem(1);
        if (outputSlot.isEmpty()) {
            inventory.setItem(1, resultStack);
        } else {
            // The output slot always grows by exactly one; canInsertIntoOutputSlot has already
            // confirmed matching components and room below the max stack size.
            outputSlot.grow(1);
        }

        resetProgress();
    }

    public boolean isProcessing() {
        // True only when slot 1 is empty and a press can run.
        return getItem(1).isEmpty() && hasRecipe();
    }

    private boolean hasRecipe() {
        ItemStack stack = inventory.getItem(0);
        // Requires at least 3 flowers, matching the 3 that craftItem removes.
        return Gasolized.isKushFlower(stack) &&
                stack.getCount() >= 3 &&
                canInsertIntoOutputSlot();
    }

    private ItemStack resultForInput() {
        ItemStack result = new ItemStack(ModItems.HASH);
        return KushVariants.mark(result, KushVariants.of(getItem(0)));
    }

    private boolean canInsertIntoOutputSlot() {
        ItemStack outputSlot = inventory.getItem(1);

        if (outputSlot.isEmpty())
            return true;

        ItemStack resultStack = resultForInput();

        // Hash from a different variant has different components, so it blocks pressing until the
        // output is emptied.
        return ItemStack.isSameItemSameComponents(outputSlot, resultStack) &&
                outputSlot.getCount() < outputSlot.getMaxStackSize();
    }
}
