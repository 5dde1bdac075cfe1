// Part of the host stand-in: a plain replacement of NeoForge 21.1's IPayloadContext: who a payload came to, and the main-thread queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** The stand-in handles payloads on the main thread, so the work runs at once. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }

    default void reply(CustomPacketPayload payload) {
        net.neoforged.neoforge.network.registration.NetworkRegistry.reply(this, payload);
    }

    default void disconnect(net.minecraft.network.chat.Component reason) {}
}
