// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's InventoryScreen, with only the members the mod calls.
package net.minecraft.client.gui.screens.inventory;

public class InventoryScreen {
}
