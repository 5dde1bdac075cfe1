// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final net.minecraft.client.gui.Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    /** The stand-in draws no name tags or shadows; a subclass draws the entity itself. */
    public void render(T entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {}

    public abstract net.minecraft.resources.ResourceLocation getTextureLocation(T entity);

    public net.minecraft.client.gui.Font getFont() { return font; }
}
