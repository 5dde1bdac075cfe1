// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PotionContents, with only the members the mod calls.
package net.minecraft.world.item.alchemy;

public record PotionContents(java.util.Optional<net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion>> potion) {
}
