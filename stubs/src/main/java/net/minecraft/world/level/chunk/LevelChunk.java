// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LevelChunk, with only the members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A view of the level's blocks in one chunk column (the stand-in's level keeps its blocks itself). */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() { return level; }

    @Override
    public LevelAccessor getWorldForge() { return level; }

    @Override
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] sections = new LevelChunkSection[level.getHeight() >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(level, chunkPos, level.getMinBuildHeight() + (i << 4));
        return sections;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (LevelChunkSection section : getSections()) {
            section.forEachPos(pos -> {
                BlockEntity be = level.getBlockEntity(pos);
                if (be != null) out.put(pos, be);
            });
        }
        return out;
    }
}
