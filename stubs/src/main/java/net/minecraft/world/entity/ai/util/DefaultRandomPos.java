// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DefaultRandomPos, with only the members the mod calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** A random spot within radius (and verticalDistance) on the far side of the mob from avoid; null after 10 misses. */
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int verticalDistance, Vec3 avoid) {
        Vec3 away = mob.position().subtract(avoid);
        RandomSource random = mob.getRandom();
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = random.nextInt(2 * radius + 1) - radius;
            int dy = random.nextInt(2 * verticalDistance + 1) - verticalDistance;
            int dz = random.nextInt(2 * radius + 1) - radius;
            if (dx * away.x + dz * away.z < 0) {
                dx = -dx;
                dz = -dz;
            }
            BlockPos pos = BlockPos.containing(mob.getX() + dx, mob.getY() + dy, mob.getZ() + dz);
            if (mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
