package com.pelnelio.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Client item extensions for the injecting pose: third-person arm pose and first-person hand transform
 * while the item is in use.
 */
public final class OzempicClient implements IClientItemExtensions {
    // Both arms are raised; the using arm swings inward as use progresses
    // The PELNELIO_INJECT arm pose, added by META-INF/enumextensions.json with these parameters.
    public static final EnumProxy<HumanoidModel.ArmPose> INJECT = new EnumProxy<>(HumanoidModel.ArmPose.class, true, (IArmPoseTransformer) (model, entity, arm) -> {
        // t ramps from 0 to 1 over 25 ticks of use, then holds at 1. For example, 10 gives 0.4.
        float t = Mth.clamp(entity.getTicksUsingItem() / 25.0F, 0.0F, 1.0F);

        ModelPart usingArm = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        ModelPart otherArm = arm == HumanoidArm.RIGHT ? model.leftArm : model.rightArm;
        // Mirrors the yaw and roll so a left-handed use is the reflection of a right-handed one.
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;

        usingArm.xRot = -1.1F;
        // Yaw grows from 0.4 to 0.85 as t rises. For example, t 0.4 gives 0.58.
        usingArm.yRot = -side * (0.4F + 0.45F * t);
        usingArm.zRot = side * 0.15F;

        otherArm.xRot = -0.9F;
        otherArm.yRot = side * 0.35F;
    });

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack item) {
        // Only the hand currently in use gets the pose. null keeps the default pose for other
        // hands.
        return entity.isUsingItem() && entity.getUsedItemHand() == hand ? INJECT.getValue() : null;
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack item, float partialTick, float equipProcess, float swingProcess) {
        // Returning false leaves the default first-person transform in place.
        if (!player.isUsingItem() || player.getUseItem() != item) {
            return false;
        }
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Reaches full progress after 18, faster than the 25 used in third person. partialTick
        // smooths it between ticks.
        float t = Mth.clamp((player.getTicksUsingItem() + partialTick) / 18.0F, 0.0F, 1.0F);

        // Move the item toward the centre of the view and rotate it further as use progresses
        poseStack.translate(side * (0.5 - 0.28 * t), -0.5 + 0.14 * t, -0.65);
        // Rotation goes from 35 degrees at the start to 90 at full progress.
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * (35.0F + 55.0F * t)));
        poseStack.mulPose(Axis.YP.rotationDegrees(side * 30.0F));
        return true;
    }
}
