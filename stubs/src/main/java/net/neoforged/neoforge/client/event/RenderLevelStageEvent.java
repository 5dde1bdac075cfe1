// Part of the host stand-in: a plain replacement of NeoForge 21.1's RenderLevelStageEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent extends net.neoforged.bus.api.Event {
    private final Stage stage;
    private final com.mojang.blaze3d.vertex.PoseStack poseStack;
    private final org.joml.Matrix4f modelViewMatrix;
    private final org.joml.Matrix4f projectionMatrix;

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
