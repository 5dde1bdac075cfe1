// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    /** Places the block where the context says, if the spot can be replaced and the block survives there. */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockState state = getPlacementState(context);
        if (state == null || !state.canSurvive(context.getLevel(), context.getClickedPos())) return InteractionResult.FAIL;
        if (!context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        updateCustomBlockEntityTag(context.getLevel(), context.getPlayer(), context.getClickedPos(), context.getItemInHand());
        block.setPlacedBy(context.getLevel(), context.getClickedPos(), state, context.getPlayer(), context.getItemInHand());
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
    }

    protected BlockState getPlacementState(BlockPlaceContext context) { return block.getStateForPlacement(context); }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }

    /** Stores the block entity data on the stack, tagged with the type's id; empty data removes it. */
    public static void setBlockEntityData(ItemStack stack, net.minecraft.world.level.block.entity.BlockEntityType<?> type, net.minecraft.nbt.CompoundTag tag) {
        tag.remove("id");
        if (tag.isEmpty()) {
            stack.remove(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA);
        } else {
            net.minecraft.world.level.block.entity.BlockEntity.addEntityType(tag, type);
            stack.set(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA, net.minecraft.world.item.component.CustomData.of(tag));
        }
    }

    /** Loads the stack's block entity data into the block entity just placed at pos. */
    public static boolean updateCustomBlockEntityTag(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.core.BlockPos pos, ItemStack stack) {
        net.minecraft.world.item.component.CustomData data = stack.getOrDefault(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.getBlockEntity(pos);
        return !data.isEmpty() && blockEntity != null && data.loadInto(blockEntity, level.registryAccess());
    }
}
