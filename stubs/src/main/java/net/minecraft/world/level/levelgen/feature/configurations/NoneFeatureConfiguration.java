// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's NoneFeatureConfiguration, with only the members the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration {
}
