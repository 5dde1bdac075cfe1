// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Rarity, with only the members the mod calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
