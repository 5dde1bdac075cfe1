/*
 * Gives smoke items their third-person animation. The custom HOLD arm pose raises the holding arm
 * according to SmokeEffects.lift, and getArmPose selects it for any stack not flagged inMouth.
 * register attaches these extensions to every SmokeItem in the registry. renderHand, called from
 * SmokeHandLayer, draws the item at a transform blended between its in-hand placement and the
 * mouth placement that SmokeMouthLayer also uses, so the item travels from hand to lips as lift
 * rises.
 */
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SmokeAnimation implements IClientItemExtensions {
    /**
     * This single shared instance is registered for all smoke items.
     */
    public static final SmokeAnimation INSTANCE = new SmokeAnimation();
    // The PELNELIO_SMOKE arm pose, added by META-INF/enumextensions.json with these parameters.
    // Raises the holding arm toward the mouth as the lift progresses, following the head's rotation
    public static final EnumProxy<HumanoidModel.ArmPose> HOLD = new EnumProxy<>(HumanoidModel.ArmPose.class, false,
        (IArmPoseTransformer) (model, entity, arm) -> {
            var part = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
            float sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
            float lift = SmokeEffects.lift(entity.getId(), arm, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
            // At lift 0 the pitch is -0.30 rad; at lift 1 it is -1.95 rad plus 0.6 of the head
            // pitch, so the raised arm follows where the head looks.
            part.xRot = -0.30F + (-1.95F + model.head.xRot * 0.6F + 0.30F) * lift;
            // The yaw goes from sign·-0.08 to sign·-0.90 plus 0.6 of the head yaw; the sign
            // mirrors it for the left arm.
            part.yRot = sign * (-0.08F - 0.82F * lift) + model.head.yRot * 0.6F * lift;
            part.zRot = sign * (-0.08F + 0.08F * lift);
        });

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // Returning null for in-mouth stacks leaves the arm pose to the default logic.
        return SmokeItem.inMouth(stack) ? null : HOLD.getValue();
    }

    /** Gives these extensions to every smoke item. */
    @SubscribeEvent
    public static void register(RegisterClientExtensionsEvent event) {
        // The registry is streamed when this event fires, so only items already registered as
        // SmokeItem receive the extensions.
        event.registerItem(INSTANCE,
            BuiltInRegistries.ITEM.stream().filter(item -> item instanceof SmokeItem).toArray(Item[]::new));
    }

    public static void upright(PoseStack pose) {
        // Flips the item 180° about Z; both the hand and mouth paths apply it so their
        // orientations match.
        pose.mulPose(Axis.ZP.rotationDegrees(180.0F));
    }

    public static void renderHand(PlayerModel<AbstractClientPlayer> model, LivingEntity entity, ItemStack stack,
                           HumanoidArm arm, PoseStack pose, MultiBufferSource buffers,
                           int light) {
        if (SmokeItem.inMouth(stack)) return;
        float sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Both placements are built on fresh PoseStacks in model space, so they can be blended
        // before anything touches the caller's pose.
        var held = new PoseStack();
        model.translateToHand(arm, held);
        held.translate(sign / 16.0F, 10.5F / 16.0F, -1.5F / 16.0F);
        held.mulPose(Axis.XP.rotationDegrees(18.0F));

        var mouth = new PoseStack();
        model.head.translateAndRotate(mouth);
        // This is the same head-space offset SmokeMouthLayer uses, except that x is mirrored by
        // the arm's sign.
        mouth.translate(sign * 0.055, -0.125, -0.469375);
        upright(held);
        upright(mouth);

        // Blend between the in-hand and at-mouth transforms
        float lift = SmokeEffects.lift(entity.getId(), arm, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
        // The position is interpolated linearly and the rotation by slerp. At lift 0.5, for
        // example, the item sits halfway between hand and mouth with a halfway rotation.
        var translation = held.last().pose().getTranslation(new Vector3f())
            .lerp(mouth.last().pose().getTranslation(new Vector3f()), lift);
        var rotation = held.last().pose().getUnnormalizedRotation(new Quaternionf())
            .slerp(mouth.last().pose().getUnnormalizedRotation(new Quaternionf()), lift);
        pose.pushPose();
        pose.translate(translation.x, translation.y, translation.z);
        pose.mulPose(rotation);
        // Embers are captured with the blended pose, just before the item is drawn with it.
        SmokeEffects.captureRenderedTip(entity, stack, pose, false);
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE, light,
            OverlayTexture.NO_OVERLAY, pose, buffers, entity.level(), 0);
        pose.popPose();
    }
}
