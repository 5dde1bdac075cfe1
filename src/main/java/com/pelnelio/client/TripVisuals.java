/*
 * Turns potion effects on the local player into screen effects. Each client tick advances five
 * HeadGrowth fades from effect presence. At render time, each fade's value above its 1.0 floor
 * becomes a strength. After the level is drawn, these strengths drive a lazily built post chain
 * that runs a breathing shader pass on the main target and copies the result back. The high fade
 * also widens the FOV. The chain is freed when every strength reaches zero or the player leaves,
 * and it is rebuilt after resource reloads. A single failure disables the chain until the next
 * reset.
 */
package com.pelnelio.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;
import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.HeadGrowth;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.salvia.Salvia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import org.lwjgl.opengl.GL11;

// Client-side trip visuals: fades for the high, crystal focus and stimulant effects drive an FOV
// swell and a post-processing breathing shader.
@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class TripVisuals {
	/**
	 * Rises only with a high of amplifier 1 or more; strength() reads it, and TripOverlay draws
	 * with that strength.
	 */
	private static HeadGrowth fade = new HeadGrowth();
	/**
	 * Feeds high(), which drives both the FOV swell and the shader's Vivid uniform.
	 */
	private static HeadGrowth highFade = new HeadGrowth();
	private static HeadGrowth crystalFade = new HeadGrowth();
	private static HeadGrowth stimulantFade = new HeadGrowth();
	// Salvia visions fade, read by SalviaClient's screen-edge tint.
	private static HeadGrowth salviaFade = new HeadGrowth();
	/**
	 * Created on first use and dropped by close(); breath belongs to this chain and is set to null
	 * along with it.
	 */
	private static PostChain chain;
	private static PostPass breath;
	private static int width, height;
	private static boolean failed;

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		var client = Minecraft.getInstance();
		// Leaving the world clears every fade and frees the chain, so a new world starts with no
		// leftover effects.
		if (client.level == null || client.player == null) {
			fade = new HeadGrowth();
			highFade = new HeadGrowth();
			crystalFade = new HeadGrowth();
			stimulantFade = new HeadGrowth();
			salviaFade = new HeadGrowth();
			close();
			return;
		}
		// Fades stay where they are while the game is paused.
		if (client.isPaused()) return;
		MobEffectInstance high = client.player.getEffect(ModEffects.HIGH_HOLDER);
		crystalFade.tick(client.player.hasEffect(Mixing.CRYSTAL_FOCUS));
		stimulantFade.tick(client.player.hasEffect(Mixing.STIMULANT));
		salviaFade.tick(client.player.hasEffect(Salvia.VISIONS));
		fade.tick(high != null && high.getAmplifier() >= 1);
		// Goes up for any strong high; a weak high counts only when neither stimulant nor crystal
		// focus is active.
		highFade.tick(high != null && (high.getAmplifier() >= 1 || (!client.player.hasEffect(Mixing.STIMULANT)
				&& !client.player.hasEffect(Mixing.CRYSTAL_FOCUS))));
	}

	public static float strength(float partial) {
		// The fade minus its floor, times the screen effect setting. For example, a fade of 1.6 at
		// scale 0.5 gives 0.3.
		return (fade.scale(partial) - 1F) * (float)(double)Minecraft.getInstance().options.screenEffectScale().get();
	}

	// Strength of the salvia visions fade above its 1.0 floor, scaled like strength().
	public static float salvia(float partial) {
		return (salviaFade.scale(partial) - 1F) * (float)(double)Minecraft.getInstance().options.screenEffectScale().get();
	}

	@SubscribeEvent
	public static void fov(ComputeFovModifierEvent event) {
		float strength = high(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
		// A high strength of 1 widens the FOV modifier by 2.5%; at zero it is unchanged.
		event.setNewFovModifier(event.getNewFovModifier() * (1F + 0.025F * strength));
	}

	// Rebuilds the post chain after a resource reload.
	@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static final class Reload {
		@SubscribeEvent
		public static void register(RegisterClientReloadListenersEvent e) {
			// The reset is queued as a render call so the chain is closed on the render thread,
			// and clearing failed lets the next frame try again with the new resources.
			e.registerReloadListener((ResourceManagerReloadListener)
					m -> RenderSystem.recordRenderCall(TripVisuals::reset));
		}
	}

	public static void close() {
		if (chain != null) chain.close();
		chain = null;
		breath = null;
	}

	public static void reset() {
		close();
		// Unlike close(), also clears the failure latch.
		failed = false;
	}

	@SubscribeEvent
	public static void world(RenderLevelStageEvent event) {
		// Only the stage after the whole level is drawn runs the pass, so it applies once per
		// frame to the finished world image.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
		var client = Minecraft.getInstance();
		float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
		float strength = strength(partial);
		float high = high(partial);
		float crystal = crystalFade.scale(partial) - 1F;
		float stimulant = stimulantFade.scale(partial) - 1F;
		// With every strength at zero the chain is freed instead of kept, and the next active
		// frame rebuilds it.
		if (strength <= 0F && high <= 0F && crystal <= 0F && stimulant <= 0F) {
			close();
			return;
		}
		// Game ticks divided by 20 turn the shader time into seconds, so the shader time stops
		// when the game time does.
		renderBreathing(strength, (client.level.getGameTime() + partial) / 20F, high);
	}

	// Strength of the high fade above its 1.0 floor.
	public static float high(float partial) {
		return highFade.scale(partial) - 1F;
	}

	public static void renderBreathing(float strength, float seconds) {
		// Passes no high strength; crystal and stimulant still come from the current fades.
		renderBreathing(strength, seconds, 0F);
	}

	public static void renderBreathing(float strength, float seconds, float high) {
		renderBreathing(strength, seconds, high,
				crystalFade.scale(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)) - 1F,
				stimulantFade.scale(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)) - 1F);
	}

	// Crystal and stimulant strengths are passed in explicitly; the shorter overloads use the current fades.
	public static void renderBreathing(float strength, float seconds, float high, float crystal, float stimulant) {
		// After a failure, nothing is attempted until reset() runs.
		if (failed) return;
		var client = Minecraft.getInstance();
		RenderTarget main = client.getMainRenderTarget();
		try {
			if (chain == null) {
				// Built once: the breathing pass writes into a temp target, then a copy pass writes it back to the main target.
				chain = new PostChain(client.getTextureManager(), client.getResourceManager(), main, ResourceLocation.fromNamespaceAndPath("pelnelio", "shaders/post/breathing.json"));
				RenderTarget swap = chain.getTempTarget("breath_swap");
				breath = chain.addPass("pelnelio:breathing", main, swap, false);
				chain.addPass("pelnelio:opaque_copy", swap, main, false);
				// Zeroing the stored size makes the check below resize the new chain on its first
				// frame.
				width = height = 0;
			}
			if (width != main.width || height != main.height) {
				width = main.width;
				height = main.height;
				// Follows window size changes so the temporary target always matches the main
				// target.
				chain.resize(width, height);
			}
			breath.getEffect().safeGetUniform("Strength").set(strength);
			// Crystal and stimulant strengths follow the screen effect scale setting.
			float intensity = (float)(double)client.options.screenEffectScale().get();
			breath.getEffect().safeGetUniform("Crystal").set(crystal * intensity);
			breath.getEffect().safeGetUniform("Stimulant").set(stimulant * intensity);
			breath.getEffect().safeGetUniform("Vivid").set(high);
			breath.getEffect().safeGetUniform("BreathTime").set(seconds);
			chain.process(0F);
		} catch (Exception exception) {
			LogUtils.getLogger().error("Unable to render Pelnelio breathing effect", exception);
			close();
			// Sets the latch after closing so a broken shader is not rebuilt and logged on every
			// frame.
			failed = true;
		} finally {
			// Runs even after a failure: the main target is rebound for writing before state is
			// restored. Clearing depth means later draws this frame are not depth-tested against
			// the world.
			main.bindWrite(true);
			// Restore render state after the post chain: depth on, depth buffer cleared, blending off.
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(true);
			RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
			RenderSystem.disableBlend();
			RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
		}
	}
}
