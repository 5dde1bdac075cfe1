// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MoverType, with only the members the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
