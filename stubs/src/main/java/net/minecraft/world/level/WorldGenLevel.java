// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's WorldGenLevel.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
    net.minecraft.server.level.ServerLevel getLevel();

    default long getSeed() { return 0L; }
}
