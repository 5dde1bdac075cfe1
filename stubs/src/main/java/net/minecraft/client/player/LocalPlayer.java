// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    /** The movement keys of this tick (the stand-in has no keyboard: they stay as set). */
    public Input input = new Input();

    /** The client's connection, here straight to the server player that speaks for it. */
    public final net.minecraft.client.multiplayer.ClientPacketListener connection;

    public LocalPlayer(Level level, net.minecraft.client.multiplayer.ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.connection = connection;
    }

    /** Closes the menu here and (vanilla's close packet) the server player's menu of the same id, then the screen. */
    @Override
    public void closeContainer() {
        net.minecraft.server.level.ServerPlayer server = connection.serverPlayer();
        if (server.containerMenu.containerId == containerMenu.containerId) server.doCloseContainer();
        clientSideCloseContainer();
    }

    /** The client's side alone, as when the server closed the menu: the menu here, then the screen. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }

    /** A message for the action bar shows over the hotbar; any other goes to the chat. */
    @Override
    public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) {
        net.minecraft.client.gui.Gui gui = net.minecraft.client.Minecraft.getInstance().gui;
        if (actionBar) gui.setOverlayMessage(message, false); else gui.getChat().addMessage(message);
    }

    /** The movement keys are read, then NeoForge's MovementInputUpdateEvent may change them. */
    @Override
    public void aiStep() {
        input.tick(isShiftKeyDown(), 0.3F);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.MovementInputUpdateEvent(this, input));
        super.aiStep();
    }
}
