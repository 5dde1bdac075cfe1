// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AABB, with only the members the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }

    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public static AABB ofSize(Vec3 center, double dx, double dy, double dz) {
        return new AABB(center.x - dx / 2, center.y - dy / 2, center.z - dz / 2, center.x + dx / 2, center.y + dy / 2, center.z + dz / 2);
    }

    public static AABB unitCubeFromLowerCorner(Vec3 v) { return new AABB(v.x, v.y, v.z, v.x + 1, v.y + 1, v.z + 1); }

    public AABB inflate(double d) { return inflate(d, d, d); }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(dx < 0 ? minX + dx : minX, dy < 0 ? minY + dy : minY, dz < 0 ? minZ + dz : minZ,
            dx > 0 ? maxX + dx : maxX, dy > 0 ? maxY + dy : maxY, dz > 0 ? maxZ + dz : maxZ);
    }

    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public double getXsize() { return maxX - minX; }

    public double getYsize() { return maxY - minY; }

    public double getZsize() { return maxZ - minZ; }

    public AABB deflate(double d) { return inflate(-d); }

    /** The nearest entry of the segment start..end into the boxes (relative to pos), or null. */
    public static net.minecraft.world.phys.BlockHitResult clip(Iterable<AABB> boxes, Vec3 start, Vec3 end, net.minecraft.core.BlockPos pos) {
        Vec3 delta = end.subtract(start);
        double bestT = Double.MAX_VALUE;
        net.minecraft.core.Direction bestFace = null;
        for (AABB local : boxes) {
            AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
            double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
            double[] from = {start.x, start.y, start.z}, d = {delta.x, delta.y, delta.z};
            double enter = 0.0, exit = 1.0;
            int axis = -1;
            boolean miss = false;
            for (int i = 0; i < 3 && !miss; i++) {
                if (Math.abs(d[i]) < 1.0E-12) {
                    miss = from[i] < min[i] || from[i] > max[i];
                    continue;
                }
                double t0 = ((d[i] > 0 ? min[i] : max[i]) - from[i]) / d[i];
                double t1 = ((d[i] > 0 ? max[i] : min[i]) - from[i]) / d[i];
                if (t0 > enter) { enter = t0; axis = i; }
                exit = Math.min(exit, t1);
                miss = enter > exit;
            }
            // A start inside the box has no entry face, so it is no hit.
            if (miss || axis < 0 || enter >= bestT) continue;
            bestT = enter;
            bestFace = switch (axis) {
                case 0 -> d[0] > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST;
                case 1 -> d[1] > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP;
                default -> d[2] > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH;
            };
        }
        return bestFace == null ? null : new net.minecraft.world.phys.BlockHitResult(start.add(delta.scale(bestT)), bestFace, pos, false);
    }
}
