// Part of the host stand-in: a plain replacement of NeoForge 21.1's ChunkEvent, with only the members the mod calls.
package net.neoforged.neoforge.event.level;

public abstract class ChunkEvent extends net.neoforged.bus.api.Event {
}
