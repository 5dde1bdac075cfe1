// Part of the host stand-in: a plain replacement of NeoForge 21.1's RegisterMenuScreensEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
