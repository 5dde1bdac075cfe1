// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Button, with only the members the mod calls.
package net.minecraft.client.gui.components;

public class Button extends net.minecraft.client.gui.components.AbstractWidget {
}
