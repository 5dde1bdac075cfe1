// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ServerLevel: the server's level, which ticks blocks and entities.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerChunkCache getChunkSource() { return chunkSource; }

    @Override
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override
    public ServerLevel getLevel() { return this; }

    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage(registryAccess());

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() { return dataStorage; }

    public net.minecraft.world.entity.Entity getEntity(java.util.UUID uuid) {
        for (net.minecraft.world.entity.Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    /** Sends the particles to every player of this level within 32 blocks; gives how many got them. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket packet = new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(
            type, false, x, y, z, (float) xOffset, (float) yOffset, (float) zOffset, (float) speed, count);
        int sent = 0;
        for (net.minecraft.world.entity.player.Player p : players()) {
            if (p instanceof ServerPlayer sp && sp.connection != null && sp.distanceToSqr(x, y, z) < 32.0 * 32.0) {
                sp.connection.send(packet);
                sent++;
            }
        }
        return sent;
    }

    /** Every player of the level tracks every entity: each new pair starts tracking (NeoForge's StartTracking). */
    @Override
    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
        super.addFreshEntity(entity);
        for (net.minecraft.world.entity.Entity other : getAllEntities()) {
            if (other == entity || other.isRemoved()) continue;
            if (other instanceof ServerPlayer p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking(p, entity));
            if (entity instanceof ServerPlayer p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking(p, other));
        }
        // This is always true here, whatever super did; Minecraft gives false when the entity is
        // not added, as for a duplicate UUID.
        return true;
    }

    /**
     * Vanilla sends a changed block, then its block entity's update packet, to the players whose view (10 chunks)
     * holds it; here to each such player's client.
     */
    @Override
    public void sendBlockUpdated(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
            net.minecraft.world.level.block.state.BlockState newState, int flags) {
        for (net.minecraft.world.entity.player.Player p : players()) {
            if (!(p instanceof ServerPlayer sp) || net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(sp) == null) continue;
            net.minecraft.core.BlockPos at = sp.blockPosition();
            // The radius is fixed at 10 chunks here, where Minecraft uses the server's view
            // distance, and the update goes out at once instead of with the chunk's batched
            // changes at the end of the tick.
            if (Math.max(Math.abs((at.getX() >> 4) - (pos.getX() >> 4)), Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4))) > 10) continue;
            net.minecraft.world.level.block.entity.BlockEntity be = getBlockEntity(pos);
            net.minecraft.client.multiplayer.ClientPacketListener.handleBlockUpdate(pos, newState, be == null ? null : be.getUpdatePacket());
        }
    }
}
