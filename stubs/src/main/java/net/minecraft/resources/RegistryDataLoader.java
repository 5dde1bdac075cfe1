// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RegistryDataLoader: the entries of the
// data-driven registries, read from the data packs on the class path (the stand-in reads the damage types).
package net.minecraft.resources;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public class RegistryDataLoader {
    private RegistryDataLoader() {}

    /** Every data/NAMESPACE/damage_type/PATH.json becomes damage type NAMESPACE:PATH (message_id, exhaustion). */
    public static void load() {
        forEachJson("damage_type", (id, json) -> {
            // Only damage types are loaded, and only message_id and exhaustion are read, so
            // scaling, effects and death messages take DamageType's two-argument defaults;
            // Minecraft decodes every field of every data-driven registry.
            if (!BuiltInRegistries.DAMAGE_TYPE.containsKey(id)) Registry.register(BuiltInRegistries.DAMAGE_TYPE, id,
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        });
    }

    private static void forEachJson(String directory, java.util.function.BiConsumer<ResourceLocation, JsonObject> action) {
        try {
            for (URL url : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
                Path data;
                if (url.getProtocol().equals("jar")) {
                    FileSystem jar;
                    try {
                        jar = FileSystems.newFileSystem(url.toURI(), Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        jar = FileSystems.getFileSystem(url.toURI());
                    }
                    data = jar.getPath("data");
                } else {
                    data = Path.of(url.toURI());
                }
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path relative = data.relativize(file);
                        if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals(directory) || !file.toString().endsWith(".json")) continue;
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace(file.getFileSystem().getSeparator(), "/");
                        try (Reader reader = Files.newBufferedReader(file)) {
                            action.accept(ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5)),
                                new JsonParser().parse(reader).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the " + directory + " data", e);
        }
    }
}
