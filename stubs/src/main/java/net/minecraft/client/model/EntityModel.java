// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityModel, with only the members the mod calls.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
}
