// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's NarratableEntry, with only the members the mod calls.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    default boolean isActive() { return true; }
}
