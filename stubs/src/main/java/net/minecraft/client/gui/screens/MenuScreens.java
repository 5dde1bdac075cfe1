// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MenuScreens, with only the members the mod calls.
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
