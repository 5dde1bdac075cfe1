// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ChunkAccess, with only the members the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) { this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }

    public abstract LevelChunkSection[] getSections();

    /** NeoForge's IChunkAccessExtension: the level the chunk belongs to, where known. */
    public LevelAccessor getWorldForge() { return null; }
}
