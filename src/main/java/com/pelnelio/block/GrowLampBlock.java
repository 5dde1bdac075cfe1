/*
 * Block that, once placed, wakes up every 100 ticks and ages an OGKushCropBlock directly beneath
 * it by one stage, stopping at that crop's maximum age. Each tick schedules the next one, so
 * onPlace only has to start the chain and the lamp then keeps working for as long as it stays in
 * place.
 */
package com.pelnelio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GrowLampBlock extends Block {

    /** Ticks between two lamp steps; the first tick is scheduled when the lamp is placed. */
    private static final int STEP_TICKS = 100;

    public GrowLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean moved) {
        // Starts the self-rescheduling chain; without this first scheduled tick, tick would never
        // run and the lamp would do nothing.
        world.scheduleTick(pos, this, STEP_TICKS);
    }

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        BlockPos cropPos = pos.below(1);
        BlockState cropState = world.getBlockState(cropPos);

        // Any other block below, air included, is ignored, but the lamp still schedules its next
        // tick so it resumes once a matching crop is planted.
        if (cropState.getBlock() instanceof OGKushCropBlock crop) {
            int age = cropState.getValue(crop.getAgeProperty());
            if (age < crop.getMaxAge()) {
                world.setBlock(cropPos, cropState.setValue(crop.getAgeProperty(), age + 1), Block.UPDATE_CLIENTS);
            }
        }
        world.scheduleTick(pos, this, STEP_TICKS);
    }

}
