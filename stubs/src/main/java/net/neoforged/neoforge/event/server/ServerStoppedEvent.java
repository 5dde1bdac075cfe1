// Part of the host stand-in: a plain replacement of NeoForge 21.1's ServerStoppedEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.server;

public class ServerStoppedEvent extends net.neoforged.bus.api.Event {
}
