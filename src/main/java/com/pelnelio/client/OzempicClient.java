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
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Client item extensions for the injecting pose: third-person arm pose and first-person hand transform
 * while the item is in use.
 */
public final class OzempicClient implements IClientItemExtensions {
    // Both arms are raised; the using arm swings inward as use progresses
    private static final HumanoidModel.ArmPose INJECT = HumanoidModel.ArmPose.create("PELNELIO_INJECT", true, (model, entity, arm) -> {
        // t ramps from 0 to 1 over 25 units of charge, then holds at 1. For example, 10 gives 0.4.
        int charge = entity.m_21252_();
        float t = Mth.m_14036_(charge / 25.0F, 0.0F, 1.0F);

        ModelPart offArm = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        ModelPart bodyArm = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
        // Mirrors the yaw and roll so a left-handed use is the reflection of a right-handed one.
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;

        offArm.f_104203_ = -1.1F;
        // Yaw grows from 0.4 to 0.85 as t rises. For example, t 0.4 gives 0.58.
        offArm.f_104204_ = -side * (0.4F + 0.45F * t);
        offArm.f_104205_ = side * 0.15F;

        bodyArm.f_104203_ = -0.9F;
        bodyArm.f_104204_ = side * 0.35F;
    });

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack item) {
        // Only the hand currently in use gets the pose. null keeps the default pose for other
        // hands.
        return entity.m_6117_() && entity.m_7655_() == hand ? INJECT : null;
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack item, float partialTick, float equipProcess, float swingProcess) {
        // Returning false leaves the default first-person transform in place.
        if (!player.m_6117_() || player.m_21211_() != item) {
            return false;
        }
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Reaches full progress after 18, faster than the 25 used in third person. partialTick
        // smooths it between ticks.
        float t = Mth.m_14036_((player.m_21252_() + partialTick) / 18.0F, 0.0F, 1.0F);

        // Move the item toward the centre of the view and rotate it further as use progresses
        poseStack.m_85837_(side * (0.5 - 0.28 * t), -0.5 + 0.14 * t, -0.65);
        // Rotation goes from 35 degrees at the start to 90 at full progress.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * (35.0F + 55.0F * t)));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 30.0F));
        return true;
    }
}
