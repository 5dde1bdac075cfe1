// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LivingEntityRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T, M> {
    protected M model;
    protected final java.util.List<net.minecraft.client.renderer.entity.layers.RenderLayer<T, M>> layers = new java.util.ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    /**
     * RenderLivingEvent.Pre (cancellable), then the posed model and the layers, then
     * RenderLivingEvent.Post. The stand-in poses the head and arms only (EntityModel.setupAnim).
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLivingEvent.Pre<T, M>(
                entity, this, partialTick, poseStack, buffer, packedLight)).isCanceled()) return;
        poseStack.pushPose();
        float bodyRot = net.minecraft.util.Mth.lerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = net.minecraft.util.Mth.lerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float age = entity.tickCount + partialTick;
        float pitch = net.minecraft.util.Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(180.0F - bodyRot));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        // Limb swing and its speed stay 0 here, where the host takes them from the walk animation.
        model.prepareMobModel(entity, 0.0F, 0.0F, partialTick);
        model.setupAnim(entity, 0.0F, 0.0F, age, headRot - bodyRot, pitch);
        if (!entity.isInvisible()) {
            // The host sets a hurt or death overlay and may draw an invisible entity translucent;
            // this stub uses no overlay and skips invisible ones.
            model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(getTextureLocation(entity))), packedLight,
                    net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, -1);
        }
        if (!entity.isSpectator()) {
            for (net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> layer : layers) {
                layer.render(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTick, age, headRot - bodyRot, pitch);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLivingEvent.Post<T, M>(
                entity, this, partialTick, poseStack, buffer, packedLight));
    }

    @Override
    public M getModel() { return model; }

    public final boolean addLayer(net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> layer) { return layers.add(layer); }
}
