// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    /** The movement keys of this tick (the stand-in has no keyboard: they stay as set). */
    public Input input = new Input();

    public LocalPlayer(Level level, GameProfile profile) { super(level, profile); }

    /** The movement keys are read, then NeoForge's MovementInputUpdateEvent may change them. */
    @Override
    public void aiStep() {
        input.tick(isShiftKeyDown(), 0.3F);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.MovementInputUpdateEvent(this, input));
        super.aiStep();
    }
}
