// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's GameRenderer, with only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer implements AutoCloseable {
    private static final ShaderInstance positionTexShader = new ShaderInstance(null, "position_tex");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance getPositionTexShader() { return positionTexShader; }

    public Camera getMainCamera() { return mainCamera; }

    @Override
    public void close() {}
}
