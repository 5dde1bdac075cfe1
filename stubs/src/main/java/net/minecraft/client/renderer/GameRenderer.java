// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's GameRenderer, with only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer implements AutoCloseable {
    private static final ShaderInstance positionTexShader = new ShaderInstance(null, "position_tex");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance getPositionTexShader() { return positionTexShader; }

    public Camera getMainCamera() { return mainCamera; }

    /**
     * One frame of the level: the camera is set up on the camera entity, then the level's render
     * stages are posted in order (the stand-in draws nothing between them).
     */
    public void renderLevel(net.minecraft.client.DeltaTracker deltaTracker) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), !type.isFirstPerson(), type.isMirrored(),
                deltaTracker.getGameTimeDeltaPartialTick(true));
        for (var stage : new net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage[]{
                net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_SKY, net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_PARTICLES, net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_LEVEL}) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLevelStageEvent(stage, null,
                    new com.mojang.blaze3d.vertex.PoseStack(), new org.joml.Matrix4f(), new org.joml.Matrix4f(), 0, deltaTracker, mainCamera));
        }
    }

    @Override
    public void close() {}
}
