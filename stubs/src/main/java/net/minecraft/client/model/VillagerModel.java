// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerModel, with only the members the mod calls.
package net.minecraft.client.model;

public class VillagerModel<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.EntityModel<T> implements net.minecraft.client.model.HeadedModel, VillagerHeadModel {
    private final net.minecraft.client.model.geom.ModelPart root;
    private final net.minecraft.client.model.geom.ModelPart head;
    private final net.minecraft.client.model.geom.ModelPart hat;
    private final net.minecraft.client.model.geom.ModelPart hatRim;

    public VillagerModel(net.minecraft.client.model.geom.ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.hat = head.getChild("hat");
        this.hatRim = hat.getChild("hat_rim");
    }

    public net.minecraft.client.model.geom.ModelPart root() { return root; }

    @Override
    public net.minecraft.client.model.geom.ModelPart getHead() { return head; }

    @Override
    public void hatVisible(boolean visible) {
        head.visible = visible;
        hat.visible = visible;
        hatRim.visible = visible;
    }

    /** The stand-in turns the head with the view; the rest is not animated. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F);
        // Minecraft also shakes the head of an unhappy villager here; this stub never sets zRot.
        head.xRot = headPitch * ((float) Math.PI / 180.0F);
    }

    @Override
    public void renderToBuffer(com.mojang.blaze3d.vertex.PoseStack poseStack, com.mojang.blaze3d.vertex.VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
