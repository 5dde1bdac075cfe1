/*
 * Counts server ticks while the growing bed's block state is spored but not ready. After
 * MAX_GROWTH_TICKS it sets READY and zeroes the counter. The counter lives in the block entity and
 * is saved to NBT, so growth resumes after a reload. The block state properties alone decide
 * whether a tick counts.
 */
package com.pelnelio.block.entity;

import com.pelnelio.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class GrowingBedBlockEntity extends BlockEntity {

    private int growthTicks = 0;
    /**
     * At 20 ticks per second, 3500 ticks is 175 seconds.
     */
    private static final int MAX_GROWTH_TICKS = 3500; // ~2.9 minutes

    public GrowingBedBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.GROWING_BED_BE, pos, state);
    }

    public static void tick(Level world, BlockPos pos, BlockState state, GrowingBedBlockEntity be) {
        if (world.isClientSide)
            return;

        // Check if bed is spored but not ready
        if (state.hasProperty(ModBlocks.SPORED) && state.hasProperty(ModBlocks.READY)) {
            boolean isSpored = state.getValue(ModBlocks.SPORED);
            boolean isReady = state.getValue(ModBlocks.READY);

            if (isSpored && !isReady) {
                be.growthTicks++;

                // The entity is marked dirty every 100 counted ticks rather than on every tick, so
                // at most about 100 ticks of growth go unsaved.
                if (be.growthTicks % 100 == 0) {
                    be.setChanged(); // Save periodically
                }

                // Growth complete!
                if (be.growthTicks >= MAX_GROWTH_TICKS) {
                    // Once READY is set, the state no longer qualifies, so counting stops until
                    // something sets READY back to false; resetGrowth then leaves a fresh count
                    // for the next cycle.
                    world.setBlock(pos, state.setValue(ModBlocks.READY, true), Block.UPDATE_ALL);
                    be.resetGrowth();
                }
            }
        }
    }

    public void resetGrowth() {
        this.growthTicks = 0;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        nbt.putInt("pelnelio.growth_ticks", growthTicks);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // With no key, the current value stays, which is 0 for a new entity.
        if (nbt.contains("pelnelio.growth_ticks")) {
            growthTicks = nbt.getInt("pelnelio.growth_ticks");
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Starts from an empty tag rather than super.getUpdateTag, so the client receives only the
        // growth counter.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
