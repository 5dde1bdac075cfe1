// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemProperties, with only the members the mod calls.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
