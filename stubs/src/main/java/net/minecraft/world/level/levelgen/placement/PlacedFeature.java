// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PlacedFeature, with only the members the mod calls.
package net.minecraft.world.level.levelgen.placement;

public record PlacedFeature(net.minecraft.core.Holder<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> feature) {
}
