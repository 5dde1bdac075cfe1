// Part of the host stand-in: a plain replacement of NeoForge 21.1's RenderLivingEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class RenderLivingEvent<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.neoforged.bus.api.Event {
}
