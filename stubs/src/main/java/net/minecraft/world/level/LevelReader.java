// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    boolean isClientSide();

    default boolean hasChunkAt(BlockPos pos) { return true; }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default int getRawBrightness(BlockPos pos, int skyDarken) { return 15; }

    default int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, 0); }

    /** The y above the highest block the heightmap counts in that column. */
    default int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        for (int y = getMinBuildHeight() + getHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    default net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        return net.minecraft.world.level.biome.Biome.holder(net.minecraft.world.level.biome.Biomes.PLAINS);
    }
}
