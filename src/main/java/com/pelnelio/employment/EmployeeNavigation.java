/*
 * Drives one employee toward a station block by choosing a free standing spot near it from which
 * the block can be worked, pathing there and watching the route for progress. approach is called
 * repeatedly and reports ARRIVED once the current position passes the working checks. It reports
 * MOVING while a route advances, BLOCKED when no spot is reachable or the target is cooling down,
 * and UNLOADED when the chunk is missing. Stalled standing spots and unreachable destinations are
 * remembered with game-time expiries, so they are skipped for a while.
 */
package com.pelnelio.employment;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.mixing.Mixing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Owns one worker's route attempt toward a station and verifies the final
 * collision-aware working position. */
final class EmployeeNavigation {
    enum Result { ARRIVED, MOVING, BLOCKED, UNLOADED }

    private final EmployeeEntity employee;
    /**
     * Maps a destination to the game time before which it is not retried; an entry is added for
     * 100 ticks when no path is found.
     */
    private final java.util.Map<BlockPos, Long> blockedTargets = new java.util.HashMap<>();
    /**
     * Standing spots abandoned after a stalled or lost route, kept for 200 ticks and cleared when
     * the destination changes.
     */
    private final java.util.Map<BlockPos, Long> rejectedPositions = new java.util.HashMap<>();
    private BlockPos target, standing;
    /**
     * Progress tracking for route: the last node index seen, the closest squared distance to the
     * next node, and the game time of the last improvement.
     */
    private Path route; private int lastNode; private double bestNodeDistance;
    private long lastProgress;

    EmployeeNavigation(EmployeeEntity employee) { this.employee = employee; }

    /**
     * Leaves both expiry maps intact, so cooldowns and rejected spots survive a reset.
     */
    void reset() { target = null; standing = null; route = null; }

    boolean coolingDown(BlockPos pos) {
        // A destination that was never blocked reads as 0 and so is not cooling down.
        return blockedTargets.getOrDefault(pos, 0L) > employee.level().getGameTime();
    }

    /** Station blocks are worked from in front of their facing side, or from a ring around
     * them when they have no facing; any other block accepts every position. */
    static boolean stationPosition(BlockState state, Vec3 feet, BlockPos pos) {
        boolean station = state.is(Mixing.TABLE) || state.is(Mixing.CHEMICAL_STATION)
                || state.is(ModBlocks.COOKING_VAT) || state.is(ModBlocks.GROWING_BED)
                || state.is(ModBlocks.HASH_PRESS) || state.is(ModBlocks.DRYING_RACK) || state.getBlock() instanceof AbstractFurnaceBlock;
        if (!station) return true;
        // Offsets are measured from the bottom center of the station block.
        Vec3 offset = feet.subtract(Vec3.atBottomCenterOf(pos));
        // Feet more than 0.55 blocks above or below the block's base fail at once.
        if (Math.abs(offset.y) > 0.55D) return false;
        net.minecraft.world.level.block.state.properties.DirectionProperty property =
                net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
        if (state.hasProperty(property)) {
            net.minecraft.core.Direction front = state.getValue(property);
            // forward projects the offset onto the facing direction and side onto its
            // perpendicular; facing north (step 0, -1) with offset (0.2, 0, -1) gives forward 1
            // and side -0.2, which passes.
            double forward = offset.x * front.getStepX() + offset.z * front.getStepZ();
            double side = offset.x * front.getStepZ() - offset.z * front.getStepX();
            return forward >= 0.65D && forward <= 1.65D && Math.abs(side) <= 0.55D;
        }
        // Without a facing, any horizontal distance between 0.65 and 1.65 blocks from the center
        // counts.
        double distanceSqr = offset.x * offset.x + offset.z * offset.z;
        return distanceSqr >= 0.65D * 0.65D && distanceSqr <= 1.65D * 1.65D;
    }

    private boolean canWorkFrom(Vec3 feet, BlockPos destination) {
        Vec3 center = Vec3.atCenterOf(destination);
        if (!stationPosition(employee.level().getBlockState(destination), feet, destination)) return false;
        // A squared limit of 7 means the block center must be within about 2.65 blocks of the
        // feet.
        if (feet.distanceToSqr(center) > 7D) return false;
        Vec3 eye = feet.add(0D, employee.getEyeHeight(), 0D);
        // The ray uses collision shapes and ignores fluids; it passes when nothing is hit or when
        // the first hit is the station itself.
        BlockHitResult ray = employee.level().clip(new ClipContext(eye, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, employee));
        return ray.getType() == HitResult.Type.MISS || ray.getBlockPos().equals(destination);
    }

    /** Moves toward a working position; unreachable targets cool down before being retried. */
    Result approach(BlockPos destination) {
        Level level = employee.level();
        PathNavigation navigation = employee.getNavigation();
        long now = level.getGameTime();
        // Stopping and resetting here drops the route, so a later reload starts a fresh search.
        if (!level.hasChunkAt(destination)) { navigation.stop(); reset(); return Result.UNLOADED; }
        // Checked before the cooldown and route logic, so an employee already in a valid spot
        // works without pathing and any cooldown on this destination is lifted.
        if (canWorkFrom(employee.position(), destination)) {
            navigation.stop(); reset(); blockedTargets.remove(destination);
            Vec3 center = Vec3.atCenterOf(destination);
            employee.getLookControl().setLookAt(center.x, center.y, center.z);
            // atan2 measures from +X, and subtracting 90 converts to Minecraft yaw where 0 faces
            // +Z; a target straight along +Z gives atan2(1, 0) = 90 and yaw 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(center.z - employee.getZ(), center.x - employee.getX())) - 90D);
            employee.setYRot(yaw); employee.setYBodyRot(yaw); employee.setYHeadRot(yaw);
            // Swings the arm once every 20 ticks while working.
            if (employee.tickCount % 20 == 0) employee.swing(InteractionHand.MAIN_HAND);
            return Result.ARRIVED;
        }
        // A new destination discards the old route and its rejected spots, which only applied to
        // the previous target.
        if (!destination.equals(target)) { navigation.stop(); reset(); target = destination.immutable(); rejectedPositions.clear(); }
        if (coolingDown(destination)) { navigation.stop(); return Result.BLOCKED; }
        if (route != null) {
            if (!navigation.isDone() && navigation.getPath() == route) {
                int node = route.getNextNodeIndex();
                double distanceSqr = employee.position().distanceToSqr(route.getNextEntityPos(employee));
                // Progress means reaching a new node or getting more than 0.04 closer, in squared
                // distance, to the next one.
                if (node != lastNode || distanceSqr < bestNodeDistance - 0.04D) {
                    lastNode = node; bestNodeDistance = distanceSqr; lastProgress = now;
                }
                // Up to 100 ticks without progress are tolerated; after that, or once navigation
                // has finished or switched paths without arriving, the route is dropped.
                if (now - lastProgress < 100L) return Result.MOVING;
            }
            // The spot the failed route aimed for is skipped for 200 ticks, so the next search
            // picks another.
            if (standing != null) rejectedPositions.put(standing, now + 200L);
            route = null; navigation.stop();
        }
        // Expired entries are pruned before the search so they stop excluding candidates.
        rejectedPositions.entrySet().removeIf(entry -> entry.getValue() <= now);
        blockedTargets.entrySet().removeIf(entry -> entry.getValue() <= now);
        List<BlockPos> candidates = new ArrayList<>();
        // Scans 75 positions, 5 by 5 horizontally over three layers around the destination.
        for (int dy = -1; dy <= 1; dy++) for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos pos = destination.offset(dx, dy, dz);
                if (rejectedPositions.containsKey(pos)) continue;
                if (!level.hasChunkAt(pos) || !level.hasChunkAt(pos.above()) || !level.hasChunkAt(pos.below())
                        || !level.getFluidState(pos).isEmpty()) continue;
                VoxelShape floor = level.getBlockState(pos.below()).getCollisionShape(level, pos.below());
                if (floor.isEmpty()) continue;
                // Feet height comes from the top of the floor's collision shape: a full block
                // gives pos.y and a bottom slab gives pos.y - 0.5.
                Vec3 feet = new Vec3(pos.getX() + .5D, pos.getY() - 1 + floor.max(net.minecraft.core.Direction.Axis.Y), pos.getZ() + .5D);
                if (!canWorkFrom(feet, destination)) continue;
                // The employee's box is moved to those feet and shrunk by 0.01, so merely touching
                // neighboring faces does not count as a collision.
                AABB box = employee.getBoundingBox().move(feet.subtract(employee.position())).deflate(.01D);
                if (level.noCollision(employee, box)) candidates.add(pos);
            }
        // Sorted nearest first, so on equal scores the closer spot wins, because a later candidate
        // must score strictly lower.
        candidates.sort(Comparator.comparingDouble(pos -> employee.distanceToSqr(Vec3.atBottomCenterOf(pos))));
        Path best = null; BlockPos bestPosition = null; double bestScore = Double.MAX_VALUE;
        for (BlockPos pos : candidates) {
            Path candidate = navigation.createPath(pos, 0);
            // Paths that stop short or end on another block are discarded, since the employee must
            // stand exactly on the checked spot.
            if (candidate == null || !candidate.canReach() || candidate.getEndNode() == null
                    || !candidate.getEndNode().asBlockPos().equals(pos)) continue;
            // Node count dominates and distance breaks ties: 12 nodes at squared distance 25
            // scores 12.025.
            double score = candidate.getNodeCount() + employee.distanceToSqr(Vec3.atBottomCenterOf(pos)) * .001D;
            if (score < bestScore) { best = candidate; bestPosition = pos; bestScore = score; }
        }
        // lastNode -1 and a maximal best distance make the next tick register progress
        // immediately.
        if (best != null && navigation.moveTo(best, 1D)) { route = best; standing = bestPosition; lastNode = -1; bestNodeDistance = Double.MAX_VALUE; lastProgress = now; return Result.MOVING; }
        // With no usable spot, the destination is blocked for 100 ticks.
        navigation.stop(); blockedTargets.put(destination.immutable(), now + 100L); return Result.BLOCKED;
    }
}
