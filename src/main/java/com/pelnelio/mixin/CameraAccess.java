package com.pelnelio.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link Camera}'s position setter so the rocket view can place the camera directly.
 */
@Mixin(Camera.class)
public interface CameraAccess
{
  /**
   * Generated invoker that calls Camera.setPosition with world coordinates.
   */
  @Invoker("setPosition")
  void pelnelio$position(double x, double y, double z);
}
