// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EffectInstance: a post effect program that keeps its uniforms.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.AbstractUniform;

import net.minecraft.server.packs.resources.ResourceProvider;

public class EffectInstance implements AutoCloseable {
    private final String name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    /**
     * Reads the program's JSON, shaders/program/PATH.json in the name's namespace (NeoForge's patch), and
     * its declared uniforms; the mod's own vertex and fragment files must be there (the host's are taken as
     * present).
     */
    public EffectInstance(ResourceProvider resourceProvider, String name) throws java.io.IOException {
        this.name = name;
        net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.parse(name);
        com.google.gson.JsonObject json;
        try (java.io.Reader reader = new java.io.InputStreamReader(resourceProvider.open(id.withPath("shaders/program/" + id.getPath() + ".json")),
                java.nio.charset.StandardCharsets.UTF_8)) {
            json = new com.google.gson.JsonParser().parse(reader).getAsJsonObject();
        }
        for (String[] shader : new String[][]{{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            net.minecraft.resources.ResourceLocation file = net.minecraft.resources.ResourceLocation.parse(json.get(shader[0]).getAsString());
            if (!file.getNamespace().equals("minecraft")) resourceProvider.open(file.withPath("shaders/program/" + file.getPath() + shader[1])).close();
        }
        if (json.has("uniforms")) {
            for (com.google.gson.JsonElement uniform : json.getAsJsonArray("uniforms")) {
                uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), new AbstractUniform());
            }
        }
    }

    public String getName() { return name; }

    /** A uniform the program declared; any other name gives a dummy that keeps nothing. */
    public AbstractUniform safeGetUniform(String name) {
        AbstractUniform uniform = uniforms.get(name);
        return uniform != null ? uniform : new AbstractUniform();
    }

    @Override
    public void close() {}
}
