// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Input: the movement keys of this tick.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {}
}
