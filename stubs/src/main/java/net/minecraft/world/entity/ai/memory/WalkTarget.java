// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's WalkTarget, with only the members the mod calls.
package net.minecraft.world.entity.ai.memory;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class WalkTarget {
    /**
     * Unlike Minecraft's, this stub has no getTarget, so the supplied position cannot be read
     * back.
     */
    private final Supplier<Vec3> target;
    private final float speedModifier;
    private final int closeEnoughDist;

    private WalkTarget(Supplier<Vec3> target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    public WalkTarget(Entity entity, float speedModifier, int closeEnoughDist) { this(entity::position, speedModifier, closeEnoughDist); }

    public WalkTarget(Vec3 pos, float speedModifier, int closeEnoughDist) { this(() -> pos, speedModifier, closeEnoughDist); }

    public WalkTarget(BlockPos pos, float speedModifier, int closeEnoughDist) { this(Vec3.atBottomCenterOf(pos), speedModifier, closeEnoughDist); }

    public float getSpeedModifier() { return speedModifier; }

    public int getCloseEnoughDist() { return closeEnoughDist; }
}
