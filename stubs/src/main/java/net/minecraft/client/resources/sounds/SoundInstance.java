// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SoundInstance, with only the members the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    boolean isLooping();

    double getX();

    double getY();

    double getZ();

    float getVolume();

    float getPitch();
}
