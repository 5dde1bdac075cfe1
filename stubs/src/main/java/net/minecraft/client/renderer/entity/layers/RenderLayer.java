// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RenderLayer, with only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
}
