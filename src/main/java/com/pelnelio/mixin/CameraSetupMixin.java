package com.pelnelio.mixin;

import com.pelnelio.client.MorphCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Camera.setup posts ViewportEvent.ComputeCameraAngles before it places the camera at the eye, so
 * the morph's eye offset is applied at its end.
 */
@Mixin(Camera.class)
public abstract class CameraSetupMixin
{
  @Inject(method = "setup", at = @At("TAIL"))
  private void pelnelio$morph(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo info)
  {
    MorphCamera.moved((Camera) (Object) this, partialTick);
  }
}
