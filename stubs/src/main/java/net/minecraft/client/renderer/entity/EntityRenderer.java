// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    public abstract net.minecraft.resources.ResourceLocation getTextureLocation(T entity);
}
