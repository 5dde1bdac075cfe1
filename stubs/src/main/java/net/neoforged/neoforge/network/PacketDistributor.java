// Part of the host stand-in: a plain replacement of NeoForge 21.1's PacketDistributor: sends payloads to the server or to players.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Each payload reaches the server handler through NetworkRegistry before this returns, unlike
     * NeoForge, which sends it over the client's connection.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToServer(payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToServer(p);
    }

    /**
     * Likewise each payload is decoded and handled at once, with no network connection in between.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToClient(player, payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToClient(player, p);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player p : level.players()) if (p instanceof ServerPlayer sp) sendToPlayer(sp, payload, payloads);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer sp : net.minecraft.server.MinecraftServer.current().getPlayers()) sendToPlayer(sp, payload, payloads);
    }

    /** The stand-in tracks every entity for every player in the same level. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player p : entity.level().players()) if (p != entity && p instanceof ServerPlayer sp) sendToPlayer(sp, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload, payloads);
        sendToPlayersTrackingEntity(entity, payload, payloads);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player p : level.players()) {
            if (p != excluded && p instanceof ServerPlayer sp && sp.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(sp, payload, payloads);
        }
    }
}
