// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SoundManager: the sounds playing; tickable ones tick until they stop. Nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance tickable && tickable.isStopped()) return;
        playing.add(sound);
    }

    public void stop(SoundInstance sound) { playing.remove(sound); }

    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }

    /** One client tick: tickable sounds tick while the game runs; stopped ones end. */
    public void tick(boolean isGamePaused) {
        if (!isGamePaused) {
            for (SoundInstance sound : List.copyOf(playing)) {
                if (sound instanceof TickableSoundInstance tickable && !tickable.isStopped()) tickable.tick();
            }
        }
        playing.removeIf(sound -> sound instanceof TickableSoundInstance tickable && tickable.isStopped());
    }

    /** The stand-in's view of what is playing. */
    public List<SoundInstance> playing() { return new ArrayList<>(playing); }
}
