// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Rotation.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}
