// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FeatureFlags.
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {}

    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
