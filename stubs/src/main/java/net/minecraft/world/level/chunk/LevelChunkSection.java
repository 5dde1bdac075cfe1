// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LevelChunkSection, with only the members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The 16x16x16 cube of a chunk starting at bottomY, read from the level. */
public class LevelChunkSection {
    private final Level level;
    private final ChunkPos chunkPos;
    private final int bottomY;

    public LevelChunkSection(Level level, ChunkPos chunkPos, int bottomY) {
        this.level = level;
        this.chunkPos = chunkPos;
        this.bottomY = bottomY;
    }

    void forEachPos(Consumer<BlockPos> action) {
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            action.accept(new BlockPos(chunkPos.getMinBlockX() + x, bottomY + y, chunkPos.getMinBlockZ() + z));
        }
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        boolean[] found = {false};
        forEachPos(pos -> found[0] |= !found[0] && predicate.test(level.getBlockState(pos)));
        return found[0];
    }

    public boolean hasOnlyAir() { return !maybeHas(state -> !state.isAir()); }
}
