// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PathNavigation, with only the members the mod calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Finds block paths by a breadth-first search over standable cells (bounded by the follow range,
 * like the real node budget) and walks the mob along the current path, one node at a time.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private float maxVisitedNodesMultiplier = 1.0F;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setMaxVisitedNodesMultiplier(float multiplier) { this.maxVisitedNodesMultiplier = multiplier; }

    /** Whether the mob can stand with its feet in this cell. */
    protected abstract boolean canStandAt(BlockPos pos);

    private double followRange() {
        var instance = mob.getAttribute(Attributes.FOLLOW_RANGE);
        return instance == null ? 16.0 : instance.getValue();
    }

    public Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    /** A path to within accuracy blocks of pos; when none exists, one to the closest cell found, which cannot reach. */
    public Path createPath(BlockPos pos, int accuracy) {
        BlockPos start = mob.blockPosition();
        if (!level.hasChunkAt(pos) || start.distSqr(pos) > followRange() * followRange() * 4) return null;
        int budget = (int) (Math.floor(followRange() * 16.0) * maxVisitedNodesMultiplier);
        Map<BlockPos, BlockPos> parents = new HashMap<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        parents.put(start, start);
        open.add(start);
        BlockPos best = start;
        boolean reached = false;
        while (!open.isEmpty() && parents.size() <= budget) {
            BlockPos current = open.poll();
            if (distance(current, pos) < distance(best, pos)) best = current;
            if (distance(current, pos) <= accuracy) {
                best = current;
                reached = true;
                break;
            }
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                for (int dy : new int[] {0, 1, -1}) {
                    BlockPos next = current.relative(direction).above(dy);
                    if (parents.containsKey(next) || !level.hasChunkAt(next) || !canStandAt(next)) continue;
                    // Stepping up needs room above the head; stepping down, room in the column walked over.
                    if (dy > 0 && !clear(current.above(2)) || dy < 0 && !clear(current.relative(direction).above())) continue;
                    parents.put(next, current);
                    open.add(next);
                    break;
                }
            }
        }
        List<Node> nodes = new ArrayList<>();
        for (BlockPos at = best; ; at = parents.get(at)) {
            nodes.add(0, new Node(at.getX(), at.getY(), at.getZ()));
            if (at.equals(start)) break;
        }
        return new Path(nodes, pos.immutable(), reached);
    }

    private boolean clear(BlockPos pos) { return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty(); }

    private static int distance(BlockPos a, BlockPos b) {
        return Math.max(Math.abs(a.getX() - b.getX()), Math.max(Math.abs(a.getY() - b.getY()), Math.abs(a.getZ() - b.getZ())));
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }

    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    public boolean moveTo(Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speedModifier = speed;
        if (path.getNodeCount() > 0 && path.getNode(0).asBlockPos().equals(mob.blockPosition())) path.advance();
        return true;
    }

    public Path getPath() { return path; }

    public boolean isDone() { return path == null || path.isDone(); }

    public boolean isInProgress() { return !isDone(); }

    public void stop() { path = null; }

    /** Moves the mob toward the next node's centre and advances when it arrives. */
    public void tick() {
        if (isDone()) return;
        Vec3 next = path.getNextEntityPos(mob);
        Vec3 offset = next.subtract(mob.position());
        double horizontal = Math.sqrt(offset.x * offset.x + offset.z * offset.z);
        var speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        double step = (speed == null ? 0.25 : speed.getValue()) * speedModifier * 0.5;
        if (horizontal <= step) {
            mob.setPos(next.x, next.y, next.z);
            path.advance();
        } else {
            mob.setPos(mob.getX() + offset.x / horizontal * step, next.y, mob.getZ() + offset.z / horizontal * step);
        }
        if (horizontal > 1.0E-4) {
            float yaw = (float) (Math.toDegrees(Math.atan2(offset.z, offset.x)) - 90.0);
            mob.setYRot(yaw);
            mob.setYBodyRot(yaw);
        }
    }
}
