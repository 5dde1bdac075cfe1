// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Biome, with only the members the mod calls.
package net.minecraft.world.level.biome;

public class Biome {
}
