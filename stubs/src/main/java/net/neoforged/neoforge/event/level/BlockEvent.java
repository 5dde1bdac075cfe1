// Part of the host stand-in: a plain replacement of NeoForge 21.1's BlockEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.level;

public abstract class BlockEvent extends net.neoforged.bus.api.Event {
}
