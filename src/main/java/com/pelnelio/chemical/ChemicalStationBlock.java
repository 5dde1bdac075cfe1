/*
 * Defines the placeable station block: it faces away from the placing player, its outline is one
 * of four precomputed rotations of a table-and-tower model, and each instance owns a
 * ChemicalStationEntity. Clicks on the server are forwarded to that entity, the entity's static
 * tick runs each game tick, and breaking the block drops the entity's stored items. All game logic
 * lives in the entity; this class only routes input, ticking and removal to it.
 */
package com.pelnelio.chemical;

import com.mojang.serialization.MapCodec;
import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

public final class ChemicalStationBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Index is the number of clockwise quarter turns from north, matching the switch in getShape.
     */
    private static final VoxelShape[] SHAPES = buildShapes();

    private static VoxelShape[] buildShapes() {
        // Boxes in pixels for the north-facing shape; the other facings are rotated copies.
        double[][] boxes = {
            {0.0,   14.0, 0.0,   16.0, 16.0, 16.0},  // countertop
            {0.0,   0.0,  0.0,   2.5,  14.0, 2.5 },  // leg NW
            {13.5,  0.0,  0.0,   16.0, 14.0, 2.5 },  // leg NE
            {0.0,   0.0,  13.5,  2.5,  14.0, 16.0},  // leg SW
            {13.5,  0.0,  13.5,  16.0, 14.0, 16.0},  // leg SE
            {9.5,   0.0,  4.0,   15.0, 12.0, 9.5 },  // control cabinet
            {2.0,   16.0, 5.0,  12.0, 31.5, 11.0 },  // vessel tower + lid
        };
        VoxelShape[] shapes = new VoxelShape[4];
        for (int rotations = 0; rotations < 4; rotations++) {
            VoxelShape shape = Shapes.empty();
            for (double[] box : boxes) {
                double x0 = box[0], z0 = box[2], x1 = box[3], z1 = box[5];
                // A quarter turn maps (x, z) to (16 - z, x), so corners must be re-sorted into new
                // min and max values. Trace for leg NW, x 0 to 2.5 and z 0 to 2.5: one turn gives
                // x 13.5 to 16 and z 0 to 2.5, the NE corner. The vessel tower, x 2 to 12 and z 5
                // to 11, becomes x 5 to 11 and z 2 to 12.
                for (int i = 0; i < rotations; i++) { // rotate 90 degrees clockwise
                    double nx0 = 16.0 - z1, nz0 = x0;
                    double nx1 = 16.0 - z0, nz1 = x1;
                    x0 = nx0; z0 = nz0; x1 = nx1; z1 = nz1;
                }
                shape = Shapes.or(shape,Block.box(
                        x0, box[1], z0, x1, box[4], z1));
            }
            // Merging the seven boxes once here keeps getShape to a plain array lookup.
            shapes[rotations] = shape.optimize();
        }
        return shapes;
    }

    public ChemicalStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends ChemicalStationBlock> codec() { return simpleCodec(ChemicalStationBlock::new); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the opposite of the player's look direction, so the front of the station faces
        // whoever placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) {
        return false; // countertop apparatus is not walkable
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // NORTH and the non-horizontal default both use the unrotated shape; EAST, SOUTH and WEST
        // map to one, two and three turns.
        int r = switch (state.getValue(FACING)) {
            case EAST -> 1; case SOUTH -> 2; case WEST -> 3; default -> 0;
        };
        return SHAPES[r];
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChemicalStationEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is supplied on both sides; ChemicalStationEntity.tick itself splits client
        // particles from server progress.
        return type == Mixing.CHEMICAL_ENTITY
                ? (lvl, pos, st, be) -> ChemicalStationEntity.tick(
                        lvl, pos, st, (ChemicalStationEntity) be)
                : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Any held item is handed to the shared use path and the click is always reported as
        // handled, so the held item's own use action does not run on this block.
        use(state, level, pos, player, hand, hit);
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                     Player player, BlockHitResult hit) {
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server changes inventory; the client still returns success so the hand
        // animation plays.
        if (level.getBlockEntity(pos) instanceof ChemicalStationEntity be && !level.isClientSide) {
            be.interact(player, hand);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skips state-only changes of the same block, such as a new facing, so contents are not
        // dropped or the entity removed unless the block itself is replaced.
        if (!state.is(newState.getBlock())) {
            if (level.getBlockEntity(pos) instanceof ChemicalStationEntity be) Containers.dropContents(level, pos, be);
            super.onRemove(state, level, pos, newState, moved);
        }
    }
}
