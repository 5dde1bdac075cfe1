// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderLayerParent, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    M getModel();

    net.minecraft.resources.ResourceLocation getTextureLocation(T entity);
}
