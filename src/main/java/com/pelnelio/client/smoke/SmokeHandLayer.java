/*
 * Player render layer that draws a smoke item held in either hand, passing the transform and
 * drawing to SmokeAnimation.renderHand. It maps main and off hand to right and left using the
 * player's main arm, so left-handed players see the item on the correct side.
 */
package com.pelnelio.client.smoke;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class SmokeHandLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public SmokeHandLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light,
                       AbstractClientPlayer player, float limbSwing, float limbAmount, float partial, float age,
                       float yaw, float pitch) {
        // With a right main arm the main hand is drawn as RIGHT; with a left main arm the off hand
        // is drawn as RIGHT.
        boolean rightMain = player.getMainArm() == HumanoidArm.RIGHT;
        draw(rightMain ? player.getMainHandItem() : player.getOffhandItem(), HumanoidArm.RIGHT,
            player, pose, buffers, light);
        draw(rightMain ? player.getOffhandItem() : player.getMainHandItem(), HumanoidArm.LEFT,
            player, pose, buffers, light);
    }

    private void draw(ItemStack stack, HumanoidArm arm, AbstractClientPlayer player, PoseStack pose,
                      MultiBufferSource buffers, int light) {
        // Stacks that are not SmokeItem are ignored here.
        if (stack.getItem() instanceof SmokeItem) {
            SmokeAnimation.renderHand(getParentModel(), player, stack, arm, pose, buffers, light);
        }
    }
}
