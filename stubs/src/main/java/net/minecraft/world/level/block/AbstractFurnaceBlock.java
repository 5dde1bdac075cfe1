// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractFurnaceBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class AbstractFurnaceBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected AbstractFurnaceBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    protected RenderShape getRenderShape(net.minecraft.world.level.block.state.BlockState state) { return RenderShape.MODEL; }

    protected static <T extends net.minecraft.world.level.block.entity.BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> createFurnaceTicker(
            net.minecraft.world.level.Level level, net.minecraft.world.level.block.entity.BlockEntityType<T> serverType,
            net.minecraft.world.level.block.entity.BlockEntityType<? extends net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity> furnaceType) {
        return level.isClientSide() ? null : createTickerHelper(serverType, furnaceType, net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity::serverTick);
    }
}
