// Part of the host stand-in: a plain replacement of NeoForge 21.1's ViewportEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class ViewportEvent extends net.neoforged.bus.api.Event {
}
