/*
 * Block entity for a fuelled vat with four slots: 0 coca leaves, 1 gasoline, 2 coal or charcoal, 3
 * output. The server side of tick burns fuel down, lights new fuel only while a batch is possible,
 * advances progress while burning and crafts at maxProgress, then pushes its state to clients
 * through the update packet and tag. The client side of the same tick only plays sound and
 * particles, from the progress and burnTime that this sync delivers. The ContainerData exposes the
 * four counters to the open menu.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.CookingVatScreenHandler;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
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

public class CookingVatBlockEntity extends BlockEntity implements MenuProvider, ImplementedInventory {

    /**
     * Slot meanings follow isValidInput: 0 leaves, 1 gasoline, 2 fuel, 3 output.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(4, ItemStack.EMPTY);

    protected final ContainerData data;
    private int progress = 0;
    /**
     * A batch takes 1800 burning ticks unless a saved value replaces it.
     */
    private int maxProgress = 1800;
    private int burnTime = 0;
    private int maxBurnTime = 0;

    public CookingVatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.COOKING_VAT_BE, pos, state);
        // Indices 0 to 3 map to progress, maxProgress, burnTime and maxBurnTime; any menu reading
        // this data depends on that order.
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> CookingVatBlockEntity.this.progress;
                    case 1 -> CookingVatBlockEntity.this.maxProgress;
                    case 2 -> CookingVatBlockEntity.this.burnTime;
                    case 3 -> CookingVatBlockEntity.this.maxBurnTime;
                    default -> 0;
                };
            }
            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0 -> CookingVatBlockEntity.this.progress = value;
                    case 1 -> CookingVatBlockEntity.this.maxProgress = value;
                    case 2 -> CookingVatBlockEntity.this.burnTime = value;
                    case 3 -> CookingVatBlockEntity.this.maxBurnTime = value;
                }
            }
            @Override
            public int getCount() { return 4; }
        };
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses the full save, so clients receive inventory and counters, which the client-side
        // tick relies on for its effects.
        CompoundTag nbt = new CompoundTag();
        saveAdditional(nbt, registries);
        return nbt;
    }

    @Override
    public NonNullList<ItemStack> getItems() { return this.inventory; }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.pelnelio.cooking_vat");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        return new CookingVatScreenHandler(syncId, playerInventory, this, this.data);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        ContainerHelper.saveAllItems(nbt, inventory, registries);

        // maxBurnTime is not written, so after a load it reads 0 until fuel is consumed again.
        nbt.putInt("cooking_vat.progress", progress);
        nbt.putInt("cooking_vat.burnTime", burnTime);
        nbt.putInt("cooking_vat.maxProgress", maxProgress);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Clearing first means slots absent from the tag end up empty instead of keeping stale
        // stacks.
        inventory.clear();
        ContainerHelper.loadAllItems(nbt, inventory, registries);

        progress = nbt.getInt("cooking_vat.progress");
        burnTime = nbt.getInt("cooking_vat.burnTime");

        // Tags without this key keep the default of 1800.
        if (nbt.contains("cooking_vat.maxProgress")) {
            this.maxProgress = nbt.getInt("cooking_vat.maxProgress");
        }
    }

    public static void tick(Level world, BlockPos pos, BlockState state, CookingVatBlockEntity entity) {
        if (world.isClientSide()) {
            if (entity.progress > 0 && entity.burnTime > 0) {
                // The sound plays once every 30 game ticks while cooking and burning.
                if (world.getGameTime() % 30 == 0) {
                    world.playLocalSound(pos.getX(), pos.getY(), pos.getZ(), SoundEvents.BOAT_PADDLE_WATER, SoundSource.BLOCKS, 0.4f, 0.6f, false);
                }
                if (world.random.nextFloat() < 0.2f) spawnCookingParticles(world, pos);
            }
            return;
        }

        boolean dirty = false;
        // Fuel burns down every tick even with no valid batch, so a stalled vat still uses up its
        // current fuel.
        if (entity.burnTime > 0) {
            entity.burnTime--;
            dirty = true;
        }

        if (hasRecipe(entity)) {
            // A new fuel item is taken only when the last burn is spent and a batch is possible.
            if (entity.burnTime <= 0 && hasFuel(entity)) {
                entity.consumeFuel();
                dirty = true;
            }
            if (entity.burnTime > 0) {
                // Example: one fuel item lasts 1600 ticks but a batch needs 1800, so a batch
                // started on fresh fuel uses a second item for its last 200 ticks.
                entity.progress++;
                dirty = true;
                if (entity.progress >= entity.maxProgress) {
                    craftItem(entity);
                    dirty = true;
                }
            }
        } else {
            // Progress resets to 0 as soon as the batch stops being possible, e.g. fewer than 8
            // leaves or a full output slot.
            if (entity.progress != 0) {
                entity.progress = 0;
                dirty = true;
            }
        }

        if (dirty) {
            setChanged(world, pos, state);
            // This sync sends the update packet nearly every tick while fuel burns.
            world.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    private static void spawnCookingParticles(Level world, BlockPos pos) {
        Random rand = new Random();
        double x = pos.getX() + 0.5 + (rand.nextDouble() - 0.5) * 0.4;
        double y = pos.getY() + 1.1;
        double z = pos.getZ() + 0.5 + (rand.nextDouble() - 0.5) * 0.4;
        world.addParticle(ParticleTypes.EFFECT, x, y, z, 0.0, 0.05, 0.0);
        world.addParticle(ParticleTypes.SNEEZE, x, y, z, 0.0, 0.02, 0.0);
        world.addParticle(ParticleTypes.CLOUD, x, y, z, 0.0, 0.08, 0.0);
    }

    private static void craftItem(CookingVatBlockEntity entity) {
        // Each batch takes 8 leaves and 1 gasoline and yields one output item.
        entity.removeItem(0, 8);
        entity.removeItem(1, 1);
        ItemStack result = new ItemStack(ModItems.RAW_COCAINE);
        // hasRecipe already confirmed the output slot has room, so growing by one cannot exceed
        // the limit.
        if (entity.getItem(3).isEmpty()) entity.setItem(3, result);
        else entity.getItem(3).grow(1);
        entity.progress = 0;
    }

    public boolean isProcessing() {
        // True only with an empty output slot, a possible batch and a fuel item present; current
        // burnTime is not considered.
        return getItem(3).isEmpty() && hasRecipe(this) && hasFuel(this);
    }

    private static boolean hasRecipe(CookingVatBlockEntity entity) {
        boolean hasIngredients = entity.getItem(0).is(ModItems.COCA_LEAF) && entity.getItem(0).getCount() >= 8
                && entity.getItem(1).is(ModItems.GASOLINE);
        ItemStack output = entity.getItem(3);
        // Room means an empty slot, or the same item below the smaller of its own and the
        // container's stack limit; with a limit of 64, a stack of 63 still accepts one more.
        boolean hasRoom = output.isEmpty() || (output.is(ModItems.RAW_COCAINE) && output.getCount() < Math.min(output.getMaxStackSize(), entity.getMaxStackSize()));
        return hasIngredients && hasRoom;
    }

    private static boolean hasFuel(CookingVatBlockEntity entity) {
        return entity.getItem(2).is(Items.COAL) || entity.getItem(2).is(Items.CHARCOAL);
    }

    private void consumeFuel() {
        // Coal and charcoal both give exactly 1600 ticks.
        this.burnTime = 1600;
        this.maxBurnTime = 1600;
        removeItem(2, 1);
    }

    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // Every face uses the same slot rules, and the output slot rejects all insertion.
        return isValidInput(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return isValidInput(slot, stack);
    }

    public static boolean isValidInput(int slot, ItemStack stack) {
        return switch (slot) {
            case 0 -> stack.is(ModItems.COCA_LEAF);
            case 1 -> stack.is(ModItems.GASOLINE);
            case 2 -> stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
            default -> false;
        };
    }
}
