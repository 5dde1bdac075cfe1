/*
 * A two-block-tall crop whose lower half holds the growth: it alone ticks randomly, and when it
 * reaches age 7 it places an upper half at the same age above it, provided that spot is air, a
 * grow lamp or replaceable. Random ticks and bone meal both end in tryGrow, the only place here
 * that creates the upper half. Growth needs block light of 8 or more, or a grow lamp up to four
 * blocks above, and a lamp also raises the odds. The upper half lives only on a lower half;
 * breaking the lower removes the upper, and breaking the upper removes a mature lower with drops.
 */
package com.pelnelio.block;

import com.pelnelio.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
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

public class CocaPlantBlock extends CropBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public CocaPlantBlock(BlockBehaviour.Properties properties) {
        super(properties); 
        
        // Fresh plants start at age 0 as the lower half; both properties are declared in
        // createBlockStateDefinition.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(AGE, 0)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.COCA_SEEDS;
    }

    @Override
    public IntegerProperty getAgeProperty() {
        return AGE;
    }

    @Override
    public int getMaxAge() {
        return MAX_AGE;
    }

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        // The upper half never gets random ticks, so all growth is driven from the lower half.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER;
    }

    @Override
    public void performBonemeal(ServerLevel world, RandomSource random, BlockPos pos, BlockState state) {
        // CropBlock's bone meal increase is random from 2 to 5, and randomTick also calls this
        // method, so a natural growth step jumps several stages too; e.g. age 5 plus 4 clamps to 7
        // and tryGrow then tries to place the top.
        int currentAge = state.getValue(AGE);
        int increase = this.getBonemealAgeIncrease(world);
        int newAge = Math.min(currentAge + increase, MAX_AGE);
        tryGrow(world, pos, state, newAge);
    }


    private void tryGrow(ServerLevel world, BlockPos pos, BlockState state, int newAge) {
        // Only a lower half reaching age 7 tries to place a top; smaller ages just take the new
        // age.
        if (newAge == MAX_AGE && state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            BlockPos abovePos = pos.above();
            BlockState aboveState = world.getBlockState(abovePos);

            // A grow lamp counts as room, so a lamp directly above is overwritten by the upper
            // half.
            if (aboveState.isAir() || aboveState.is(ModBlocks.GROW_LAMP) || aboveState.canBeReplaced()) {

                world.setBlock(pos, state.setValue(AGE, MAX_AGE).setValue(HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);


                // The upper half is copied from the lower's state, so it also carries age 7.
                world.setBlock(abovePos, state.setValue(AGE, MAX_AGE).setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
            } else {
                // No room for the upper half: stay one stage below maturity
                world.setBlock(pos, state.setValue(AGE, MAX_AGE - 1).setValue(HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);
            }
        } else {
            world.setBlock(pos, state.setValue(AGE, newAge).setValue(HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);
        }
    }


    @Override
    public void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) return;

        int age = state.getValue(AGE);

        // A mature lower half with no top retries tryGrow on each tick; if still blocked it drops
        // back to age 6 and must regrow.
        if (age == MAX_AGE) {
            BlockState above = world.getBlockState(pos.above());
            // is(this) is checked first because getValue(HALF) throws on a block state that lacks
            // the property.
            if (!above.is(this) || above.getValue(HALF) != DoubleBlockHalf.UPPER) {

                tryGrow(world, pos, state, MAX_AGE);
            }
            return;
        }
        if (canGrow(world, pos)) {
            float speed = getGrowthSpeed(state, world, pos);

            // Worked example: speed 2 under a lamp gives 10/2 = 5, so nextInt(6) and a 1 in 6
            // chance; without a lamp 25/2 truncates to 12, a 1 in 13 chance. The +1 keeps the
            // bound at least 1 when chance/speed truncates to 0.
            int chance = isUnderLamp(world, pos) ? 10 : 25;
            if (random.nextInt((int)(chance / speed) + 1) == 0) {
                performBonemeal(world, random, pos, state);
            }
        }
    }

    private boolean isUnderLamp(LevelReader world, BlockPos pos) {
        // Scans the four blocks straight above; once mature, the first of these is the upper half.
        for (int i = 1; i <= 4; i++) {
        if (world.getBlockState(pos.above(i)).is(ModBlocks.GROW_LAMP)) return true;
    }
    return false;
    }
    private boolean canGrow(LevelReader world, BlockPos pos) {

        // Passing 0 applies no sky darkening, so this reads the plain light level at the plant.
        if (world.getRawBrightness(pos, 0) >= 8) return true;
        if (isUnderLamp(world, pos)) return true;
        return false;
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter world, BlockPos pos) {
        // Farmland or any block in the dirt tag is valid ground.
        return floor.is(Blocks.FARMLAND) || floor.is(BlockTags.DIRT);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // The upper half ignores the ground and survives only on a lower half of this block.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = world.getBlockState(pos.below());

            return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        } else {

            BlockPos floorPos = pos.below();
            BlockState floorState = world.getBlockState(floorPos);
            return this.mayPlaceOn(floorState, world, floorPos);
        }
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // Changing to another state of this same block, as growth does, skips the cleanup so the
        // halves stay intact.
        if (!state.is(newState.getBlock())) {

            if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
                BlockPos abovePos = pos.above();
                // Проверим, тот ли это блок еще
                if (world.getBlockState(abovePos).is(this)) {
                    // The top is removed without drops, so a harvest drops loot only from the
                    // lower half.
                    world.destroyBlock(abovePos, false);
                }
            } else if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
                BlockPos below = pos.below();
                // Only a mature lower half is destroyed with its drops when the top is broken;
                // younger ones are left in place.
                if (world.getBlockState(below).is(this) && world.getBlockState(below).getValue(AGE) == MAX_AGE) {
                    world.destroyBlock(below, true);
                }
            }
            super.onRemove(state, world, pos, newState, moved);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, HALF);
    }
}
