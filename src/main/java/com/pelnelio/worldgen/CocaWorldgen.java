/*
 * Places fully grown two-block coca plants on dirt in jungle chunks, both as a generation feature
 * and as a later repair pass over chunks that load. Chunk loads enqueue positions per level, and
 * each server tick takes at most one position per level and runs repair if the chunk is still
 * loaded. Repair consults CocaRepairData so each chunk is examined once per level. Breaking a coca
 * plant marks its chunk as processed, and stopping the server empties all queues.
 */
package com.pelnelio.worldgen;

import com.pelnelio.block.CocaPlantBlock;
import com.pelnelio.block.ModBlocks;
import com.pelnelio.mixing.Mixing;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "pelnelio")
public final class CocaWorldgen {
    public static final String REPAIRED = "NarcosisCocaGroundRepair1";
    /**
     * Filled by loaded and drained by tick, one entry per level per tick; cleared on server stop
     * so no level keys carry over.
     */
    private static final Map<ServerLevel, Queue<ChunkPos>> QUEUES = new ConcurrentHashMap<>();

    // Deterministic per-seed hash of the chunk; about one chunk in eight qualifies.
    public static boolean eligibleChunk(long seed, ChunkPos position) {
        // Seed, packed chunk position and a fixed constant are combined, then mixed by two
        // xor-shift-multiply rounds so neighbouring chunks get unrelated bits; the chunk qualifies
        // when the low three bits of the final value are all zero.
        long z = seed ^ position.toLong() ^ 0x434f4341L;
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        return ((z ^ (z >>> 31)) & 7L) == 0L;
    }

    /**
     * Only air and these four grass and fern blocks count as free space, so a plant placed over
     * grass replaces it.
     */
    public static boolean isClear(BlockState state) {
        return state.isAir() || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN);
    }

    public static int plantPatch(WorldGenLevel level, ChunkPos position, RandomSource random, boolean checkBiome) {
        if (!eligibleChunk(level.getSeed(), position)) return 0;
        int planted = 0;
        // The target is one or two plants; up to 24 random columns are tried, stopping early once
        // the target is met.
        int target = 1 + random.nextInt(2);
        for (int attempt = 0; attempt < 24 && planted < target; attempt++) {
            int x = position.getMinBlockX() + random.nextInt(16);
            int z = position.getMinBlockZ() + random.nextInt(16);
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            // Scans downward from just below the surface heightmap, at most 64 blocks and never
            // below the build floor, skipping blocks until the first dirt-tagged one.
            for (int y = surface - 1; y >= Math.max(level.getMinBuildHeight(), surface - 64); y--) {
                BlockPos ground = new BlockPos(x, y, z);
                BlockState groundState = level.getBlockState(ground);
                if (!groundState.is(BlockTags.DIRT)) continue;
                BlockPos plant = ground.above();
                // Any dirt ends the scan of that column: if the biome test fails or either block
                // above is not clear, the column is abandoned rather than searching lower dirt.
                if ((checkBiome && !level.getBiome(plant).is(BiomeTags.IS_JUNGLE))
                        || !isClear(level.getBlockState(plant)) || !isClear(level.getBlockState(plant.above()))) break;
                BlockState adult = ModBlocks.COCA_PLANT.defaultBlockState().setValue(CocaPlantBlock.AGE, CocaPlantBlock.MAX_AGE);
                // UPDATE_CLIENTS sends the change to clients without neighbour updates, and both halves
                // are placed fully grown.
                level.setBlock(plant, adult.setValue(CocaPlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
                level.setBlock(plant.above(), adult.setValue(CocaPlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
                planted++;
                break;
            }
        }
        return planted;
    }

    public static int repair(ServerLevel level, LevelChunk chunk) {
        // The chunk is marked before any other check, so it is examined only once per level, even
        // when it ends up with no plants.
        if (CocaRepairData.get(level).contains(chunk.getPos())) return 0;
        CocaRepairData.get(level).mark(chunk.getPos());
        // Chunks with any block entity, or with a section that may already hold coca, are skipped
        // but stay marked.
        if (!chunk.getBlockEntities().isEmpty()) return 0;
        for (LevelChunkSection section : chunk.getSections()) {
            if (section.maybeHas(state -> state.is(ModBlocks.COCA_PLANT))) return 0;
        }
        ChunkPos position = chunk.getPos();
        boolean jungle = false;
        // Samples the four chunk corners and the centre.
        for (int index = 0; index < 5; index++) {
            // Indices 0 to 3 give offsets (0,0), (15,0), (0,15) and (15,15) through index % 2 and
            // index / 2, and index 4 gives (8,8).
            int x = position.getMinBlockX() + (index == 4 ? 8 : (index % 2) * 15);
            int z = position.getMinBlockZ() + (index == 4 ? 8 : (index / 2) * 15);
            BlockPos sample = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
            if (level.getBiome(sample).is(BiomeTags.IS_JUNGLE)) {
                jungle = true;
                break;
            }
        }
        // Seeding from the level seed and chunk position makes repair placements repeatable for a
        // given seed, and plantPatch still applies its own eligibility and per-plant biome checks.
        return jungle ? plantPatch(level, position, RandomSource.create(level.getSeed() ^ position.toLong() ^ 0x434f4341L), true) : 0;
    }

    @SubscribeEvent
    public static void loaded(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            QUEUES.computeIfAbsent(level, ignored -> new ConcurrentLinkedQueue<>()).add(chunk.getPos());
        }
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        for (ServerLevel level : event.getServer().getAllLevels()) {
            Queue<ChunkPos> queue = QUEUES.get(level);
            // A level with no queue yet or an empty queue is skipped for this tick.
            ChunkPos position = queue == null ? null : queue.poll();
            if (position == null) continue;
            // getChunkNow returns null rather than loading, so a chunk unloaded since it was
            // queued is dropped unmarked and is queued again on its next load.
            LevelChunk chunk = level.getChunkSource().getChunkNow(position.x, position.z);
            if (chunk != null) repair(level, chunk);
        }
    }

    @SubscribeEvent
    public static void harvested(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && event.getState().is(ModBlocks.COCA_PLANT)) {
            // Marking the chunk keeps the repair pass from replanting coca after the player has
            // broken it.
            CocaRepairData.get(level).mark(new ChunkPos(event.getPos()));
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        QUEUES.clear();
    }

    @EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            // Registered on the mod bus; the feature uses the generator's random rather than the
            // seeded one used by repair.
            event.register(Registries.FEATURE, helper -> helper.register(Mixing.id("coca_ground_patch"),
                    new Feature<>(NoneFeatureConfiguration.CODEC) {
                        @Override
                        public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
                            // Placement counts as successful only when at least one plant was set.
                            return plantPatch(context.level(), new ChunkPos(context.origin()), context.random(), true) > 0;
                        }
                    }));
        }
    }
}
