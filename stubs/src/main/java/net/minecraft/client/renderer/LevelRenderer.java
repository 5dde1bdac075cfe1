// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LevelRenderer, with only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /** The stand-in's levels keep no light: every place is lit as full sky and block light (15, 15). */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; }
}
