// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerProfessionLayer, with only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

public class VillagerProfessionLayer<T extends net.minecraft.world.entity.LivingEntity & net.minecraft.world.entity.npc.VillagerDataHolder, M extends net.minecraft.client.model.EntityModel<T> & net.minecraft.client.model.VillagerHeadModel> extends net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> {
}
