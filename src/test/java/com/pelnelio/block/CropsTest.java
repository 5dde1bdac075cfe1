package com.pelnelio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;
import com.pelnelio.salvia.Salvia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The crops, planted from their seeds, grown, and broken by a player for their loot. */
class CropsTest {
    private static final ServerLevel LEVEL = Launch.game().level();
    private static final ServerPlayer PLAYER = Launch.player("crops", new BlockPos(2000, 65, 0));

    /** The player right-clicks the top of pos holding stack. */
    private static InteractionResult use(ItemStack stack, BlockPos pos) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return PLAYER.gameMode.useItemOn(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false));
    }

    /** Random ticks the block at pos until its age reaches age (at most 5000 ticks). */
    private static int grow(BlockPos pos, int age) {
        for (int n = 0; n < 5000 && age(pos) < age; n++) LEVEL.getBlockState(pos).randomTick(LEVEL, pos, LEVEL.random);
        return age(pos);
    }

    private static int age(BlockPos pos) { return ((CropBlock) LEVEL.getBlockState(pos).getBlock()).getAge(LEVEL.getBlockState(pos)); }

    /** The items lying around pos, taken out of the level, counted by item. */
    private static Map<Item, Integer> drops(BlockPos pos) {
        Map<Item, Integer> counts = new HashMap<>();
        for (ItemEntity item : LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5))) {
            counts.merge(item.getItem().getItem(), item.getItem().getCount(), Integer::sum);
            item.discard();
        }
        return counts;
    }

    private static void assertHarvest(Map<Item, Integer> drops, Item produce, Item seeds) {
        assertEquals(2, drops.size(), drops.toString());
        assertTrue(drops.get(produce) >= 2 && drops.get(produce) <= 4 && drops.get(seeds) >= 1 && drops.get(seeds) <= 2, drops.toString());
    }

    private static BlockPos farmland(int x) {
        BlockPos crop = new BlockPos(x, 65, 0);
        LEVEL.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        return crop;
    }

    @Test
    void seedsPlantOnFarmlandAndTheMatureCropsDropProduceAndSeeds() {
        // Coca seeds on dirt: refused, nothing planted, nothing used up.
        BlockPos dirt = new BlockPos(2002, 64, 0);
        LEVEL.setBlock(dirt, Blocks.DIRT.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, use(new ItemStack(ModItems.COCA_SEEDS), dirt));
        assertTrue(LEVEL.getBlockState(dirt.above()).isAir() && PLAYER.getMainHandItem().getCount() == 1);

        Item[] seeds = {ModItems.COCA_SEEDS, ModItems.TOBACCO_SEEDS, ModItems.OG_KUSH_SEEDS, Salvia.SEEDS};
        Item[] produce = {ModItems.COCA_LEAF, ModItems.TOBACCO_LEAF, ModItems.OG_KUSH_FLOWER, Salvia.LEAVES};
        Block[] crops = {ModBlocks.COCA_PLANT, ModBlocks.TOBACCO_CROP, ModBlocks.OG_KUSH_CROP, Salvia.CROP};
        for (int i = 0; i < seeds.length; i++) {
            BlockPos crop = farmland(2004 + 3 * i);
            assertTrue(use(new ItemStack(seeds[i], 2), crop.below()).consumesAction());
            assertEquals(1, PLAYER.getMainHandItem().getCount());
            assertTrue(LEVEL.getBlockState(crop).is(crops[i]));
            if (crops[i] == ModBlocks.OG_KUSH_CROP) {
                // Bone meal grows it, one used a click; grown, it takes no more.
                for (int n = 0; n < 4 && age(crop) < 7; n++) assertTrue(use(new ItemStack(Items.BONE_MEAL, 2), crop).consumesAction() && PLAYER.getMainHandItem().getCount() == 1);
                assertEquals(InteractionResult.PASS, use(new ItemStack(Items.BONE_MEAL), crop));
            }
            assertEquals(7, grow(crop, 7));
            PLAYER.gameMode.destroyBlock(crop);
            // The two-block crops lose their upper half with the lower one, which alone drops.
            assertTrue(LEVEL.getBlockState(crop).isAir() && LEVEL.getBlockState(crop.above()).isAir());
            assertHarvest(drops(crop), produce[i], seeds[i]);
        }
        // A young crop drops its seed back.
        BlockPos young = farmland(2016);
        use(new ItemStack(ModItems.COCA_SEEDS), young.below());
        PLAYER.gameMode.destroyBlock(young);
        assertEquals(Map.of(ModItems.COCA_SEEDS, 1), drops(young));
    }

    @Test
    void cocaGrowsInLightOrUnderALampAndItsUpperHalfTakesOnlyFreeRoom() {
        // Under a roof, in the dark, coca does not grow.
        BlockPos dark = farmland(2020);
        LEVEL.setBlock(dark, ModBlocks.COCA_PLANT.defaultBlockState(), 3);
        LEVEL.setBlock(dark.above(3), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, grow(dark, 1));
        // A grow lamp above lets it grow; at age 7 the upper half takes the lamp's place.
        LEVEL.setBlock(dark.above(), ModBlocks.GROW_LAMP.defaultBlockState(), 3);
        assertEquals(7, grow(dark, 7));
        BlockState upper = LEVEL.getBlockState(dark.above());
        assertTrue(upper.is(ModBlocks.COCA_PLANT) && upper.getValue(CocaPlantBlock.HALF) == DoubleBlockHalf.UPPER);
        // Breaking the upper half takes the lower one, and only the lower one's loot drops.
        PLAYER.gameMode.destroyBlock(dark.above());
        assertTrue(LEVEL.getBlockState(dark).isAir() && LEVEL.getBlockState(dark.above()).isAir());
        assertHarvest(drops(dark), ModItems.COCA_LEAF, ModItems.COCA_SEEDS);

        // A solid block right above: the plant stops at age 6, without an upper half (lit by a lamp beside).
        BlockPos capped = farmland(2024);
        LEVEL.setBlock(capped, ModBlocks.COCA_PLANT.defaultBlockState(), 3);
        LEVEL.setBlock(capped.above(), Blocks.STONE.defaultBlockState(), 3);
        LEVEL.setBlock(capped.east(), ModBlocks.GROW_LAMP.defaultBlockState(), 3);
        assertEquals(6, grow(capped, 7));
        assertTrue(LEVEL.getBlockState(capped.above()).is(Blocks.STONE));
    }

    @Test
    void tobaccoGrowsItsUpperHalfAtSixAndBothHalvesGoTogether() {
        BlockPos crop = farmland(2028);
        LEVEL.setBlock(crop, ModBlocks.TOBACCO_CROP.getStateForAge(5), 3);
        assertEquals(6, grow(crop, 6));
        BlockState upper = LEVEL.getBlockState(crop.above());
        assertTrue(upper.is(ModBlocks.TOBACCO_CROP) && upper.getValue(TobaccoCropBlock.HALF) == DoubleBlockHalf.UPPER && age(crop.above()) == 6);
        // Only the lower half grows; the upper half follows it to 7.
        assertEquals(6, grow(crop.above(), 7));
        assertEquals(7, grow(crop, 7));
        assertEquals(7, age(crop.above()));
        // Breaking the upper half takes the lower one, which drops the loot.
        PLAYER.gameMode.destroyBlock(crop.above());
        assertTrue(LEVEL.getBlockState(crop).isAir() && LEVEL.getBlockState(crop.above()).isAir());
        assertHarvest(drops(crop), ModItems.TOBACCO_LEAF, ModItems.TOBACCO_SEEDS);

        // Without air above at age 5, no upper half can appear and the plant stays at 5.
        BlockPos covered = farmland(2031);
        LEVEL.setBlock(covered, ModBlocks.TOBACCO_CROP.getStateForAge(5), 3);
        LEVEL.setBlock(covered.above(), Blocks.SHORT_GRASS.defaultBlockState(), 3);
        assertEquals(5, grow(covered, 6));

        // Bone meal at age 5 skips 6 and clamps at 7; the upper half is placed all the same.
        BlockPos meal = farmland(2037);
        LEVEL.setBlock(meal, ModBlocks.TOBACCO_CROP.getStateForAge(5), 3);
        assertTrue(use(new ItemStack(Items.BONE_MEAL), meal).consumesAction());
        assertTrue(age(meal) == 7 && LEVEL.getBlockState(meal.above()).is(ModBlocks.TOBACCO_CROP) && age(meal.above()) == 7);
    }

    @Test
    void aGrowLampAgesTheOgKushCropBelowItEveryHundredTicks() {
        BlockPos crop = farmland(2034);
        LEVEL.setBlock(crop, ModBlocks.OG_KUSH_CROP.defaultBlockState(), 3);
        LEVEL.setBlock(crop.above(), ModBlocks.GROW_LAMP.defaultBlockState(), 3);
        Launch.game().tick(100);
        assertTrue(age(crop) >= 1);
        Launch.game().tick(600);
        assertEquals(7, age(crop));
    }

    @Test
    void theModBlocksDropThemselves() {
        String[] blocks = {"hash_press", "grow_lamp", "cooking_vat", "growing_bed", "drying_rack", "humidor", "laundering_station",
            "mixing_table", "chemical_station", "staffing_desk", "loading_pad"};
        for (int i = 0; i < blocks.length; i++) {
            BlockPos pos = new BlockPos(2040 + 3 * i, 65, 0);
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("pelnelio", blocks[i]));
            LEVEL.setBlock(pos, block.defaultBlockState(), 3);
            PLAYER.gameMode.destroyBlock(pos);
            assertEquals(Map.of(block.asItem(), 1), drops(pos), blocks[i]);
        }
    }
}
