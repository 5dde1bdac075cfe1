// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Goal, with only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public boolean isInterruptable() { return true; }

    public void start() {}

    public void stop() {}

    public void tick() {}
}
