// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockPos, with only the members the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Integer block positions: packing to a long, steps to neighbours, box iteration and a mutable
 * form.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Position pos) { return containing(pos.x(), pos.y(), pos.z()); }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | ((long) getY() & 0xFFFL);
    }

    public static long asLong(int x, int y, int z) { return new BlockPos(x, y, z).asLong(); }

    public BlockPos offset(int dx, int dy, int dz) {
        // On a MutableBlockPos a zero offset returns that same mutable object in this stub;
        // Minecraft's MutableBlockPos returns an immutable copy.
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }

    public BlockPos relative(Direction direction) { return relative(direction, 1); }

    public BlockPos relative(Direction direction, int n) {
        return offset(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n);
    }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public BlockPos north() { return offset(0, 0, -1); }

    public BlockPos south() { return offset(0, 0, 1); }

    public BlockPos west() { return offset(-1, 0, 0); }

    public BlockPos east() { return offset(1, 0, 0); }

    public BlockPos immutable() { return this; }

    public net.minecraft.world.phys.Vec3 getCenter() {
        return new net.minecraft.world.phys.Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5);
    }

    /**
     * Minecraft reuses one mutable cursor with z outermost; this stub lists separate positions
     * with y outermost, so (0,0,0)-(1,1,1) gives (0,0,0), (1,0,0), (0,0,1) first.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
            for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    /** A position the caller moves around; the stand-in copies on every move, like immutable(). */
    public static class MutableBlockPos extends BlockPos {
        private int mx;
        private int my;
        private int mz;

        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) {
            super(0, 0, 0);
            set(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            mx = x;
            my = y;
            mz = z;
            return this;
        }

        public MutableBlockPos setWithOffset(Vec3i base, int dx, int dy, int dz) {
            return set(base.getX() + dx, base.getY() + dy, base.getZ() + dz);
        }

        @Override
        public int getX() { return mx; }

        @Override
        public int getY() { return my; }

        @Override
        public int getZ() { return mz; }

        @Override
        public BlockPos immutable() { return new BlockPos(mx, my, mz); }

        @Override
        public boolean equals(Object o) {
            return o instanceof Vec3i v && v.getX() == mx && v.getY() == my && v.getZ() == mz;
        }

        @Override
        public int hashCode() { return (my + mz * 31) * 31 + mx; }
    }
}
