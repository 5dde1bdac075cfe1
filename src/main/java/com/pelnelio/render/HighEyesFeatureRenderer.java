/*
 * A player render layer that, on each draw of the player model, checks whether the player has the
 * High effect and, only if so, draws the parent model's head part a second time with the overlay
 * texture. Because it reuses the head part as posed for this frame, no geometry of its own is
 * defined.
 */
package com.pelnelio.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelnelio.effect.ModEffects;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the high-eyes overlay on a player's head while the High effect is active.
 *
 * The overlay is rendered with the parent model's head part, so it follows the head's pitch and yaw.
 */
public class HighEyesFeatureRenderer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/entity/high_eyes_overlay.png");

    public HighEyesFeatureRenderer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Players without the effect return here before any buffer is requested, so nothing extra
        // is drawn for them.
        if (!player.hasEffect(ModEffects.high())) {
            return;
        }
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.eyes(TEXTURE));
        // NO_OVERLAY keeps the hurt and white-flash tint off the overlay.
        this.getParentModel().getHead().render(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
