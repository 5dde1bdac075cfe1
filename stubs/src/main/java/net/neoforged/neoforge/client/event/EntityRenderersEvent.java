// Part of the host stand-in: a plain replacement of NeoForge 21.1's EntityRenderersEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
