// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AirBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class AirBlock extends Block {
    public AirBlock(Properties properties) { super(properties); }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
}
