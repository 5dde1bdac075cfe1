// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockPlaceContext: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.replaceClicked = context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced();
        this.relativePos = context.getClickedPos().relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return getLevel().getBlockState(getClickedPos()).canBeReplaced(); }

    public boolean replacingClickedOnBlock() { return replaceClicked; }

    /**
     * Gives only a horizontal facing in this stub; the game returns the nearest of all six look
     * directions, up and down included.
     */
    public Direction getNearestLookingDirection() { return getHorizontalDirection(); }
}
