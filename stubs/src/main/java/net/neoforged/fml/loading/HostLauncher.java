// Part of the host stand-in: the launcher. It does the loader's part (FML's) and no more: it finds
// the mod on the class path, builds the mod and game buses, constructs the mod, registers its
// event subscribers, posts the registration and setup events, then opens a server level with one
// player and ticks it.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads one mod roughly as NeoForge's loader would, but in a reduced form. The mod id is the first
 * modId = "..." match found by a regular expression, where the loader parses the whole TOML and
 * can hold several mods in one file. Class files under the TOML's class-path root are listed and
 * loaded without being initialised. The first start is kept for the JVM, and a later call for the
 * other side throws. Instead of generating terrain as a real server does, the world is a fixed
 * grass floor with a single player standing on it.
 */
public final class HostLauncher {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** What the launcher started: the buses, the mod, and the world with its player. */
    public record Started(String modId, Dist dist, IEventBus modBus, Object mod, List<Class<?>> modClasses,
            MinecraftServer server, ServerLevel level, ServerPlayer player) {
        /** Runs the server for the given number of ticks. */
        public void tick(int ticks) { server.tickServer(ticks); }
    }

    private static Started started;

    static {
        // The event bus logs through log4j; the host's log4j writes to the console without a config.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private HostLauncher() {}

    /** Starts the mod once per JVM (the loader loads a mod once); later calls return the same start. */
    public static synchronized Started start(Dist dist) {
        if (started != null) {
            if (started.dist() != dist) throw new IllegalStateException("Already started as " + started.dist());
            return started;
        }
        FMLEnvironment.dist = dist;
        try {
            started = load(dist);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        return started;
    }

    private static Started load(Dist dist) throws ReflectiveOperationException, IOException {
        if (!HostAgent.active()) throw new IllegalStateException("The launcher's agent is not running: start the JVM with -javaagent:<the host-stubs jar>");
        ClassLoader loader = HostLauncher.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No mod on the class path (META-INF/neoforge.mods.toml)");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = MOD_ID.matcher(text);
        if (!m.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
        String modId = m.group(1);
        List<Class<?>> classes = scan(toml, loader);

        // Vanilla's Bootstrap: the game's own registry entries exist before any mod registers or loads data.
        for (Class<?> holder : List.of(net.minecraft.core.component.DataComponents.class, net.minecraft.sounds.SoundEvents.class,
                net.minecraft.world.effect.MobEffects.class, Blocks.class, net.minecraft.world.entity.EntityType.class,
                net.minecraft.world.item.Items.class, net.minecraft.world.item.alchemy.Potions.class,
                net.minecraft.core.particles.ParticleTypes.class, net.minecraft.world.level.block.entity.BlockEntityType.class,
                net.minecraft.world.item.crafting.RecipeType.class, net.minecraft.world.item.crafting.RecipeSerializer.class,
                net.minecraft.world.entity.npc.VillagerProfession.class)) {
            Class.forName(holder.getName(), true, loader);
        }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        Object mod = null;
        for (Class<?> c : classes) {
            Mod annotation = c.getAnnotation(Mod.class);
            // NeoForge's loader also builds mods whose constructors take a ModContainer or a Dist.
            // Here only a public constructor with exactly one IEventBus parameter works. Any other
            // shape makes getConstructor throw NoSuchMethodException, which start wraps in an
            // IllegalStateException.
            if (annotation != null && annotation.value().equals(modId) && Arrays.asList(annotation.dist()).contains(dist)) {
                mod = c.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        if (mod == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        modBus.post(new net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, id)));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        for (Event event : ClientHooks.setupEvents(dist)) modBus.post(event);
        // JEI's part: on the client, the mod's @JeiPlugin classes are registered as JEI would.
        if (dist.isClient()) JeiHost.run(classes);

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        // x and z each run from -8 to 8, giving a 17 by 17 grass floor at y 63. The player is
        // placed just above it at y 64. Nothing else is generated around it.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        }
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        player.moveTo(0.5, 64, 0.5, 0.0F, 0.0F);
        new net.minecraft.server.network.ServerGamePacketListenerImpl(server, player);
        level.addFreshEntity(player);
        server.getPlayers().add(player);
        ClientHooks.connect(dist, player);
        return new Started(modId, dist, modBus, mod, classes, server, level, player);
    }

    /** Every class (but the mixins) in the class-path root that holds the mod's neoforge.mods.toml, loaded without initialising it. */
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws IOException, ClassNotFoundException {
        String url = toml.toString();
        String rootUrl = url.substring(0, url.length() - "META-INF/neoforge.mods.toml".length());
        List<String> names = new ArrayList<>();
        if (rootUrl.startsWith("jar:")) {
            try (FileSystem fs = FileSystems.newFileSystem(java.net.URI.create(rootUrl.substring(0, rootUrl.indexOf("!/") + 2)), java.util.Map.of())) {
                collect(fs.getPath("/"), names);
            }
        } else {
            collect(Path.of(java.net.URI.create(rootUrl)), names);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) if (!HostAgent.isMixin(name)) classes.add(Class.forName(name, false, loader));
        return classes;
    }

    private static void collect(Path root, List<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().equals("module-info.class"))
                .forEach(p -> {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                });
        }
    }

    /** Starts the mod on the client side, ticks the world for a second and prints what the mod registered. */
    public static void main(String[] args) {
        Started s = start(args.length > 0 && args[0].equalsIgnoreCase("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT);
        s.tick(20);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(s.modId())).map(ResourceLocation::getPath).toList();
            if (!ids.isEmpty()) System.out.println(registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            if (!id.getNamespace().equals(s.modId())) continue;
            List<String> items = BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems().stream()
                .map(ItemStack::getItem).map(i -> String.valueOf(BuiltInRegistries.ITEM.getKey(i))).toList();
            System.out.println("tab " + id + " (" + items.size() + "): " + String.join(", ", items));
        }
        System.out.println("Ticked " + s.server().getTickCount() + " ticks with player " + s.player().getName().getString()
            + " at " + s.player().blockPosition());
    }
}
