// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockAndTintGetter {
    boolean isClientSide();

    default boolean hasChunkAt(BlockPos pos) { return true; }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default int getRawBrightness(BlockPos pos, int skyDarken) { return 15; }

    default int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, 0); }
}
