package com.pelnelio.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.util.Mth;

// Psychedelic colour overlay: two full-screen vertex-coloured gradients whose hues drift over time.
public class TripOverlay implements LayeredDraw.Layer {

	@Override
	public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null || client.level == null || client.options.hideGui) return;
		float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
		int screenWidth = client.getWindow().getGuiScaledWidth();
		int screenHeight = client.getWindow().getGuiScaledHeight();
		// Overlay strength from the trip fade; nothing to draw at zero.
		float strength = TripVisuals.strength(partialTick);
		if (strength <= 0F) return;
		// The drift runs off world time plus partial tick.
		float time = (client.level.getGameTime() + partialTick) * 0.012F;
		draw(graphics, screenWidth, screenHeight, strength, time);
	}

	// Renders the two overlay layers.
	public static void draw(GuiGraphics graphics, int w, int h, float strength, float time) {
		// Layer 1: a gentle top-to-bottom tint whose hue shifts with time.
		float baseAlpha = (0.12F + 0.02F * Mth.sin(time)) * strength;
		// Blending must be on, or the translucent gradients would overwrite the frame.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		graphics.fillGradient(0, 0, w, h, color(time, baseAlpha), color(time + 2F, baseAlpha));
		// Layer 2: a fainter, phase-shifted copy at a quarter of the alpha.
		graphics.fillGradient(0, 0, w, h, color(time + 1F, baseAlpha * 0.25F), color(time + 3F, baseAlpha * 0.25F));
		graphics.flush(); // draw the buffered gradients now.
	}

	// A hue cycling with time, packed as ARGB with the given alpha.
	private static int color(float time, float alpha) {
		// Channels range from 0 to 254. The three phases sit 2 radians apart, so the hues differ.
		int r = (int)((Mth.sin(time) + 1F) * 127F);
		int g = (int)((Mth.sin(time + 2F) + 1F) * 127F);
		int b = (int)((Mth.sin(time + 4F) + 1F) * 127F);
		// Alpha is expected in 0..1. For example, 0.14 packs to 35.
		return ((int)(alpha * 255F)) << 24 | r << 16 | g << 8 | b;
	}
}
