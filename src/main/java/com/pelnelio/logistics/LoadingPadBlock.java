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
        // All four sides start unconnected. Placement and neighbour updates then set the real
        // values.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(BlockStateProperties.f_61368_, false)
                .m_61124_(BlockStateProperties.f_61369_, false)
                .m_61124_(BlockStateProperties.f_61370_, false)
                .m_61124_(BlockStateProperties.f_61371_, false));
    }

    /**
     * Only the four horizontal sides map to a property. Up and down throw, so callers must keep
     * vertical directions away from this method.
     */
    private static BooleanProperty connection(Direction direction) {
        return switch (direction) {
            case NORTH -> BlockStateProperties.f_61368_;
            case EAST -> BlockStateProperties.f_61369_;
            case SOUTH -> BlockStateProperties.f_61370_;
            case WEST -> BlockStateProperties.f_61371_;
            default -> throw new IllegalArgumentException("Horizontal connection required");
        };
    }

    /**
     * Builds from the default state, so the result depends only on the current neighbours and
     * never on older connection values. A side is true only when the block next to it is also this
     * pad.
     */
    public BlockState connectedState(BlockGetter level, BlockPos pos) {
        BlockState state = m_49966_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            state = state.m_61124_(connection(direction), level.m_8055_(pos.m_121945_(direction)).m_60713_(this));
        }
        return state;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return connectedState(context.m_43725_(), context.m_8083_());
    }

    @Override
    public BlockState m_7417_(
            BlockState state,
            Direction direction,
            BlockState neighbor,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos) {
        // Vertical updates go to the default handling. This keeps connection() from throwing, and
        // pads never link above or below.
        return direction.m_122434_().m_122479_()
                ? state.m_61124_(connection(direction), neighbor.m_60713_(this))
                : super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61368_, BlockStateProperties.f_61369_, BlockStateProperties.f_61370_,
                BlockStateProperties.f_61371_);
    }

}
