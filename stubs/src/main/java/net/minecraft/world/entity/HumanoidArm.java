// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's HumanoidArm, with only the members the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
