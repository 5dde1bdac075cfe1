// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClickType.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
