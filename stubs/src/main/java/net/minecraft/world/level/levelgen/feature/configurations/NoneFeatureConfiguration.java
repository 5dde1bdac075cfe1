// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's NoneFeatureConfiguration, with only the members the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> CODEC = Codec.plain(json -> INSTANCE, config -> new com.google.gson.JsonObject());
}
