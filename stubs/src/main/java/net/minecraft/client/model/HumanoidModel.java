// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's HumanoidModel, with only the members the mod calls.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> implements net.minecraft.client.model.HeadedModel {
}
