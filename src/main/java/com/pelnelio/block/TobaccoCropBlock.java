/*
 * Two-block-tall tobacco crop. Below age 6 it is a single lower block; on first reaching age 6 or
 * more it adds an upper-half block above, which carries the same age. Random ticks and bonemeal
 * both go through growToAge, which keeps the two halves in step. canSurvive and updateShape tie
 * the halves together, so once the plant is tall, losing one half removes the other.
 */
package com.pelnelio.block;

import com.pelnelio.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class TobaccoCropBlock extends CropBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public TobaccoCropBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // Default is age 0 lower half; an upper half only appears when growToAge places one.
        this.registerDefaultState(this.stateDefinition.any().setValue(this.getAgeProperty(), 0).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.TOBACCO_SEEDS;
    }

    @Override
    public IntegerProperty getAgeProperty() {
        return AGE;
    }

    @Override
    public int getMaxAge() {
        return MAX_AGE;
    }

    public void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        // Only the lower half grows, and only at raw light level 9 or higher; the upper half just
        // mirrors its age.
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER && world.getRawBrightness(pos, 0) >= 9) {
            int currentAge = this.getAge(state);

            if (currentAge < this.getMaxAge()) {
                float growthSpeed = getGrowthSpeed(state, world, pos);
                // Chance is 1 in (int)(25 / speed) + 1; with a growth speed of 5 that is
                // nextInt(6), so on average one tick in six advances the age by one.
                if (random.nextInt((int) (25.0F / growthSpeed) + 1) == 0) {
                    growToAge(world, state, pos, currentAge + 1);
                }
            }
        }
    }

    /**
     * Reaching 6 or more from below 6 creates the upper half; past 6, an existing upper half is
     * updated.
     */
    public void growToAge(ServerLevel world, BlockState state, BlockPos pos, int newAge) {

        // True when landing exactly on 6, or jumping past 6 from below (bonemeal 5 to 7, for
        // example), so the upper half is created whenever the plant first becomes tall.
        if (newAge == 6 || newAge > 6 && this.getAge(state) < 6) {
            // Attempt to grow the upper half
            if (world.getBlockState(pos.above()).isAir()) {
                // Reached only when the space above is air; otherwise neither half changes and the
                // crop keeps its old age until a later attempt.
                world.setBlock(pos, state.setValue(AGE, newAge), Block.UPDATE_CLIENTS);
                // The upper half is built from the lower state, so only HALF differs and both
                // halves share the new age.
                world.setBlock(pos.above(), state.setValue(AGE, newAge).setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
            }
        } else if (newAge > 6) {
            world.setBlock(pos, state.setValue(AGE, newAge), Block.UPDATE_CLIENTS);
            BlockPos abovePos = pos.above();
            // Only an existing upper half of this crop is updated; a missing one is not recreated
            // here.
            if (world.getBlockState(abovePos).is(this) && world.getBlockState(abovePos).getValue(HALF) == DoubleBlockHalf.UPPER) {
                world.setBlock(abovePos, state.setValue(AGE, newAge).setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
            }

        } else {
            // Regular growth
            world.setBlock(pos, state.setValue(AGE, newAge), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // An upper half needs this crop's lower half directly beneath it; the lower half falls
        // back to the normal crop soil and light check.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState blockstate = world.getBlockState(pos.below());
            return blockstate.is(this) && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER;
        } else {
            return super.canSurvive(state, world, pos);
        }
    }

    @Override
    public BlockState updateShape(BlockState stateIn, Direction facing, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = stateIn.getValue(HALF);

        // Applies only to a tall plant and only to updates from the partner's side: above for the
        // lower half, below for the upper half.
        if (facing.getAxis() == Direction.Axis.Y &&
                (half == DoubleBlockHalf.LOWER) == (facing == Direction.UP) &&
                getAge(stateIn) >= 6) {

            // Check if neighbor is the matching half.
            // If yes, keep this state. If no (broken), return AIR so this block is removed.
            return neighborState.is(this) && neighborState.getValue(HALF) != half ? stateIn : Blocks.AIR.defaultBlockState();
        }

        return super.updateShape(stateIn, facing, neighborState, world, pos, neighborPos);
    }

    public void growCrops(Level world, BlockPos pos, BlockState state) {
        // Age plus the bonemeal increase is clamped to 7; for example, age 5 plus 4 gives 9,
        // clamped to 7, which crosses 6 and so creates the upper half.
        int nextAge = this.getAge(state) + this.getBonemealAgeIncrease(world);
        int maxAge = this.getMaxAge();
        if (nextAge > maxAge) {
            nextAge = maxAge;
        }
        // Route to our custom growth logic
        if (world instanceof ServerLevel serverLevel) {
            // On a non-server level nothing is written, so this growth takes effect only
            // server-side.
            growToAge(serverLevel, state, pos, nextAge);
        }
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Both properties must be registered here, or the setValue calls in the constructor and in
        // growToAge would throw.
        pBuilder.add(AGE, HALF);
    }
}
