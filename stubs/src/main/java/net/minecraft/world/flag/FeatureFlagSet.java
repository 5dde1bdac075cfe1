// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FeatureFlagSet.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() { return FeatureFlags.VANILLA_SET; }
}
