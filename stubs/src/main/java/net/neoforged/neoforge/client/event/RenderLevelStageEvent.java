// Part of the host stand-in: a plain replacement of NeoForge 21.1's RenderLevelStageEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent extends net.neoforged.bus.api.Event {
    private final Stage stage;
    private final com.mojang.blaze3d.vertex.PoseStack poseStack;
    private final org.joml.Matrix4f modelViewMatrix;
    private final org.joml.Matrix4f projectionMatrix;

    private net.minecraft.client.renderer.LevelRenderer levelRenderer;
    private int renderTick;
    private net.minecraft.client.DeltaTracker partialTick = net.minecraft.client.DeltaTracker.ONE;
    private net.minecraft.client.Camera camera;

    /** The host's constructor (the stand-in has no frustum to hand over). */
    public RenderLevelStageEvent(Stage stage, net.minecraft.client.renderer.LevelRenderer levelRenderer, com.mojang.blaze3d.vertex.PoseStack poseStack,
            org.joml.Matrix4f modelViewMatrix, org.joml.Matrix4f projectionMatrix, int renderTick, net.minecraft.client.DeltaTracker partialTick,
            net.minecraft.client.Camera camera) {
        this(stage, poseStack, modelViewMatrix, projectionMatrix);
        this.levelRenderer = levelRenderer;
        this.renderTick = renderTick;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public net.minecraft.client.renderer.LevelRenderer getLevelRenderer() { return levelRenderer; }

    public int getRenderTick() { return renderTick; }

    public net.minecraft.client.DeltaTracker getPartialTick() { return partialTick; }

    public net.minecraft.client.Camera getCamera() { return camera; }

    /**
     * This four-argument constructor has no counterpart in NeoForge. It leaves the level renderer
     * and camera null, the render tick 0 and the partial tick DeltaTracker.ONE, and it replaces a
     * null pose stack with a new empty one, which NeoForge does not do.
     */
    public RenderLevelStageEvent(Stage stage, com.mojang.blaze3d.vertex.PoseStack poseStack, org.joml.Matrix4f modelViewMatrix,
            org.joml.Matrix4f projectionMatrix) {
        this.stage = stage;
        this.poseStack = poseStack != null ? poseStack : new com.mojang.blaze3d.vertex.PoseStack();
        this.modelViewMatrix = modelViewMatrix;
        this.projectionMatrix = projectionMatrix;
    }

    public Stage getStage() { return stage; }

    public com.mojang.blaze3d.vertex.PoseStack getPoseStack() { return poseStack; }

    public org.joml.Matrix4f getModelViewMatrix() { return modelViewMatrix; }

    public org.joml.Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static final class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_LEVEL = new Stage("after_level");

        private final String name;

        private Stage(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }
}
