// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PlayerModel, with only the members the mod calls.
package net.minecraft.client.model;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.HumanoidModel<T> {
    /**
     * slim is stored but never read here; Minecraft's PlayerModel shifts a slim arm by half a
     * pixel in translateToHand.
     */
    private final boolean slim;
    public final net.minecraft.client.model.geom.ModelPart leftSleeve;
    public final net.minecraft.client.model.geom.ModelPart rightSleeve;
    public final net.minecraft.client.model.geom.ModelPart leftPants;
    public final net.minecraft.client.model.geom.ModelPart rightPants;
    public final net.minecraft.client.model.geom.ModelPart jacket;

    public PlayerModel(net.minecraft.client.model.geom.ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        this.leftSleeve = root.getChild("left_sleeve");
        this.rightSleeve = root.getChild("right_sleeve");
        this.leftPants = root.getChild("left_pants");
        this.rightPants = root.getChild("right_pants");
        this.jacket = root.getChild("jacket");
    }

    @Override
    protected Iterable<net.minecraft.client.model.geom.ModelPart> bodyParts() {
        java.util.List<net.minecraft.client.model.geom.ModelPart> parts = new java.util.ArrayList<>();
        super.bodyParts().forEach(parts::add);
        parts.addAll(java.util.List.of(leftPants, rightPants, leftSleeve, rightSleeve, jacket));
        return parts;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        jacket.copyFrom(body);
    }
}
