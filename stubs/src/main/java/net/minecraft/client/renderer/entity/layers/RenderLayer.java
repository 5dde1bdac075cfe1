// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderLayer, with only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    private final net.minecraft.client.renderer.entity.RenderLayerParent<T, M> renderer;

    public RenderLayer(net.minecraft.client.renderer.entity.RenderLayerParent<T, M> renderer) { this.renderer = renderer; }

    public M getParentModel() { return renderer.getModel(); }

    protected net.minecraft.resources.ResourceLocation getTextureLocation(T entity) { return renderer.getTextureLocation(entity); }

    public abstract void render(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource,
            int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
            float headPitch);
}
