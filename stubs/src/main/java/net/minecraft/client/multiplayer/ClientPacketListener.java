// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientPacketListener: the client's connection, here straight to its server player.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    /** The stand-in has no wire: the connection is the server player that speaks for this client. */
    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /** The stand-in's view of the other end. */
    public ServerPlayer serverPlayer() { return serverPlayer; }
}
