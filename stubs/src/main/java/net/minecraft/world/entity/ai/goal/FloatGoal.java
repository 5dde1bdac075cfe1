// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FloatGoal, with only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Keeps the mob swimming upward while it is in water. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; }

    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public void tick() { mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.04, 0.0)); }
}
