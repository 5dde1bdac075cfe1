package com.pelnelio.logistics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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

/**
 * Box block backed by a PackageEntity. Every item made from it carries the stored slots, so
 * breaking or picking never loses them.
 */
public final class PackageBlock extends BaseEntityBlock {
    /**
     * Inset two sixteenths on each horizontal side and full height, which gives a 12/16-wide
     * footprint.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 16, 14);

    public PackageBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PackageEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // Clicking with a box item passes, so the held box gets placed instead of this box being
        // used.
        if (player.m_21120_(hand).m_150930_(Logistics.BOX_ITEM)) return InteractionResult.PASS;
        // Contents change only on the server. The client just reports the result.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof PackageEntity box) {
            box.interact(player, hand);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // A placer can be null, and in that case the owner is set later by the first player to
        // interact.
        if (!level.f_46443_ && placer != null && level.m_7702_(pos) instanceof PackageEntity box) {
            box.owner = placer.m_20148_();
            box.changed();
        }
        // A box placed on top closes the one below. interact() also refuses to open a box while
        // another box sits above it.
        if (!level.f_46443_ && level.m_7702_(pos.m_7495_()) instanceof PackageEntity below) {
            below.open = false;
            below.changed();
        }
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Without a PackageEntity in the loot context, an empty box item drops instead.
        BlockEntity entity = builder.m_287159_(LootContextParams.f_81462_);
        return List.of(entity instanceof PackageEntity box ? box.packed() : new ItemStack(Logistics.BOX_ITEM));
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative breaks produce no loot, so the packed stack is spawned here to keep the
        // contents.
        if (!level.f_46443_ && player.m_7500_()
                && level.m_7702_(pos) instanceof PackageEntity box) m_49840_(level, pos, box.packed());
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block returns the box with its contents, matching the drop.
        return level.m_7702_(pos) instanceof PackageEntity box ? box.packed() : new ItemStack(Logistics.BOX_ITEM);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level,
            BlockState state,
            BlockEntityType<T> type) {
        // Only the client ticks, to animate the flaps. The server gets no ticker.
        return level.f_46443_
                ? m_152132_(type, Logistics.BOX_ENTITY, (world, pos, blockState, box) -> {
                    box.previous = box.animation;
                    // Moves 0.05 per tick toward 1 when open and 0 when closed, so a full swing
                    // takes 20 ticks. previous holds the last tick's value so the renderer can
                    // interpolate.
                    box.animation = Mth.m_14121_(box.animation, box.open ? 1 : 0, 0.05F);
                })
                : null;
    }
}
