// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PreparableReloadListener, with only the members the mod calls.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
