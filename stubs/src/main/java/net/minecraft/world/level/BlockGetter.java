// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Walks the blocks the segment passes through and returns the first shape it hits, or a miss at the end. */
    default net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        // The game steps cell by cell and also tests fluid shapes per the fluid mode. This stub
        // samples points 0.05 apart and tests block shapes only.
        net.minecraft.world.phys.Vec3 from = context.getFrom(), to = context.getTo();
        net.minecraft.world.phys.Vec3 delta = to.subtract(from);
        int steps = (int) Math.ceil(delta.length() / 0.05) + 1;
        java.util.Set<BlockPos> seen = new java.util.HashSet<>();
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.add(delta.scale(Math.min(1.0, i / (double) steps))));
            if (!seen.add(pos)) continue;
            net.minecraft.world.phys.BlockHitResult best = net.minecraft.world.phys.AABB.clip(
                    context.getBlockShape(getBlockState(pos), this, pos).toAabbs(), from, to, pos);
            if (best != null) return best;
        }
        net.minecraft.world.phys.Vec3 back = from.subtract(to);
        return net.minecraft.world.phys.BlockHitResult.miss(to,
                net.minecraft.core.Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }

    default int getHeight() { return 384; }

    default int getMinBuildHeight() { return -64; }
}
