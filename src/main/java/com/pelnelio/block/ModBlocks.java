/*
 * Registers the mod's blocks and block entity types with ModRegistrar as the static fields
 * initialize, and defines the machine block behaviour most of them share. Fields run in
 * declaration order, so each block exists before the block entity type that lists it as a valid
 * block. Machine blocks reach their type through a supplier, because the type fields are assigned
 * after the blocks and are still null while the blocks are built. MachineBlock joins a block to
 * one type and ticker, opens the entity's menu on use and drops its container on removal. The
 * drying rack and growing bed extend it with block state properties and their own interactions.
 */
package com.pelnelio.block;

import com.pelnelio.block.entity.CookingVatBlockEntity;
import com.pelnelio.block.entity.DryingRackBlockEntity;
import com.pelnelio.block.entity.GrowingBedBlockEntity;
import com.pelnelio.block.entity.HashPressBlockEntity;
import com.pelnelio.block.entity.HumidorBlockEntity;
import com.pelnelio.block.entity.LaunderingStationBlockEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.registry.ModRegistrar;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The mod's blocks and their block entity types. Pelnelio bootstraps this class for the block
 * registry; the block entity types are queued here too and reach the block entity type registry's
 * RegisterEvent, which comes after the block one.
 */
public class ModBlocks {

    // Growing bed states: substrate added, spores added, mushrooms ready to pick.
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");
    public static final BooleanProperty SPORED = BooleanProperty.create("spored");
    public static final BooleanProperty READY = BooleanProperty.create("ready");

    /**
     * The lambda reads HASH_PRESS_BE only when it is called; a plain read of the field here would
     * give null, since that field is assigned further down.
     */
    public static final Block HASH_PRESS = register("hash_press", new MachineBlock<>(machine(SoundType.METAL),
            () -> ModBlocks.HASH_PRESS_BE, HashPressBlockEntity::tick));
    /**
     * Every state of the lamp gives light level 15, and noOcclusion keeps it from hiding the faces
     * of the blocks next to it.
     */
    public static final GrowLampBlock GROW_LAMP = register("grow_lamp", new GrowLampBlock(
            BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.GLASS).lightLevel(state -> 15).noOcclusion()));
    public static final Block COOKING_VAT = register("cooking_vat", new MachineBlock<>(machine(SoundType.METAL),
            () -> ModBlocks.COOKING_VAT_BE, CookingVatBlockEntity::tick));
    /**
     * These two pass their own type suppliers and tickers inside their constructors, so only the
     * properties are given here.
     */
    public static final Block GROWING_BED = register("growing_bed", new GrowingBedBlock(machine(SoundType.WOOD)));
    public static final Block DRYING_RACK = register("drying_rack", new DryingRackBlock(machine(SoundType.WOOD)));
    public static final Block HUMIDOR = register("humidor", new MachineBlock<>(machine(SoundType.WOOD),
            () -> ModBlocks.HUMIDOR_BE, HumidorBlockEntity::tick));
    public static final Block LAUNDERING_STATION = register("laundering_station", new MachineBlock<>(machine(SoundType.METAL),
            () -> ModBlocks.LAUNDERING_STATION_BE, LaunderingStationBlockEntity::tick));

    /**
     * All three crops share crop(): no collision box, random ticks to drive growth, and instant
     * breaking.
     */
    public static final TobaccoCropBlock TOBACCO_CROP = register("tobacco_crop", new TobaccoCropBlock(crop()));
    public static final CocaPlantBlock COCA_PLANT = register("coca_plant", new CocaPlantBlock(crop()));
    public static final OGKushCropBlock OG_KUSH_CROP = register("og_kush_crop", new OGKushCropBlock(crop()));

    // build(null): no data-fixer type, as for the mixing table's block entities.
    public static final BlockEntityType<CookingVatBlockEntity> COOKING_VAT_BE = type("cooking_vat",
            BlockEntityType.Builder.of(CookingVatBlockEntity::new, COOKING_VAT).build(null));
    public static final BlockEntityType<DryingRackBlockEntity> DRYING_RACK_BE = type("drying_rack",
            BlockEntityType.Builder.of(DryingRackBlockEntity::new, DRYING_RACK).build(null));
    public static final BlockEntityType<GrowingBedBlockEntity> GROWING_BED_BE = type("growing_bed",
            BlockEntityType.Builder.of(GrowingBedBlockEntity::new, GROWING_BED).build(null));
    public static final BlockEntityType<HashPressBlockEntity> HASH_PRESS_BE = type("hash_press",
            BlockEntityType.Builder.of(HashPressBlockEntity::new, HASH_PRESS).build(null));
    public static final BlockEntityType<HumidorBlockEntity> HUMIDOR_BE = type("humidor",
            BlockEntityType.Builder.of(HumidorBlockEntity::new, HUMIDOR).build(null));
    public static final BlockEntityType<LaunderingStationBlockEntity> LAUNDERING_STATION_BE = type("laundering_station",
            BlockEntityType.Builder.of(LaunderingStationBlockEntity::new, LAUNDERING_STATION).build(null));

    /**
     * Queues the block under name and returns the same instance, so the field holds exactly the
     * object that gets registered.
     */
    private static <B extends Block> B register(String name, B block) {
        ModRegistrar.add(Registries.BLOCK, name, block);
        return block;
    }

    /**
     * Works like register, but for the block entity type registry.
     */
    private static <E extends BlockEntity> BlockEntityType<E> type(String name, BlockEntityType<E> type) {
        ModRegistrar.add(Registries.BLOCK_ENTITY_TYPE, name, type);
        return type;
    }

    /**
     * Builds a fresh Properties on each call, so no two blocks share one builder; only the sound
     * differs between machines.
     */
    private static BlockBehaviour.Properties machine(SoundType sound) {
        return BlockBehaviour.Properties.of().strength(2.5F).sound(sound).noOcclusion();
    }

    private static BlockBehaviour.Properties crop() {
        return BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP).noOcclusion();
    }

    /**
     * A machine: makes its block entity, ticks it, opens it as a menu on use and drops its
     * contents when broken.
     */
    public static class MachineBlock<E extends BlockEntity> extends Block implements EntityBlock {
        /**
         * Read lazily, in newBlockEntity and getTicker, by which time the type fields have been
         * assigned.
         */
        private final Supplier<BlockEntityType<E>> type;
        private final BlockEntityTicker<E> ticker;

        public MachineBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<E>> type, BlockEntityTicker<E> ticker) {
            super(properties);
            this.type = type;
            this.ticker = ticker;
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            // The new entity has this block's type, whichever subclass made the call.
            return type.get().create(pos, state);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> given) {
            // The game asks with the type of the entity that is actually here. The cast is only
            // reached when given is this block's own type, so T is E there; any other type gets
            // null and is not ticked.
            return given == type.get() ? (BlockEntityTicker<T>) ticker : null;
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            // The position goes with the open packet; only the laundering menu's client side reads it.
            if (!level.isClientSide && level.getBlockEntity(pos) instanceof MenuProvider menu) {
                // Only the server opens the menu; the client gets its screen from the open packet.
                // A block entity that is not a MenuProvider opens nothing, yet the use still
                // counts as a success.
                player.openMenu(menu, buf -> buf.writeBlockPos(pos));
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        @Override
        protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
            // onRemove also runs when only the state changes, such as the growing bed's FILLED
            // flag being set through setBlock. The block check keeps the contents in place then,
            // and drops them only when the block itself is replaced.
            if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container container) {
                Containers.dropContents(level, pos, container);
            }
            // super removes the block entity, so the contents have to be dropped before this call.
            super.onRemove(state, level, pos, newState, moved);
        }
    }

    /** The drying rack faces the player who placed it; the renderer lays the leaves out by FACING. */
    public static class DryingRackBlock extends MachineBlock<DryingRackBlockEntity> {
        public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

        public DryingRackBlock(BlockBehaviour.Properties properties) {
            super(properties, () -> ModBlocks.DRYING_RACK_BE, DryingRackBlockEntity::tick);
            // NORTH is the facing of any rack that is not placed by a player, such as one set from
            // defaultBlockState.
            registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // The opposite of the player's facing turns the rack toward them: a player looking
            // north places a rack that faces south.
            return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }
    }

    /**
     * Substrate fills the bed, a spore syringe spores it, the block entity sets READY after its
     * growth time, and an empty-handed use picks 4 to 6 magic mushrooms.
     */
    public static class GrowingBedBlock extends MachineBlock<GrowingBedBlockEntity> {

        public GrowingBedBlock(BlockBehaviour.Properties properties) {
            super(properties, () -> ModBlocks.GROWING_BED_BE, GrowingBedBlockEntity::tick);
            // A new bed starts empty, with no spores and nothing ready.
            registerDefaultState(stateDefinition.any().setValue(FILLED, false).setValue(SPORED, false).setValue(READY, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FILLED, SPORED, READY);
        }

        @Override
        protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                Player player, InteractionHand hand, BlockHitResult hit) {
            // Picks the next step from the held item and the current state: substrate on an
            // unfilled bed gives FILLED, and a syringe on a filled bed without spores gives
            // SPORED. A syringe on an empty bed, or a second substrate, gives null, so the steps
            // can only happen in order.
            BooleanProperty step = stack.is(ModItems.SUBSTRATE) && !state.getValue(FILLED) ? FILLED
                    : stack.is(ModItems.SPORE_SYRINGE) && state.getValue(FILLED) && !state.getValue(SPORED) ? SPORED
                    : null;
            // Falls through to useWithoutItem, so a ready bed is still harvested whatever the
            // player holds.
            if (step == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            if (!level.isClientSide) {
                // UPDATE_ALL notifies neighbours and sends the new state to clients. Because the
                // block stays the same, onRemove keeps the block entity.
                level.setBlock(pos, state.setValue(step, true), Block.UPDATE_ALL);
                // Substrate and syringes lose one use each, as when an employee tends the bed.
                if (!player.isCreative()) {
                    // Each use adds one damage. Once the damage reaches the item's maximum, the
                    // stack loses one item, so an item with maximum N is used up on its Nth use.
                    stack.setDamageValue(stack.getDamageValue() + 1);
                    if (stack.getDamageValue() >= stack.getMaxDamage()) stack.shrink(1);
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            // PASS while the bed is not ready, so using it empty-handed does nothing until then.
            if (!state.getValue(READY)) return InteractionResult.PASS;
            if (!level.isClientSide) {
                // nextInt(3) gives 0 to 2, so the drop is 4 to 6 mushrooms, which pop out on the
                // block above.
                Block.popResource(level, pos.above(), new ItemStack(ModItems.MAGIC_MUSHROOMS, 4 + level.random.nextInt(3)));
                // Clears all three flags, so the next cycle starts again with substrate.
                level.setBlock(pos, state.setValue(FILLED, false).setValue(SPORED, false).setValue(READY, false), Block.UPDATE_ALL);
                // The entity survives this setBlock, because the block does not change, so it is
                // reset here for the new cycle.
                if (level.getBlockEntity(pos) instanceof GrowingBedBlockEntity bed) bed.resetGrowth();
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
    }
}
