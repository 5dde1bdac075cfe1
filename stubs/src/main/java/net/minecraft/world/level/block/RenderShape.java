// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderShape.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
