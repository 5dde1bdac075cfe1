// Part of the host stand-in: the launcher's client part: the client setup events it posts and the
// client it connects to the server's player.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;

final class ClientHooks {
    private ClientHooks() {}

    /** The mod-bus setup events of the client side, in the loader's order. */
    static List<Event> setupEvents(Dist dist) {
        List<Event> events = new ArrayList<>();
        if (dist.isClient()) events.add(new net.neoforged.fml.event.lifecycle.FMLClientSetupEvent());
        return events;
    }

    static void connect(Dist dist, ServerPlayer player) {}
}
