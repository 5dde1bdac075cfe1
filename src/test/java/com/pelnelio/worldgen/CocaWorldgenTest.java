package com.pelnelio.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnelio.Launch;
import com.pelnelio.block.CocaPlantBlock;
import com.pelnelio.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

/** Coca in jungle chunks, from the world generation feature and from the chunk repair pass. */
class CocaWorldgenTest {
    private static final ServerLevel LEVEL = Launch.game().level();

    /** A dirt floor at y 64 over the whole chunk, in the given biome. */
    private static void ground(ChunkPos chunk, boolean jungle) {
        for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); x++) {
            for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++) LEVEL.setBlock(new BlockPos(x, 64, z), Blocks.DIRT.defaultBlockState(), 3);
        }
        if (jungle) LEVEL.setBiome(chunk, Biomes.JUNGLE);
    }

    /** The coca plants of the chunk; each must be a mature lower half on dirt under its mature upper half. */
    private static int plants(ChunkPos chunk) {
        int plants = 0;
        for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); x++) {
            for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++) {
                BlockState lower = LEVEL.getBlockState(new BlockPos(x, 65, z)), upper = LEVEL.getBlockState(new BlockPos(x, 66, z));
                if (!lower.is(ModBlocks.COCA_PLANT)) continue;
                assertTrue(lower.getValue(CocaPlantBlock.AGE) == 7 && lower.getValue(CocaPlantBlock.HALF) == DoubleBlockHalf.LOWER);
                assertTrue(upper.is(ModBlocks.COCA_PLANT) && upper.getValue(CocaPlantBlock.AGE) == 7 && upper.getValue(CocaPlantBlock.HALF) == DoubleBlockHalf.UPPER);
                plants++;
            }
        }
        return plants;
    }

    /** Loads the chunks, as a player coming near does, and runs the server until the repair pass has seen them. */
    private static void load(ChunkPos... chunks) {
        for (ChunkPos chunk : chunks) LEVEL.getChunk(chunk.x, chunk.z);
        for (int n = 0; n < 400 && !List.of(chunks).stream().allMatch(CocaRepairData.get(LEVEL)::contains); n++) Launch.game().tick(1);
        for (ChunkPos chunk : chunks) assertTrue(CocaRepairData.get(LEVEL).contains(chunk), chunk.toString());
    }

    private static JsonObject data(String path) {
        return new JsonParser().parse(new InputStreamReader(CocaWorldgenTest.class.getClassLoader().getResourceAsStream("data/pelnelio/" + path + ".json"),
            StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    void matureCocaGrowsInOneJungleChunkInEightFromTheFeatureOrTheRepairPass() throws java.io.IOException {
        // This test's chunks (x 2000-2399), split by the seeded one-in-eight choice.
        List<ChunkPos> eligible = new ArrayList<>(), other = new ArrayList<>();
        for (int x = 125; x < 150; x++) {
            for (int z = 8; z < 12; z++) (CocaWorldgen.eligibleChunk(LEVEL.getSeed(), new ChunkPos(x, z)) ? eligible : other).add(new ChunkPos(x, z));
        }
        // The shipped data adds the placed feature to jungles; it places the registered feature.
        JsonObject modifier = data("neoforge/biome_modifier/coca_ground_patch");
        assertEquals("#minecraft:is_jungle", modifier.get("biomes").getAsString());
        ResourceLocation placed = ResourceLocation.parse(modifier.get("features").getAsString());
        ResourceLocation configured = ResourceLocation.parse(data("worldgen/placed_feature/" + placed.getPath()).get("feature").getAsString());
        @SuppressWarnings("unchecked")
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(
            ResourceLocation.parse(data("worldgen/configured_feature/" + configured.getPath()).get("type").getAsString()));

        // The generator decorates an eligible jungle chunk with 1 or 2 mature plants on its dirt.
        ChunkPos generated = eligible.get(0);
        ground(generated, true);
        assertTrue(feature.place(NoneFeatureConfiguration.INSTANCE, LEVEL, null, RandomSource.create(1L),
            new BlockPos(generated.getMinBlockX(), LEVEL.getMinBuildHeight(), generated.getMinBlockZ())));
        int count = plants(generated);
        assertTrue(count == 1 || count == 2, "plants: " + count);

        // Loaded old chunks: the repair pass plants an eligible jungle chunk, not an eligible plains one nor another jungle one.
        ChunkPos jungle = eligible.get(1), plains = eligible.get(2), unchosen = other.get(0);
        ground(jungle, true);
        ground(plains, false);
        ground(unchosen, true);
        load(generated, jungle, plains, unchosen);
        assertEquals(count, plants(generated));
        count = plants(jungle);
        assertTrue(count == 1 || count == 2, "plants: " + count);
        assertEquals(0, plants(plains));
        assertEquals(0, plants(unchosen));

        // A coca broken by a player marks its chunk, which the repair pass then leaves alone.
        ChunkPos harvested = eligible.get(3);
        ground(harvested, true);
        BlockPos young = new BlockPos(harvested.getMinBlockX(), 65, harvested.getMinBlockZ());
        LEVEL.setBlock(young, ModBlocks.COCA_PLANT.defaultBlockState(), 3);
        ServerPlayer player = Launch.player("coca_harvester", young);
        player.gameMode.destroyBlock(young);
        load(harvested);
        assertEquals(0, plants(harvested));

        // The repaired chunks are saved with the level.
        LEVEL.getDataStorage().save();
        CocaRepairData saved = CocaRepairData.load(LEVEL.getDataStorage().readTagFromDisk("pelnelio_coca_repair", null, 0).getCompound("data"));
        assertTrue(saved.contains(jungle) && saved.contains(harvested));

        // The floors and plants go again (lower halves first: no drops), as every block is looked at each tick.
        for (ChunkPos chunk : List.of(generated, jungle, plains, unchosen, harvested)) {
            for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); x++) {
                for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++) {
                    for (int y : new int[] {65, 66, 64}) LEVEL.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }
}
