// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Level: block states, block entities, entities, game time and a random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /**
     * The fixed seed makes every level's random sequence repeat from run to run, unlike the game's
     * unseeded source.
     */
    public final RandomSource random = RandomSource.create(42L);
    protected long gameTime;
    protected long dayTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.isClientSide = clientSide;
        this.dimension = dimension;
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();

    public net.minecraft.world.damagesource.DamageSources damageSources() { return damageSources; }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager(RegistryAccess.BUILTIN);

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipeManager; }

    @Override
    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { this.dayTime = time; }

    /**
     * Day here is the first half of each 24000-tick cycle, e.g. dayTime 30000 gives 6000, which is
     * day. The game derives day from sky darkness.
     */
    public boolean isDay() { return dayTime % 24000L < 12000L; }

    public boolean isNight() { return !isDay(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.immutable());
        // Unset positions read as plain air even outside the build height, where the game gives
        // void air.
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.immutable()); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, false);
            BlockEntity oldBe = blockEntities.remove(pos);
            if (oldBe != null) oldBe.setRemoved();
            if (state.hasBlockEntity()) {
                BlockEntity be = state.newBlockEntity(pos);
                if (be != null) setBlockEntity(be);
            }
            state.onPlace(this, pos, old, false);
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        // Light sources are kept in this set only for getRawBrightness; there is no light engine.
        if (state.getLightEmission() > 0) lights.add(pos); else lights.remove(pos);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        // Vanilla's shape updates (unless UPDATE_KNOWN_SHAPE): each neighbour's updateShape, kept or destroyed.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && shapeDepth < 512) {
            shapeDepth++;
            try {
                for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                    BlockPos next = pos.relative(d);
                    BlockState neighbour = getBlockState(next);
                    Block.updateOrDestroy(neighbour, neighbour.updateShape(d.getOpposite(), state, this, next, pos), this, next, flags & -34);
                }
            } finally {
                shapeDepth--;
            }
        }
        return true;
    }

    private int shapeDepth;

    private final java.util.Set<BlockPos> lights = new java.util.HashSet<>();

    /**
     * Plain light: sky light (less skyDarken) where no full opaque block stands above in the column, else 0;
     * block light falls by one per block (Manhattan distance) from each light source, through anything.
     */
    @Override
    public int getRawBrightness(BlockPos pos, int skyDarken) {
        int light = 15 - skyDarken;
        for (BlockPos above = pos.above(); above.getY() < getMaxBuildHeight() && light > 0; above = above.above()) {
            if (getBlockState(above).isSolidRender(this, above)) light = 0;
        }
        for (BlockPos source : lights) light = Math.max(light, getBlockState(source).getLightEmission() - source.distManhattan(pos));
        return Math.max(light, 0);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.immutable());
        if (be != null) be.setRemoved();
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursion) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && this instanceof net.minecraft.server.level.ServerLevel server) {
            Block.dropResources(state, server, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        }
        // This always leaves air, where the game puts back the block's fluid, and it plays no
        // break effect.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Every chunk counts as present and loaded.
     */
    @Override
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public boolean isLoaded(BlockPos pos) { return true; }

    @Override
    public int getMinBuildHeight() { return -64; }

    @Override
    public int getHeight() { return 384; }

    public int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void blockUpdated(BlockPos pos, Block block) {}

    /**
     * This is a no-op, so no neighbour ever gets neighborChanged.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {}

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player p : players()) {
            double d = p.distanceToSqr(from);
            // Unlike the game, spectators are not skipped.
            if (p != from && (maxDistance < 0 || d < maxDistance * maxDistance) && d < bestDist) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.isAlive() && box.intersects(e.getBoundingBox()) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && box.intersects(e.getBoundingBox())) out.add(e);
        return out;
    }

    /**
     * Sounds, particles and entity events are dropped.
     */
    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player player, double x, double y, double z, net.minecraft.core.Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    @Override
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void broadcastEntityEvent(Entity entity, byte event) {}

    private final java.util.Set<Long> loadedChunks = new java.util.HashSet<>();

    /**
     * A chunk is a view of the level's blocks in its column. Asking for one loads it: the first time, a
     * server level posts ChunkEvent.Load (the stand-in generates nothing: its chunks come as saved).
     */
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int x, int z) {
        net.minecraft.world.level.chunk.LevelChunk chunk = new net.minecraft.world.level.chunk.LevelChunk(this, new ChunkPos(x, z));
        if (!isClientSide && loadedChunks.add(ChunkPos.asLong(x, z))) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ChunkEvent.Load(chunk, false));
        }
        return chunk;
    }

    public boolean hasChunk(int x, int z) { return isClientSide || loadedChunks.contains(ChunkPos.asLong(x, z)); }

    public net.minecraft.world.level.chunk.LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    private final Map<Long, ResourceKey<net.minecraft.world.level.biome.Biome>> biomes = new HashMap<>();

    @Override
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        // There is one biome per chunk column here; the game keeps one per 4x4x4 cell.
        return net.minecraft.world.level.biome.Biome.holder(biomes.getOrDefault(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), net.minecraft.world.level.biome.Biomes.PLAINS));
    }

    /** The stand-in's world generator: sets the biome of a whole chunk (plains until set). */
    public void setBiome(ChunkPos pos, ResourceKey<net.minecraft.world.level.biome.Biome> biome) { biomes.put(pos.toLong(), biome); }

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Each call adds an entry, so a repeated schedule runs again. The game keeps one tick per
        // position and block.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick t : scheduledTicks) if (t.pos().equals(pos) && t.block() == block) return true;
        return false;
    }

    /** Chance per tick that a randomly ticking block gets its random tick (vanilla: 3 per 16x16x16 section). */
    public static final int RANDOM_TICK_SPEED = 3;

    /**
     * One server tick of the level: the clock, due scheduled block ticks, random ticks, block entity
     * tickers and entities, with NeoForge's tick events around the entities.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.due() <= gameTime && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block()) && this instanceof net.minecraft.server.level.ServerLevel server) state.tick(server, t.pos(), random);
        }
        if (this instanceof net.minecraft.server.level.ServerLevel server) {
            for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
                // Each randomly ticking block is tried on its own with chance 3/4096, about once
                // per 1365 ticks. That is the game's average for three picks per 4096-block
                // section.
                if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED && getBlockState(e.getKey()) == e.getValue()) {
                    e.getValue().randomTick(server, e.getKey(), random);
                }
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof net.minecraft.world.level.block.EntityBlock eb)) continue;
            tickBlockEntity(eb, be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) {
                entities.remove(e);
                continue;
            }
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Pre(e));
            if (e instanceof Player p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(p));
            e.tick();
            if (e instanceof Player p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(p));
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(e));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(net.minecraft.world.level.block.EntityBlock block, T be) {
        net.minecraft.world.level.block.entity.BlockEntityTicker<T> ticker =
            block.getTicker(this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }
}
