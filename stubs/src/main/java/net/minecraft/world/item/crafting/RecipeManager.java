// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RecipeManager, with only the members the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Holds the loaded recipes by id and finds the first one of a type that matches an input. */
public class RecipeManager {
    private final HolderLookup.Provider registries;
    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    public RecipeManager(HolderLookup.Provider registries) { this.registries = registries; }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> map = new LinkedHashMap<>();
        // A later recipe with the same id replaces the earlier one here, while the game's
        // immutable map builder throws on a duplicate id.
        for (RecipeHolder<?> recipe : recipes) map.put(recipe.id(), recipe);
        this.byName = map;
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> recipe : byName.values()) {
            if (recipe.value().getType() == type) out.add((RecipeHolder<T>) recipe);
        }
        return out;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> recipe : getAllRecipesFor(type)) {
            if (recipe.value().matches(input, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }

    public static RecipeHolder<?> fromJson(ResourceLocation id, com.google.gson.JsonObject json, HolderLookup.Provider registries) {
        // The registries argument is ignored here; the game decodes with a serialization context
        // built from it.
        return new RecipeHolder<>(id, Recipe.CODEC.decode(json));
    }

    /**
     * The stand-in's data load: every data/NAMESPACE/recipe/PATH.json on the class path becomes recipe NAMESPACE:PATH.
     * A recipe that fails to parse is skipped, as the game does.
     */
    public void loadFromClassPath() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        try {
            for (java.net.URL url : java.util.Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                java.nio.file.Path data;
                if (url.getProtocol().equals("jar")) {
                    java.nio.file.FileSystem jar;
                    try {
                        jar = java.nio.file.FileSystems.newFileSystem(url.toURI(), Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        jar = java.nio.file.FileSystems.getFileSystem(url.toURI());
                    }
                    data = jar.getPath("data");
                } else {
                    data = java.nio.file.Path.of(url.toURI());
                }
                try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(data)) {
                    for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                        java.nio.file.Path relative = data.relativize(file);
                        if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipe") || !file.toString().endsWith(".json")) continue;
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace(file.getFileSystem().getSeparator(), "/");
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
                        try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(file)) {
                            // Any RuntimeException skips the file here; the game catches only
                            // IllegalArgumentException and JsonParseException.
                            recipes.add(fromJson(id, new com.google.gson.JsonParser().parse(reader).getAsJsonObject(), registries));
                        } catch (RuntimeException e) {
                            System.err.println("Parsing error loading recipe " + id + ": " + e);
                        }
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the recipes", e);
        }
        replaceRecipes(recipes);
    }
}
