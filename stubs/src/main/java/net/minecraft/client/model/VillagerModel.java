// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's VillagerModel, with only the members the mod calls.
package net.minecraft.client.model;

public class VillagerModel<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.EntityModel<T> implements net.minecraft.client.model.HeadedModel {
}
