// Part of the host stand-in: a plain replacement of NeoForge 21.1's WandererTradesEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.village;

public class WandererTradesEvent extends net.neoforged.bus.api.Event {
}
