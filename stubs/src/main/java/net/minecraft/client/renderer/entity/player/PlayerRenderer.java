// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PlayerRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity.player;

/**
 * Draws players between NeoForge's render events, and draws first-person arms; unlike Minecraft,
 * no layers are added, so armour, held items and capes are not drawn.
 */
public class PlayerRenderer extends net.minecraft.client.renderer.entity.LivingEntityRenderer<net.minecraft.client.player.AbstractClientPlayer, net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer>> {
    public PlayerRenderer(net.minecraft.client.renderer.entity.EntityRendererProvider.Context context, boolean useSlimModel) {
        super(context, new net.minecraft.client.model.PlayerModel<>(context.bakeLayer(useSlimModel
                ? net.minecraft.client.model.geom.ModelLayers.PLAYER_SLIM : net.minecraft.client.model.geom.ModelLayers.PLAYER), useSlimModel), 0.5F);
    }

    /** NeoForge: RenderPlayerEvent.Pre (cancellable) and Post around the living entity's render. */
    @Override
    public void render(net.minecraft.client.player.AbstractClientPlayer entity, float entityYaw, float partialTick,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        setModelProperties(entity);
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderPlayerEvent.Pre(
                entity, this, partialTick, poseStack, buffer, packedLight)).isCanceled()) return;
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderPlayerEvent.Post(
                entity, this, partialTick, poseStack, buffer, packedLight));
    }

    /** The arm poses from the held items (a right-handed player): an item's client extensions may give its own pose. */
    private void setModelProperties(net.minecraft.client.player.AbstractClientPlayer player) {
        net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = getModel();
        model.crouching = player.isCrouching();
        model.rightArmPose = getArmPose(player, net.minecraft.world.InteractionHand.MAIN_HAND);
        model.leftArmPose = getArmPose(player, net.minecraft.world.InteractionHand.OFF_HAND);
    }

    private static net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(net.minecraft.client.player.AbstractClientPlayer player,
            net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return net.minecraft.client.model.HumanoidModel.ArmPose.EMPTY;
        // Unlike Minecraft, no pose comes from an item in use or a charged crossbow; lacking an
        // extension pose, any held item gets ITEM.
        net.minecraft.client.model.HumanoidModel.ArmPose pose =
                net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        return pose != null ? pose : net.minecraft.client.model.HumanoidModel.ArmPose.ITEM;
    }

    /** The first-person arms (the hand renderer's part): the arm alone, posed as held, drawn with its sleeve. */
    public void renderRightHand(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int combinedLight,
            net.minecraft.client.player.AbstractClientPlayer player) {
        renderHand(poseStack, buffer, combinedLight, player, getModel().rightArm, getModel().rightSleeve);
    }

    public void renderLeftHand(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int combinedLight,
            net.minecraft.client.player.AbstractClientPlayer player) {
        renderHand(poseStack, buffer, combinedLight, player, getModel().leftArm, getModel().leftSleeve);
    }

    private void renderHand(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int combinedLight,
            net.minecraft.client.player.AbstractClientPlayer player, net.minecraft.client.model.geom.ModelPart arm, net.minecraft.client.model.geom.ModelPart sleeve) {
        net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = getModel();
        setModelProperties(player);
        // Minecraft also zeroes attack time and swim amount here and draws the sleeve translucent;
        // in this stub both parts share the model's one render type.
        model.crouching = false;
        model.setupAnim(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.xRot = 0.0F;
        com.mojang.blaze3d.vertex.VertexConsumer consumer = buffer.getBuffer(model.renderType(getTextureLocation(player)));
        arm.render(poseStack, consumer, combinedLight, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
        sleeve.xRot = 0.0F;
        sleeve.render(poseStack, consumer, combinedLight, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
    }

    /** The stand-in draws no skins; every player has the default one. */
    @Override
    public net.minecraft.resources.ResourceLocation getTextureLocation(net.minecraft.client.player.AbstractClientPlayer entity) {
        return net.minecraft.resources.ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    }
}
