/*
 * Plays a positioned mixing sound at each mixing table on the client and reports how long the
 * current batch's sound has run. Calls to elapsed start a new sound whenever a table's batch start
 * time changes. The client tick handler advances every sound's age, then stops and drops entries
 * for tables that left the level, were removed or stopped processing.
 */
package com.pelnelio.client;

import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.MixingTableEntity;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class MixingAudio {
    /**
     * Keyed by object identity, so each table instance has its own entry whatever its equals does.
     */
    private static final Map<MixingTableEntity, Playback> PLAYING = new IdentityHashMap<>();

    /** Starts the mixing sound for each new batch and returns the ticks elapsed since it began. */
    public static float elapsed(MixingTableEntity table, float partialTick) {
        if (!table.isProcessing() || table.getLevel() == null) {
            return 0f;
        }
        Playback playback = PLAYING.get(table);
        // A changed startedAt marks a new batch: the old sound is stopped and a new one started,
        // so age restarts at 0.
        if (playback == null || playback.batch != table.startedAt()) {
            if (playback != null) {
                playback.finish();
            }
            playback = new Playback(table);
            PLAYING.put(table, playback);
            Minecraft.getInstance().getSoundManager().play(playback);
        }
        // Age counts unpaused client ticks; adding partialTick gives a smooth value between them,
        // for example 12.4 at age 12.
        return playback.age + partialTick;
    }

    @SubscribeEvent
    public static void cleanup(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!minecraft.isPaused()) {
            for (Playback playback : PLAYING.values()) {
                playback.age++;
            }
        }
        // Runs even while paused, so sounds of vanished or idle tables still stop.
        PLAYING.entrySet().removeIf(entry -> {
            MixingTableEntity table = entry.getKey();
            if (minecraft.level != table.getLevel() || table.isRemoved() || !table.isProcessing()) {
                entry.getValue().finish();
                return true;
            }
            return false;
        });
    }

    private static final class Playback extends AbstractTickableSoundInstance {
        private final MixingTableEntity table;
        private final long batch;
        private int age;

        Playback(MixingTableEntity table) {
            super(Mixing.SEQUENCE, SoundSource.BLOCKS, RandomSource.create());
            this.table = table;
            batch = table.startedAt();
            // Centered on the block and one block above its base.
            x = table.getBlockPos().getX() + 0.5;
            y = table.getBlockPos().getY() + 1.0;
            z = table.getBlockPos().getZ() + 0.5;
            volume = 0.3f;
            pitch = 1f;
        }

        public void finish() {
            stop();
        }

        @Override
        public void tick() {
            // The sound keeps playing only while the table is processing and present, and for at
            // most one batch (DURATION ticks).
            if (table.isProcessing() && !table.isRemoved() && age < MixingTableEntity.DURATION) {
                return;
            }
            stop();
        }
    }
}
