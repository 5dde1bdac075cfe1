// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ChunkGenerator, with only the members the mod calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
