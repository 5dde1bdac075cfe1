// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerRenderer, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

public class VillagerRenderer extends net.minecraft.client.renderer.entity.MobRenderer<net.minecraft.world.entity.npc.Villager, net.minecraft.client.model.VillagerModel<net.minecraft.world.entity.npc.Villager>> {
    public VillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new net.minecraft.client.model.VillagerModel<>(context.bakeLayer(net.minecraft.client.model.geom.ModelLayers.VILLAGER)), 0.5F);
        this.addLayer(new net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer<>(this, context.getResourceManager(), "villager"));
    }

    @Override
    public net.minecraft.resources.ResourceLocation getTextureLocation(net.minecraft.world.entity.npc.Villager entity) {
        return net.minecraft.resources.ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    }
}
