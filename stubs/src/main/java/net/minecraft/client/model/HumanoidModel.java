// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's HumanoidModel, with only the members the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> implements net.minecraft.client.model.HeadedModel {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    /**
     * crouching, riding and attackTime are never read by this stub's setupAnim, while Minecraft's
     * bends the body, legs and arms for them.
     */
    public boolean crouching;

    @Override
    public ModelPart getHead() { return head; }

    protected Iterable<ModelPart> headParts() { return java.util.List.of(head); }

    protected Iterable<ModelPart> bodyParts() { return java.util.List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    @Override
    public void renderToBuffer(com.mojang.blaze3d.vertex.PoseStack poseStack, com.mojang.blaze3d.vertex.VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // No child scaling is applied here, so a young model draws at full size, unlike Minecraft,
        // which shrinks the body and rescales the head when young is set.
        for (ModelPart part : headParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
        for (ModelPart part : bodyParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    /**
     * The stand-in poses the head from the view angles and the arms from their arm poses (a mod's
     * pose through its transformer); walking and the vanilla item poses are not animated.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F);
        head.xRot = headPitch * ((float) Math.PI / 180.0F);
        rightArm.setRotation(0.0F, 0.0F, 0.0F);
        leftArm.setRotation(0.0F, 0.0F, 0.0F);
        rightArmPose.applyTransform(this, entity, HumanoidArm.RIGHT);
        leftArmPose.applyTransform(this, entity, HumanoidArm.LEFT);
        hat.copyFrom(head);
    }

    protected ModelPart getArm(HumanoidArm arm) { return arm == HumanoidArm.LEFT ? leftArm : rightArm; }

    /** From ArmedModel: moves the pose to the given arm. */
    public void translateToHand(HumanoidArm arm, com.mojang.blaze3d.vertex.PoseStack pose) { getArm(arm).translateAndRotate(pose); }

    /** NeoForge makes this enum extensible (META-INF/enumextensions.json) and adds the transformer of a mod's pose. */
    public static enum ArmPose implements net.neoforged.fml.common.asm.enumextension.IExtensibleEnum {
        EMPTY(false),
        ITEM(false),
        BLOCK(false),
        BOW_AND_ARROW(true),
        THROW_SPEAR(false),
        CROSSBOW_CHARGE(true),
        CROSSBOW_HOLD(true),
        SPYGLASS(false),
        TOOT_HORN(false),
        BRUSH(false);

        private final boolean twoHanded;
        private final net.neoforged.neoforge.client.IArmPoseTransformer forgeArmPose;

        ArmPose(boolean twoHanded) { this(twoHanded, null); }

        ArmPose(boolean twoHanded, net.neoforged.neoforge.client.IArmPoseTransformer forgeArmPose) {
            this.twoHanded = twoHanded;
            this.forgeArmPose = forgeArmPose;
        }

        public boolean isTwoHanded() { return twoHanded; }

        public <T extends net.minecraft.world.entity.LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (forgeArmPose != null) forgeArmPose.applyTransform(model, entity, arm);
        }
    }
}
