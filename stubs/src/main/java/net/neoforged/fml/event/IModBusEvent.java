// Part of the host stand-in: a plain replacement of NeoForge 21.1's IModBusEvent, with only the members the mod calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
