/*
 * Adds a translucent green shell on top of player and villager models whose opacity follows a
 * mutation strength. During renderer setup, one Glow layer is attached to each player skin
 * renderer and to the villager renderer. On each frame, the layer asks MixingClient.Heads for the
 * entity's strength at the current partial tick. It then redraws the parent model with the
 * entity's own texture, slightly enlarged and tinted.
 */
package com.pelnelio.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MutationGlow {
	@SubscribeEvent
	public static void layers(EntityRenderersEvent.AddLayers event) {
		// The event may hold several player skin models, and each has its own renderer, so each
		// one gets its own layer; otherwise some players would show no glow.
		for (PlayerSkin.Model skin : event.getSkins()) {
			PlayerRenderer renderer = event.getSkin(skin);
			if (renderer != null) renderer.addLayer(new Glow<>(renderer));
		}
		VillagerRenderer villager = event.getRenderer(EntityType.VILLAGER);
		if (villager != null) villager.addLayer(new Glow<>(villager));
	}

	/**
	 * Reuses the parent renderer's model and texture, so one class works for both players and
	 * villagers.
	 */
	private static class Glow<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
		Glow(RenderLayerParent<T, M> parent) { super(parent); }
		@Override
		public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float swing, float amount, float partial, float age, float yaw, float pitch) {
			float strength = MixingClient.Heads.morph(entity).mutation(partial);
			// Stops at zero or negative strength and for invisible entities; otherwise the shell
			// would outline an entity that should not be seen.
			if (strength <= 0F || entity.isInvisible()) return;
			pose.pushPose();
			pose.scale(1.005F, 1.005F, 1.005F); // Barely larger shell, just enough to avoid z-fighting.
			var consumer = buffers.getBuffer(RenderType.entityTranslucentEmissive(getTextureLocation(entity)));
			// A fixed light value is passed instead of the incoming light argument. Alpha is 178
			// times strength truncated to an int, so strength 0.5 gives alpha 89 over RGB (64,
			// 255, 15).
			getParentModel().renderToBuffer(pose, consumer, 15728880, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.color((int)(178F * strength), 64, 255, 15));
			pose.popPose();
		}
	}
}
