/*
 * Defines the cardboard box block: a narrow, non-full block backed by a PackageEntity that holds
 * its contents. Right clicks on the server are forwarded to the entity. Placement records the
 * placer as owner and closes any box directly below. Normal breaking, creative breaking and
 * pick-block each turn the entity into a packed box item that carries the contents. On the client
 * only, a ticker eases the open animation that PackageRenderer draws.
 */
package com.pelnelio.logistics;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PackageBlock extends BaseEntityBlock {
    /**
     * A full-height column 12 pixels wide, leaving a 2-pixel gap on each horizontal side.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);

    public PackageBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its properties alone, since the contents live in the
        // block entity.
        return simpleCodec(PackageBlock::new);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders invisibly by default, so MODEL is needed for the static model to
        // draw. The flaps and items come from PackageRenderer.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PackageEntity(pos, state);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public ItemInteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // When the hand holds another box, the block's use is skipped so that item use runs
        // instead and places the box.
        if (player.getItemInHand(hand).is(Logistics.BOX_ITEM)) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        // Only the server changes the box. sidedSuccess returns SUCCESS on the client and CONSUME
        // on the server.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PackageEntity box) {
            box.interact(player, hand);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // placer can be null, and then no owner is set here. interact assigns one later from the
        // first player who uses the box.
        if (!level.isClientSide && placer != null && level.getBlockEntity(pos) instanceof PackageEntity box) {
            box.owner = placer.getUUID();
            box.changed();
        }
        // Stacking a box closes the one beneath it, and interact will not open a box that has
        // another box on top.
        if (!level.isClientSide && level.getBlockEntity(pos.below()) instanceof PackageEntity below) {
            below.open = false;
            below.changed();
        }
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Exactly one stack is returned. If the loot context carries no PackageEntity, a plain new
        // box item drops instead.
        BlockEntity entity = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        return List.of(entity instanceof PackageEntity box ? box.packed() : new ItemStack(Logistics.BOX_ITEM));
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative players get no drops, so the packed box is popped here on the server to keep
        // its contents in the world.
        if (!level.isClientSide && player.isCreative()
                && level.getBlockEntity(pos) instanceof PackageEntity box) popResource(level, pos, box.packed());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block gives the full packed box, contents included, rather than an empty one.
        return level.getBlockEntity(pos) instanceof PackageEntity box ? box.packed() : new ItemStack(Logistics.BOX_ITEM);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> type) {
        // The server gets no ticker at all. previous keeps the last tick's value for
        // interpolation, and at 0.05 per tick a full open or close takes 20 ticks.
        return level.isClientSide
                ? createTickerHelper(type, Logistics.BOX_ENTITY, (world, pos, blockState, box) -> {
                    box.previous = box.animation;
                    box.animation = Mth.approach(box.animation, box.open ? 1 : 0, 0.05F);
                })
                : null;
    }
}
