/*
 * Draws smoke items in the first-person view in place of the normal held-item rendering. On each
 * RenderHandEvent it first draws any smoke recorded in the local player's mouth. Then, if the
 * hand's stack is a SmokeItem, it cancels the event and draws the player's arm and the item
 * itself. The item is moved toward the mouth by the lift fraction that SmokeEffects supplies.
 * Before each item is rendered, its final pose goes to SmokeEffects.captureFirstPersonTip so that
 * embers appear at the drawn tip.
 */
package com.pelnelio.client.smoke;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.item.BongItem;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class FirstPersonSmoke {
    private FirstPersonSmoke() {}

    @SubscribeEvent
    public static void render(RenderHandEvent event) {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        var stack = event.getItemStack();
        if (player == null) return;
        var mouth = SmokeMouthLayer.mouth(player.getId());
        // The mouth item is drawn only on the main-hand pass, so it appears once per frame even
        // when both hands render.
        if (!mouth.isEmpty() && event.getHand() == InteractionHand.MAIN_HAND) {
            PoseStack mouthPose = event.getPoseStack();
            mouthPose.pushPose();
            mouthPose.translate(0.055, -0.18, -0.78);
            mouthPose.scale(0.7F, 0.7F, 0.7F);
            SmokeEffects.captureFirstPersonTip(player, mouth, mouthPose, true);
            mc.getItemRenderer().renderStatic(mouth, ItemDisplayContext.NONE, event.getPackedLight(),
                OverlayTexture.NO_OVERLAY, mouthPose, event.getMultiBufferSource(), mc.level, 0);
            mouthPose.popPose();
        }
        // A SmokeItem stack always cancels the event, even when the stack is flagged inMouth, so
        // such a stack draws nothing in the hand.
        if (!(stack.getItem() instanceof SmokeItem)) return;
        event.setCanceled(true);
        if (SmokeItem.inMouth(stack)) return;
        // True when this hand is on the screen's right: the main hand with a right main arm, or
        // the off hand with a left main arm.
        boolean right = (event.getHand() == InteractionHand.MAIN_HAND) == (player.getMainArm() == HumanoidArm.RIGHT);
        float sign = right ? 1.0F : -1.0F;
        float lift = SmokeEffects.lift(player.getId(), right ? HumanoidArm.RIGHT : HumanoidArm.LEFT,
            event.getPartialTick());
        var pose = event.getPoseStack();
        pose.pushPose();
        // Worked example for the right hand: lift 0 gives (0.32, -0.18, -0.85) and lift 1 gives
        // (0.05, -0.14, -0.78), which ends close to the mouth item's offset above.
        pose.translate(sign * (0.32 - 0.27 * lift), -0.18 + 0.04 * lift, -0.85 + 0.07 * lift);
        pose.scale(0.7F, 0.7F, 0.7F);
        // Both tilts fall from -25° and -12° at rest to zero at full lift, so the item faces
        // straight ahead at the mouth.
        pose.mulPose(Axis.YP.rotationDegrees(sign * (-25.0F + 25.0F * lift)));
        pose.mulPose(Axis.XP.rotationDegrees(-12.0F + 12.0F * lift));
        // The arm gets its own push/pop so that the wrist shift and arm rotation do not leak into
        // the item transform that follows.
        if (!player.isInvisible()) {
            pose.pushPose();
            var rotation = new Quaternionf().rotationXYZ(-0.5F, 0.0F, sign * 0.4F);
            // Shift so the arm pivots around the wrist rather than the shoulder
            var wrist = new Vector3f(-sign * 6.0F / 16.0F, 11.5F / 16.0F, 0.0F).rotate(rotation);
            pose.translate(-sign * 0.02 - wrist.x, -0.11 - wrist.y, 0.1 - wrist.z);
            pose.mulPose(rotation);
            // The cast relies on the dispatcher returning a PlayerRenderer for the local player.
            var renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(player);
            if (right) renderer.renderRightHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
            else renderer.renderLeftHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
            pose.popPose();
        }
        if (stack.getItem() instanceof BongItem) {
            // Bongs get an extra sideways and upward offset that shrinks to zero at full lift; the
            // 0.05 depth shift stays constant.
            pose.translate(-sign * 0.22 * (1.0F - lift), 0.30 * (1.0F - lift), 0.05);
        }
        // The tip is captured with the exact pose used for rendering, so embers line up with the
        // item; false selects the held-item ember period.
        SmokeEffects.captureFirstPersonTip(player, stack, pose, false);
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE, event.getPackedLight(),
            OverlayTexture.NO_OVERLAY, pose, event.getMultiBufferSource(), mc.level, 0);
        pose.popPose();
    }
}
