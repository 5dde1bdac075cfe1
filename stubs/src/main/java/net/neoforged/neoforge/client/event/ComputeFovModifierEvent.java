// Part of the host stand-in: a plain replacement of NeoForge 21.1's ComputeFovModifierEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public class ComputeFovModifierEvent extends net.neoforged.bus.api.Event {
}
