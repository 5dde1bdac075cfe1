// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ParticleEngine: the particle providers
// and sprite sets by particle type, and the client's live particles, ticked with the client.
package net.minecraft.client.particle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;

/**
 * Keeps particle providers and sprite sets by particle type, and the live particles that tick()
 * advances; unlike vanilla, which keeps live particles in one queue per render type, it holds them
 * all in one list and never draws them.
 */
public class ParticleEngine implements ResourceManagerReloadListener {
    private static final ResourceLocation PARTICLES_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    protected ClientLevel level;
    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ResourceLocation, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Queue<Particle> particlesToAdd = new ArrayDeque<>();

    /**
     * Starts with no providers, unlike vanilla, whose constructor registers every built-in
     * particle type; the texture manager is ignored.
     */
    public ParticleEngine(ClientLevel level, TextureManager textureManager) { this.level = level; }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet set = new MutableSpriteSet();
        spriteSets.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), set);
        providers.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), registration.create(set));
    }

    /** Each sprite set takes the textures that its assets/NS/particles/NAME.json lists (none: the set stays empty). */
    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        for (Map.Entry<ResourceLocation, MutableSpriteSet> e : spriteSets.entrySet()) {
            String path = "assets/" + e.getKey().getNamespace() + "/particles/" + e.getKey().getPath() + ".json";
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            // Reads the description from the classpath, not through the given resource manager as
            // vanilla does.
            try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                for (JsonElement texture : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("textures")) {
                    sprites.add(new TextureAtlasSprite(PARTICLES_ATLAS, ResourceLocation.parse(texture.getAsString())));
                }
            } catch (java.io.IOException ex) {
                throw new IllegalStateException("Failed to load description for particle " + e.getKey(), ex);
            }
            e.getValue().rebind(sprites);
        }
    }

    /** A new particle from the type's provider, added to the live ones; null when the type has no provider. */
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
        return provider == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void add(Particle particle) { particlesToAdd.add(particle); }

    /** Ticks the live particles, drops the dead ones, then takes in the ones added since. */
    public void tick() {
        // There is no cap on live particles here; vanilla drops the oldest of a render type beyond
        // 16384.
        particles.removeIf(p -> {
            p.tick();
            return !p.isAlive();
        });
        for (Particle p; (p = particlesToAdd.poll()) != null; ) particles.add(p);
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
        particlesToAdd.clear();
    }

    public String countParticles() { return String.valueOf(particles.size()); }

    /** The stand-in's view of the live particles, oldest first. */
    public List<Particle> particles() { return List.copyOf(particles); }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites = List.of();

        @Override
        public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / lifetime); }

        @Override
        public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }

        public void rebind(List<TextureAtlasSprite> sprites) { this.sprites = List.copyOf(sprites); }
    }
}
