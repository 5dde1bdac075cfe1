// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level, GameProfile profile) { super(level, BlockPos.ZERO, 0.0F, profile); }

    /** The FOV factor the game renderer eases toward each tick: 1 (walking, not flying), then NeoForge's ComputeFovModifierEvent. */
    public float getFieldOfViewModifier() {
        return net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ComputeFovModifierEvent(this, 1.0F)).getNewFovModifier();
    }
}
