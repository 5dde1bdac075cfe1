package com.pelnelio.client.smoke;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelnelio.smoke.SmokeItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Client extensions shared by smoke items. They supply the arm pose while held and draw the item
 * blended between the hand and the mouth.
 */
public final class SmokeAnimation implements IClientItemExtensions {
    public static final SmokeAnimation INSTANCE = new SmokeAnimation();
    // Raises the holding arm toward the mouth as the lift progresses, following the head's rotation
    private static final HumanoidModel.ArmPose HOLD = HumanoidModel.ArmPose.create("PELNELIO_SMOKE", false,
        (model, entity, arm) -> {
            var part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            float sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
            float lift = SmokeEffects.lift(entity.m_19879_(), arm, Minecraft.m_91087_().m_91296_());
            // At lift 0 the arm pitch is -0.30. At lift 1 it is -1.95 plus 0.6 of the head pitch,
            // so a raised arm follows where the head points.
            part.f_104203_ = -0.30F + (-1.95F + model.f_102808_.f_104203_ * 0.6F + 0.30F) * lift;
            part.f_104204_ = sign * (-0.08F - 0.82F * lift) + model.f_102808_.f_104204_ * 0.6F * lift;
            part.f_104205_ = sign * (-0.08F + 0.08F * lift);
        });

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // Null while the smoke sits in the mouth, so the hold pose applies only to a smoke in the
        // hand.
        return SmokeItem.inMouth(stack) ? null : HOLD;
    }

    public static void upright(PoseStack pose) {
        // Both the hand and mouth transforms go through this same 180 degree turn, so they share
        // an orientation before they are blended.
        pose.m_252781_(Axis.f_252403_.m_252977_(180.0F));
    }

    public static void renderHand(PlayerModel<AbstractClientPlayer> model, LivingEntity entity, ItemStack stack,
                           HumanoidArm arm, PoseStack pose, MultiBufferSource buffers,
                           int light) {
        if (SmokeItem.inMouth(stack)) return;
        float sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Held and mouth are built on fresh stacks, so both are relative to the model; the
        // caller's pose is applied only at the end.
        var held = new PoseStack();
        model.m_6002_(arm, held);
        held.m_85837_(sign / 16.0F, 10.5F / 16.0F, -1.5F / 16.0F);
        held.m_252781_(Axis.f_252529_.m_252977_(18.0F));

        var mouth = new PoseStack();
        model.f_102808_.m_104299_(mouth);
        // This is the same mouth offset SmokeMouthLayer uses, so at lift 1 the item lands where
        // the mouth layer draws it.
        mouth.m_85837_(sign * 0.055, -0.125, -0.469375);
        upright(held);
        upright(mouth);

        // Blend between the in-hand and at-mouth transforms
        float lift = SmokeEffects.lift(entity.m_19879_(), arm, Minecraft.m_91087_().m_91296_());
        var p = held.m_85850_().m_252922_().getTranslation(new Vector3f())
            .lerp(mouth.m_85850_().m_252922_().getTranslation(new Vector3f()), lift);
        // Rotations are slerped so the blend stays a rotation. Only translation and rotation carry
        // over, and any scale in either transform is dropped.
        var r = held.m_85850_().m_252922_().getUnnormalizedRotation(new Quaternionf())
            .slerp(mouth.m_85850_().m_252922_().getUnnormalizedRotation(new Quaternionf()), lift);
        pose.m_85836_();
        pose.m_252880_(p.x, p.y, p.z);
        pose.m_252781_(r);
        SmokeEffects.captureRenderedTip(entity, stack, pose, false);
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.NONE, light,
            OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), 0);
        pose.m_85849_();
    }
}
