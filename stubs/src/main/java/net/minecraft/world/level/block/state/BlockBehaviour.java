// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockBehaviour: the overridable behaviour of a block and its properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    public Properties properties() { return properties; }

    protected abstract com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.block.Block> codec();

    /** A codec that makes the block from default properties (block properties carry no data). */
    protected static <B extends net.minecraft.world.level.block.Block> com.mojang.serialization.MapCodec<B> simpleCodec(
            java.util.function.Function<Properties, B> factory) {
        return com.mojang.serialization.MapCodec.plain(json -> factory.apply(Properties.of()), block -> new com.google.gson.JsonObject());
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos,
            BlockPos neighborPos) {
        return state;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.Block neighbor,
            BlockPos neighborPos, boolean moving) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    private net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> drops;

    /** The block's loot table: blocks/<id> in the block's namespace. */
    public final net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> getLootTable() {
        if (drops == null) {
            drops = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE,
                net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey((net.minecraft.world.level.block.Block) this).withPrefix("blocks/"));
        }
        return drops;
    }

    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        LootParams loot = params.withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, state).create(null);
        return loot.getLevel().getServer().reloadableRegistries().getLootTable(getLootTable()).getRandomItems(loot);
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }

    protected boolean isPathfindable(BlockState state, net.minecraft.world.level.pathfinder.PathComputationType type) {
        // Gives the same answer for every path type, true only for blocks without collision,
        // whereas the game checks for a full-block collision shape on land and in air, and for
        // water in water.
        return !hasCollision;
    }

    protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, net.minecraft.world.level.block.Mirror mirror) { return state; }

    protected net.minecraft.world.MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

    public static class Properties {
        boolean hasCollision = true;
        boolean isRandomlyTicking;
        SoundType soundType = SoundType.STONE;
        float destroyTime;
        float explosionResistance;
        boolean canOcclude = true;
        boolean replaceable;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        /**
         * The replaceable flag is not copied here, so a copy of a replaceable block is not
         * replaceable, unlike the game.
         */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.properties;
            p.hasCollision = o.hasCollision;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.soundType = o.soundType;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.canOcclude = o.canOcclude;
            p.lightEmission = o.lightEmission;
            return p;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) { return ofFullCopy(block); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties sound(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> emission) {
            this.lightEmission = emission;
            return this;
        }

        /**
         * Ignored here, so the flag has no effect on drops; the game records it and drops nothing
         * when the block is broken without the correct tool.
         */
        public Properties requiresCorrectToolForDrops() { return this; }

        /**
         * The map colour is ignored here, unlike the game, which stores it.
         */
        public Properties mapColor(Object color) { return this; }

        public Properties pushReaction(Object reaction) { return this; }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /**
         * Ignored here, so getLootTable still gives blocks/<id>; the game gives the block no loot
         * table.
         */
        public Properties noLootTable() { return this; }

        /**
         * Ignored here; the game uses it to skip caching the block's shapes.
         */
        public Properties dynamicShape() { return this; }
    }
}
