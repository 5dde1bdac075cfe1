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
    }

    public String getName() { return name; }

    public RenderTarget getTempTarget(String attributeName) {
        return customRenderTargets.computeIfAbsent(attributeName, n -> new TextureTarget(screenWidth, screenHeight, true, false));
    }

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
