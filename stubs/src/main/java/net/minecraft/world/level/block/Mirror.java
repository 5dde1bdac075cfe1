// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Mirror.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK
}
