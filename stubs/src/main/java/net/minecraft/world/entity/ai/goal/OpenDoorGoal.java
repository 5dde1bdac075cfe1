// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's OpenDoorGoal, with only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Opens doors on the mob's path; the stand-in has no door blocks, so it never starts. */
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean canUse() { return false; }
}
