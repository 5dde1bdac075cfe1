// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MinecraftServer: the stand-in server that holds the levels and the players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    private static MinecraftServer current;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        current = this;
        // Data load: NeoForge builds the trade tables from the trade events.
        net.neoforged.neoforge.common.VillagerTradingManager.loadTrades(net.minecraft.core.RegistryAccess.BUILTIN);
        // Data load: the recipes of the data packs on the class path.
        recipeManager.loadFromClassPath();
        // Data load: the data-driven registries' entries (damage types) of the data packs on the class path.
        net.minecraft.resources.RegistryDataLoader.load();
    }

    /** The running server (the stand-in runs one at a time). */
    public static MinecraftServer current() { return current; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager(net.minecraft.core.RegistryAccess.BUILTIN);

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipeManager; }

    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public List<ServerPlayer> getPlayers() { return players; }

    public int getTickCount() { return tickCount; }

    /** One server tick: the tick events around every level's tick. */
    public void tickServer() {
        tickCount++;
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Pre(level));
            level.tick();
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(level));
        }
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Post(this));
    }

    public void tickServer(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public ServerAdvancementManager getAdvancements() { return advancements; }

    private final net.minecraft.server.players.PlayerList playerList = new net.minecraft.server.players.PlayerList(this);

    public net.minecraft.server.players.PlayerList getPlayerList() { return playerList; }
}
