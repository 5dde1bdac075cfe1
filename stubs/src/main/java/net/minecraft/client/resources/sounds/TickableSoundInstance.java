// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's TickableSoundInstance, with only the members the mod calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
