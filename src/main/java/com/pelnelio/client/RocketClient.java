/*
 * Locks the local player's movement and shakes the camera while the rocket effect runs. Every
 * tick, age() turns the remaining effect duration into ticks elapsed. tick() uses that age to
 * record the launch height and to set an unlock flag. input() reads that flag to decide whether to
 * clear the movement keys. camera() adds sway only during the first 100 ticks. The three static
 * fields persist between ticks and are shared by these handlers.
 */
package com.pelnelio.client;

import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class RocketClient {
	/**
	 * Holds last tick's age; -1 means there was no effect, so the next appearance counts as a new
	 * launch.
	 */
	private static int previous = -1;
	private static boolean unlocked;
	/**
	 * The Y position recorded at the start of the current launch; tick() compares the player's
	 * height against it.
	 */
	private static double launchY;

	private static int age() {
		LocalPlayer player = Minecraft.getInstance().player;
		MobEffectInstance effect = player == null ? null : player.getEffect(Mixing.ROCKET);
		// Counts up as the effect runs down. For example, 650 remaining ticks gives age 150, and
		// no player or no effect gives -1.
		return effect == null ? -1 : 800 - effect.getDuration();
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		int age = age();
		var player = Minecraft.getInstance().player;
		// A first appearance, or an age lower than last tick's (the duration went back up),
		// restarts the launch. The player is not null here because age is only non-negative when a
		// player exists.
		if (age >= 0 && (previous < 0 || age < previous)) {
			launchY = player.getY();
			unlocked = false;
		}
		// From age 100 on, rising one block above the launch height releases the lock. For
		// example, launching at Y 64 unlocks at Y 65 or higher.
		if (age >= 100 && player.getY() >= launchY + 1.0) unlocked = true;
		previous = age;
	}

	@SubscribeEvent
	public static void input(MovementInputUpdateEvent event) {
		int age = age();
		// Movement is locked during launch, and afterwards until the player has risen or the lock times out.
		if (age < 0 || (age >= 100 && (age >= 160 || unlocked))) return;
		Input input = event.getInput();
		input.forwardImpulse = 0F;
		input.leftImpulse = 0F;
		input.up = false;
		input.down = false;
		input.left = false;
		input.right = false;
		input.jumping = false;
		input.shiftKeyDown = false;
	}

	@SubscribeEvent
	public static void camera(ViewportEvent.ComputeCameraAngles event) {
		int age = age();
		var client = Minecraft.getInstance();
		if (age < 0 || age >= 100 || event.getCamera().getEntity() != client.player) return;
		// Drive sway on yaw, pitch and roll.
		// Amplitude ramps up through the launch and scales with the screen effect scale setting.
		float time = age + (float)event.getPartialTick();
		// Amplitude grows linearly from 0.15 at age 0 toward 0.8 at age 100. At age 50 with effect
		// scale 1 it is 0.475. Pitch uses 70% of that amplitude, and each axis uses its own sine
		// frequency so the three motions stay out of step.
		float shake = (0.15F + 0.65F * age / 100F) * (float)(double)client.options.screenEffectScale().get();
		event.setYaw(event.getYaw() + (float)Math.sin(time * 2.1) * shake);
		event.setPitch(event.getPitch() + (float)Math.sin(time * 2.7) * shake * 0.7F);
		event.setRoll(event.getRoll() + (float)Math.sin(time * 1.7) * shake);
	}
}
