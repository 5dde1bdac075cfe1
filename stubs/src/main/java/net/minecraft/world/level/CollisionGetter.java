// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's CollisionGetter, with only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    default boolean noCollision(AABB box) { return noCollision(null, box); }

    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /** True when no block collision shape overlaps the box (the stand-in has no colliding entities). */
    default boolean noCollision(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX) - 1, y0 = (int) Math.floor(box.minY) - 1, z0 = (int) Math.floor(box.minZ) - 1;
        int x1 = (int) Math.floor(box.maxX), y1 = (int) Math.floor(box.maxY), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            for (AABB shape : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (shape.move(x, y, z).intersects(box)) return false;
            }
        }
        return true;
    }
}
