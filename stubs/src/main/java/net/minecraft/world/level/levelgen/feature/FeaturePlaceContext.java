// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FeaturePlaceContext, with only the members the mod calls.
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
}
