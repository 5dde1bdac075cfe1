// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LivingEntityRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T, M> {
    protected M model;
    protected final java.util.List<net.minecraft.client.renderer.entity.layers.RenderLayer<T, M>> layers = new java.util.ArrayList<>();

    @Override
    public M getModel() { return model; }

    public final boolean addLayer(net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> layer) { return layers.add(layer); }
}
