// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ChunkPos, with only the members the mod calls.
package net.minecraft.world.level;

public class ChunkPos {
}
