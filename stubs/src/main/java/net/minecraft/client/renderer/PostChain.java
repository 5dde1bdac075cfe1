// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PostChain: named passes over render targets; nothing is drawn.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class PostChain implements AutoCloseable {
    private final ResourceProvider resourceProvider;
    private final RenderTarget screenTarget;
    private final String name;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
    private int screenWidth;
    private int screenHeight;

    public PostChain(TextureManager textureManager, ResourceProvider resourceProvider, RenderTarget screenTarget, ResourceLocation name) throws IOException {
        this.resourceProvider = resourceProvider;
        this.screenTarget = screenTarget;
        this.name = name.toString();
        this.screenWidth = screenTarget.width;
        this.screenHeight = screenTarget.height;
        load(name);
    }

    /** Reads the chain's JSON: its "targets" (a name, or an object with a "name") become temp targets of the screen's size. */
    private void load(ResourceLocation name) throws IOException {
        try (java.io.Reader reader = new java.io.InputStreamReader(resourceProvider.open(name), java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(reader).getAsJsonObject();
            if (!json.has("targets")) return;
            for (com.google.gson.JsonElement target : json.getAsJsonArray("targets")) {
                String id = target.isJsonObject() ? target.getAsJsonObject().get("name").getAsString() : target.getAsString();
                customRenderTargets.put(id, new TextureTarget(screenWidth, screenHeight, true, false));
            }
        }
    }

    public String getName() { return name; }

    /** A target the chain's JSON declared; null for any other name. */
    public RenderTarget getTempTarget(String attributeName) { return customRenderTargets.get(attributeName); }

    public PostPass addPass(String programName, RenderTarget framebuffer, RenderTarget framebufferOut, boolean useLinearFilter) throws IOException {
        PostPass pass = new PostPass(resourceProvider, programName, framebuffer, framebufferOut, useLinearFilter);
        passes.add(pass);
        return pass;
    }

    public void resize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        for (RenderTarget target : customRenderTargets.values()) target.resize(width, height, false);
    }

    public void process(float partialTicks) {
        for (PostPass pass : passes) pass.process(partialTicks);
    }

    /** The stand-in's view of the passes, in order. */
    public List<PostPass> passes() { return passes; }

    @Override
    public void close() {
        for (PostPass pass : passes) pass.close();
    }
}
