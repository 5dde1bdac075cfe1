// Part of the host stand-in: a plain replacement of NeoForge 21.1's FMLClientSetupEvent, with only the members the mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
