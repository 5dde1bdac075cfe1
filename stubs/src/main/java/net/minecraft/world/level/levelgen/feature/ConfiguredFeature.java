// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ConfiguredFeature, with only the members the mod calls.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, F extends net.minecraft.world.level.levelgen.feature.Feature<FC>>(F feature, FC config) {
}
