// Part of the host stand-in: a plain replacement of NeoForge 21.1's ComputeFovModifierEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;

public class ComputeFovModifierEvent extends net.neoforged.bus.api.Event {
    private final Player player;
    private final float fovModifier;
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        this.player = player;
        this.fovModifier = fovModifier;
        this.newFovModifier = fovModifier;
    }

    public Player getPlayer() { return player; }

    public float getFovModifier() { return fovModifier; }

    public float getNewFovModifier() { return newFovModifier; }

    public void setNewFovModifier(float newFovModifier) { this.newFovModifier = newFovModifier; }
}
