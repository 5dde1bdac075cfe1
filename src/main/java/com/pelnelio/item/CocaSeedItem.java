/*
 * Seed item that places its block only when it is used on farmland.
 */
package com.pelnelio.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Coca seed, which can only be planted on one specific block. */
public class CocaSeedItem extends ItemNameBlockItem {
    public CocaSeedItem(Block block, Item.Properties p) { super(block, p); }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        BlockState targetState = ctx.getLevel().getBlockState(ctx.getClickedPos());
        // Returning FAIL for any other block stops the use before the parent's useOn can place
        // anything.
        if (!targetState.is(Blocks.FARMLAND))
            return InteractionResult.FAIL;
        return super.useOn(ctx);
    }
}
