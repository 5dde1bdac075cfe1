package com.pelnelio.chemical;

import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ChemicalStationBlock extends HorizontalDirectionalBlock implements EntityBlock {

    private static final VoxelShape[] SHAPES = buildShapes();

    private static VoxelShape[] buildShapes() {
        // Boxes in pixels for the north-facing shape; the other facings are rotated copies.
        double[][] b = {
            {0.0,   14.0, 0.0,   16.0, 16.0, 16.0},  // countertop
            {0.0,   0.0,  0.0,   2.5,  14.0, 2.5 },  // leg NW
            {13.5,  0.0,  0.0,   16.0, 14.0, 2.5 },  // leg NE
            {0.0,   0.0,  13.5,  2.5,  14.0, 16.0},  // leg SW
            {13.5,  0.0,  13.5,  16.0, 14.0, 16.0},  // leg SE
            {9.5,   0.0,  4.0,   15.0, 12.0, 9.5 },  // control cabinet
            {2.0,   16.0, 5.0,  12.0, 31.5, 11.0 },  // vessel tower + lid
        };
        // One shape per facing, indexed 0 north, 1 east, 2 south, 3 west, matching the switch in
        // the shape getter.
        VoxelShape[] out = new VoxelShape[4];
        for (int r = 0; r < 4; r++) {
            VoxelShape shape = Shapes.m_83040_();
            for (double[] a : b) {
                double x0 = a[0], z0 = a[2], x1 = a[3], z1 = a[5];
                for (int i = 0; i < r; i++) { // rotate 90 degrees clockwise
                    // Each step maps (x, z) to (16 - z, x). For example, the NW leg spanning
                    // 0..2.5 on x and z becomes x 13.5..16, z 0..2.5, which is the NE corner.
                    double nx0 = 16.0 - z1, nz0 = x0;
                    double nx1 = 16.0 - z0, nz1 = x1;
                    x0 = nx0; z0 = nz0; x1 = nx1; z1 = nz1;
                }
                shape = Shapes.m_83110_(shape,Block.m_49796_(
                        x0, a[1], z0, x1, a[4], z1));
            }
            out[r] = shape.m_83296_();
        }
        return out;
    }

    public ChemicalStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{f_54117_});
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The stored facing is the opposite of the direction the placement context reports.
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return false; // countertop apparatus is not walkable
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any other value falls back to the north shape at index 0.
        int r = switch ((Direction) state.m_61143_(f_54117_)) {
            case EAST -> 1; case SOUTH -> 2; case WEST -> 3; default -> 0;
        };
        return SHAPES[r];
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChemicalStationEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Only this station's entity type gets a ticker. The cast is safe only because the type
        // was compared first.
        return type == Mixing.CHEMICAL_ENTITY
                ? (lvl, pos, st, be) -> ChemicalStationEntity.tick(
                        lvl, pos, st, (ChemicalStationEntity) be)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The entity changes only on the server. The returned result is still chosen by side, on
        // both sides.
        if (level.m_7702_(pos) instanceof ChemicalStationEntity be && !level.f_46443_) {
            be.interact(player, hand);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents are dropped only when the block itself changes. A state-only change, such as
        // the facing, keeps the entity and its items.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof ChemicalStationEntity be) Containers.m_19002_(level, pos, be);
            super.m_6810_(state, level, pos, newState, moved);
        }
    }
}
