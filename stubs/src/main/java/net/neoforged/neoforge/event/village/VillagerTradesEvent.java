// Part of the host stand-in: a plain replacement of NeoForge 21.1's VillagerTradesEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.village;

public class VillagerTradesEvent extends net.neoforged.bus.api.Event {
}
