// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ServerChunkCache, with only the members the mod calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The stand-in's chunks live in the level; this only hands packets to the players that see an entity. */
public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    /** The chunk if it is loaded (null if nothing asked for it yet); never loads one. */
    public net.minecraft.world.level.chunk.LevelChunk getChunkNow(int x, int z) { return level.hasChunk(x, z) ? level.getChunk(x, z) : null; }

    /** Every player in the same level tracks every entity (as in the stand-in's PacketDistributor). */
    public void broadcast(Entity entity, Packet<?> packet) {
        for (Player p : level.players()) {
            if (p != entity && p instanceof ServerPlayer sp && sp.connection != null) sp.connection.send(packet);
        }
    }

    public void broadcastAndSend(Entity entity, Packet<?> packet) {
        if (entity instanceof ServerPlayer self && self.connection != null) self.connection.send(packet);
        broadcast(entity, packet);
    }
}
