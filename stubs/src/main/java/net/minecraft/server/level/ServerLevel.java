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

    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) { return 0; }
}
