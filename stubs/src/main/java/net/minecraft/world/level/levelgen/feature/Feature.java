// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Feature, with only the members the mod calls.
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
}
