package com.pelnelio.client;

import com.pelnelio.mixing.HeadGrowth;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

// Pale-blue HUD halo that fades in and out with the stimulant effect.
@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class StimulantVisuals {
	/**
	 * Replaced with a fresh fade whenever the player is gone, so the halo does not carry over into
	 * the next world.
	 */
	private static HeadGrowth fade = new HeadGrowth();

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		var client = Minecraft.getInstance();
		if (client.player == null) {
			fade = new HeadGrowth();
			return;
		}
		// Not ticked while paused, so the fade holds its level.
		if (!client.isPaused()) fade.tick(client.player.hasEffect(Mixing.STIMULANT));
	}

	// A faint, cool pale-blue aura at the top, bottom and side edges of the screen that tracks the fade.
	@SubscribeEvent
	public static void overlay(RenderGuiEvent.Post event) {
		var client = Minecraft.getInstance();
		if (client.player == null || client.options.hideGui) return;
		// Subtract HeadGrowth's 1.0 identity floor first, then scale by the screen effect setting,
		// so the halo fades to zero on the tail.
		float present = fade.scale(event.getPartialTick().getGameTimeDeltaPartialTick(false));
		float strength = (present - 1F) * (float)(double)client.options.screenEffectScale().get();
		// Stimulant tint, rgb (182,230,255).
		int tint = 0xB6E6FF;
		// Peak alpha, modest (52/255).
		int peak = 52;
		// With strength 0.5, alpha is 26. Rounding down to 0 skips all drawing.
		int alpha = (int)(peak * strength);
		if (alpha == 0) return; // nothing visible.
		var graphics = event.getGuiGraphics();
		int width = client.getWindow().getGuiScaledWidth();
		int height = client.getWindow().getGuiScaledHeight();

		// Wide top and bottom bands, each fading from the screen edge toward the center.
		int edgeColor = tint | alpha << 24; // sky blue aura
		// No alpha bits, so the gradient ends fully transparent.
		graphics.fillGradient(0, 0, width, height / 3, edgeColor, tint);
		// Colours are swapped so the opaque side sits at the bottom edge.
		graphics.fillGradient(0, height * 2 / 3, width, height, tint, edgeColor);
		// Thin side columns, strongest at the outer edge and fading toward the center.
		int columns = 16;
		for (int i = 0; i < columns; i++) {
			// Alpha falls off per column. At strength 1, column 0 gives 36 and column 15 gives 2.
			int edge = (int)(peak * strength * (1F - (float)i / columns) * 0.7F);
			int color = edge << 24 | 0xDDE8F2;
			// Each column is width/96 wide, so 16 columns cover one sixth of the width on each
			// side.
			int left = i * width / 96, right = (i + 1) * width / 96;
			graphics.fill(left, 0, right, height, color);
			// Mirrored onto the right edge.
			graphics.fill(width - right, 0, width - left, height, color);
		}
	}
}
