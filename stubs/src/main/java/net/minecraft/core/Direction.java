// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Direction, with only the members the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * The six faces with their unit steps, rotations and yaw conversions.
 */
public enum Direction {
    DOWN(0, -1, 0, "down"),
    UP(0, 1, 0, "up"),
    NORTH(0, 0, -1, "north"),
    SOUTH(0, 0, 1, "south"),
    WEST(-1, 0, 0, "west"),
    EAST(1, 0, 0, "east");

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final String name;

    Direction(int stepX, int stepY, int stepZ, String name) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.name = name;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Vec3i getNormal() { return new Vec3i(stepX, stepY, stepZ); }

    public String getName() { return name; }

    public String getSerializedName() { return name; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /**
     * Minecraft throws for UP and DOWN; this stub returns them unchanged.
     */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> this;
        };
    }

    /**
     * So UP gives DOWN and DOWN gives UP in this stub, where Minecraft throws.
     */
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    public int get2DDataValue() {
        return switch (this) {
            case SOUTH -> 0;
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> -1;
        };
    }

    public float toYRot() { return (float) ((get2DDataValue() & 3) * 90); }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Minecraft starts from Float.MIN_VALUE instead, so a zero vector yields NORTH there but
        // DOWN here.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > bestDot) { best = d; bestDot = dot; }
        }
        return best;
    }

    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[index];
    }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }

        public boolean isVertical() { return this == Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        public Direction getRandomDirection(RandomSource random) { return faces.get(random.nextInt(faces.size())); }

        public boolean test(Direction d) { return d != null && faces.contains(d); }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
