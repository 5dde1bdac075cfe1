// Part of the host stand-in: a plain replacement of NeoForge 21.1's RegisterClientCommandsEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public class RegisterClientCommandsEvent extends net.neoforged.bus.api.Event {
}
