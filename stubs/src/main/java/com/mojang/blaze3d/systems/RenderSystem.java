// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderSystem: GL state calls do nothing; the state the mod sets is kept.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.pipeline.RenderCall;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static ShaderInstance shader;
    private static boolean blend;

    private RenderSystem() {}

    /** The stand-in has one thread, which is the render thread: the call runs now. */
    public static void recordRenderCall(RenderCall call) { call.execute(); }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static boolean isBlendEnabled() { return blend; }

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void depthMask(boolean flag) {}

    public static void clear(int mask, boolean checkError) {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }

    private static final org.joml.Matrix4f projectionMatrix = new org.joml.Matrix4f();

    public static org.joml.Matrix4f getProjectionMatrix() { return projectionMatrix; }
}
