// Part of the host stand-in: a plain replacement of NeoForge 21.1's RenderPlayerEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class RenderPlayerEvent extends net.neoforged.bus.api.Event {
}
