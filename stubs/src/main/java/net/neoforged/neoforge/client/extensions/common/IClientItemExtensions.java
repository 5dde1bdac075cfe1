// Part of the host stand-in: a plain replacement of NeoForge 21.1's IClientItemExtensions, with only the members the mod calls.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
}
