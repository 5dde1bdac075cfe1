// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EffectInstance: a post effect program that keeps its uniforms.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.AbstractUniform;

import net.minecraft.server.packs.resources.ResourceProvider;

public class EffectInstance implements AutoCloseable {
    private final String name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public EffectInstance(ResourceProvider resourceProvider, String name) throws java.io.IOException { this.name = name; }

    public String getName() { return name; }

    public AbstractUniform safeGetUniform(String name) { return uniforms.computeIfAbsent(name, n -> new AbstractUniform()); }

    @Override
    public void close() {}
}
