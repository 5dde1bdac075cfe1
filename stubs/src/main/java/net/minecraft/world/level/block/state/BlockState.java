// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockState: a block with property values; forwards to the block's behaviour.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(Holder<Block> block) { return owner == block.value(); }

    public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }

    public boolean isAir() { return owner == Blocks.AIR || owner == Blocks.CAVE_AIR || owner == Blocks.VOID_AIR; }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public BlockEntity newBlockEntity(BlockPos pos) { return owner instanceof EntityBlock eb ? eb.newBlockEntity(pos, this) : null; }

    public boolean canBeReplaced() { return isAir() || owner.properties().replaceable; }

    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moving) { owner.onPlace(this, level, pos, old, moving); }

    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moving) { owner.onRemove(this, level, pos, next, moving); }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public BlockState updateShape(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighbor, level, pos, neighborPos);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(this, level, pos, context); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public RenderShape getRenderShape() { return owner.getRenderShape(this); }

    /**
     * Counts every non-air block with collision as solid, whereas the game judges by the size of
     * the collision shape; blocksMotion here also lacks the game's exceptions for cobweb and
     * bamboo sapling.
     */
    public boolean isSolid() { return !isAir() && owner.hasCollision; }

    /** An opaque full cube: the block occludes and its shape is the whole block. */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        if (isAir() || !owner.properties().canOcclude) return false;
        java.util.List<net.minecraft.world.phys.AABB> boxes = getShape(level, pos).toAabbs();
        // A full cube made of several boxes is refused here, whereas the game compares the whole
        // occlusion shape with a full block.
        if (boxes.size() != 1) return false;
        net.minecraft.world.phys.AABB box = boxes.get(0);
        return box.minX <= 0 && box.minY <= 0 && box.minZ <= 0 && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1;
    }

    public boolean blocksMotion() { return isSolid(); }

    /**
     * Always empty here, so waterlogged blocks and fluid blocks report no fluid, unlike the game.
     */
    public net.minecraft.world.level.material.FluidState getFluidState() { return net.minecraft.world.level.material.FluidState.EMPTY; }
}
