// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ServerGamePacketListenerImpl, with only the members the mod calls.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection to the server; a player without one is not connected. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }
}
