package com.pelnelio.client;

import com.pelnelio.mixin.CameraAccess;
import com.pelnelio.mixing.PlayerMorph;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Moves and tilts the first-person camera to follow the local player's morph.
 */
@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class MorphCamera {
    /** The morph whose eye offset waits for Camera.setup to place the camera at the eye; see moved. */
    private static PlayerMorph pending;

    /**
     * Uses the mixin accessor to set the camera position directly.
     */
    public static void position(Camera camera, double x, double y, double z) {
        ((CameraAccess) camera).pelnelio$position(x, y, z);
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.getInstance();
        Camera camera = event.getCamera();
        // Third person, non-player cameras and sleeping players keep the normal camera.
        if (!minecraft.options.getCameraType().isFirstPerson()
                || !(camera.getEntity() instanceof Player player) || player.isSleeping()) {
            return;
        }
        float partialTick = (float) event.getPartialTick();
        PlayerMorph morph = MixingClient.Heads.morph(player);
        // With no height change and no tilt the camera stays untouched. A width change alone never
        // moves it.
        if (morph.height(partialTick) == 1f && morph.angle(partialTick) == 0f) {
            return;
        }
        // Camera.setup posts this event before it places the camera at the eye, so the offset is
        // applied afterwards, in moved.
        pending = morph;
        // Adds the body tilt to the roll so the view leans with the morph.
        event.setRoll(event.getRoll() + morph.angle(partialTick));
    }

    /** Called by CameraSetupMixin at the end of Camera.setup, with the camera at the eye. */
    public static void moved(Camera camera, float partialTick) {
        PlayerMorph morph = pending;
        pending = null;
        if (morph == null || !(camera.getEntity() instanceof Player player)) {
            return;
        }

        // Interpolated feet position. eye.y minus this gives the current eye height above the
        // feet.
        double feetY = Mth.lerp(partialTick, player.yo, player.getY());
        Vec3 eye = camera.getPosition();
        Vec3 offset = morph.eyeOffset(eye.y - feetY, player.getBbHeight(), partialTick);
        // Z is kept as is. Only x and y take the morph offset.
        position(camera, eye.x + offset.x, feetY + offset.y, eye.z);
    }
}
