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

    /** Vanilla packets sent to this player, in order; the player's client, if it has one, applies each. */
    private final java.util.List<net.minecraft.network.protocol.Packet<?>> sent = new java.util.ArrayList<>();

    public void send(net.minecraft.network.protocol.Packet<?> packet) {
        sent.add(packet);
        if (net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(player) != null) {
            net.minecraft.client.multiplayer.ClientPacketListener.handle(packet);
        }
    }

    public java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets() { return sent; }
}
