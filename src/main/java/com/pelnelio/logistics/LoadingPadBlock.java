/*
 * Defines a block whose four horizontal boolean state properties record whether the block next to
 * it on that side is the same block. When it is placed, connectedState reads all four neighbours
 * from the world. After that, updateShape keeps each flag current by recomputing only the side
 * whose neighbour changed, and vertical changes go to the default behaviour. The properties exist
 * because createBlockStateDefinition registers them, which is why the constructor can set them on
 * the default state.
 */
package com.pelnelio.logistics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Block whose state records which horizontally adjacent pads it connects to. */
public final class LoadingPadBlock extends Block {
    public LoadingPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The super constructor has already called createBlockStateDefinition and built
        // stateDefinition, so all four properties can be set here, each starting unconnected.
        registerDefaultState(stateDefinition.any()
                .setValue(BlockStateProperties.NORTH, false)
                .setValue(BlockStateProperties.EAST, false)
                .setValue(BlockStateProperties.SOUTH, false)
                .setValue(BlockStateProperties.WEST, false));
    }

    /**
     * Maps a horizontal direction to its connection property. UP or DOWN throws, so callers must
     * filter out vertical directions first, as updateShape does.
     */
    private static BooleanProperty connection(Direction direction) {
        return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH;
            case EAST -> BlockStateProperties.EAST;
            case SOUTH -> BlockStateProperties.SOUTH;
            case WEST -> BlockStateProperties.WEST;
            default -> throw new IllegalArgumentException("Horizontal connection required");
        };
    }

    /**
     * Starts from the default state and sets each side to true only when that neighbour is this
     * same block. For example, with pads to the north and east only, the result is NORTH=true,
     * EAST=true, SOUTH=false, WEST=false.
     */
    public BlockState connectedState(BlockGetter level, BlockPos pos) {
        BlockState state = defaultBlockState();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            state = state.setValue(connection(direction), level.getBlockState(pos.relative(direction)).is(this));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connectedState(context.getLevel(), context.getClickedPos());
    }

    @Override
    public BlockState updateShape(
            BlockState state,
            Direction direction,
            BlockState neighbor,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos) {
        // Only the changed side is recomputed, using the neighbour state the game passes in, so no
        // world lookup is needed.
        return direction.getAxis().isHorizontal()
                ? state.setValue(connection(direction), neighbor.is(this))
                : super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST);
    }

}
