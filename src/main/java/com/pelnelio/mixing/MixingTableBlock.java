/*
 * Defines a table block that faces horizontally and hands its interactions, ticking and dropped
 * contents to a MixingTableEntity at the same position. Placing it turns the table toward the
 * player. Its outline is one north-facing shape, rotated to match FACING each time it is asked
 * for. Use with or without an item goes through interact, which only changes the entity on the
 * server; the client just reports a success. When a different block replaces the table, the
 * entity's four slots are dropped before normal removal runs.
 */
package com.pelnelio.mixing;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MixingTableBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * A tabletop 13 to 15 pixels high stands on four corner legs. A raised part runs from y 15 to
     * 26, so the outline reaches into the block above.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 13, 0, 16, 15, 16),
            Block.box(1, 0, 1, 3, 13, 3),
            Block.box(13, 0, 1, 15, 13, 3),
            Block.box(1, 0, 13, 3, 13, 15),
            Block.box(13, 0, 13, 15, 13, 15),
            Block.box(4, 15, 3, 12, 26, 15));

    public MixingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends MixingTableBlock> codec() { return simpleCodec(MixingTableBlock::new); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the player's horizontal look, so a player looking north places
        // a table facing south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * Mobs plan no paths through the table, whatever the path type.
     */
    @Override public boolean isPathfindable(BlockState state, PathComputationType type) { return false; }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level,
            BlockPos pos, CollisionContext context) {
        // Rotate the north-facing shape a quarter turn clockwise per step.
        int turns = switch (state.getValue(FACING)) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
        VoxelShape shape = SHAPE;
        // Each pass maps a box to x from 1 - maxZ to 1 - minZ and z from minX to maxX. The raised
        // box x 0.25..0.75, z 0.1875..0.9375 becomes x 0.0625..0.8125, z 0.25..0.75 after one
        // turn. This is recomputed on every call.
        for (int i = 0; i < turns; i++) {
            // A one-element array lets the lambda replace the growing union, because a lambda
            // cannot assign a local variable.
            VoxelShape[] next = new VoxelShape[] { Shapes.empty() };
            shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                    next[0] = Shapes.or(next[0], Shapes.box(
                            1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
            shape = next[0];
        }
        return shape;
    }

    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new MixingTableEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the table's own entity type gets a ticker; any other type gets null and does not
        // tick.
        if (type != Mixing.TABLE_ENTITY) return null;
        return (world, pos, blockState, blockEntity) -> MixingTableEntity.tick(
                world, pos, blockState, (MixingTableEntity) blockEntity);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The result of interact is ignored and success is reported for any held item, so the
        // item's own use on this block is not tried.
        interact(state, level, pos, player, hand, hit);
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // Use with an empty hand is treated as a main-hand interaction.
        return interact(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    public InteractionResult interact(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server changes the contents. The client also returns success, so the hand
        // swings without predicting the outcome.
        if (level.getBlockEntity(pos) instanceof MixingTableEntity table && !level.isClientSide())
            table.interact(player, hand);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // This is skipped when the new state is the same block, such as a FACING change, so the
        // contents and the entity are both kept.
        if (!state.is(newState.getBlock())) {
            if (level.getBlockEntity(pos) instanceof MixingTableEntity table)
                Containers.dropContents(level, pos, table);
            super.onRemove(state, level, pos, newState, moving);
        }
    }
}
