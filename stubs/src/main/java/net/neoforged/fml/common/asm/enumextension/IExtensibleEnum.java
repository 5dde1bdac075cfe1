// Part of the host stand-in: a plain replacement of NeoForge 21.1's IExtensibleEnum, with only the members the mod calls.
package net.neoforged.fml.common.asm.enumextension;

/** Marks an enum that mods may extend through META-INF/enumextensions.json. */
public interface IExtensibleEnum {
}
