// Part of the host stand-in: a plain replacement of NeoForge 21.1's RegisterClientReloadListenersEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ReloadableResourceManager;

public class RegisterClientReloadListenersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final ReloadableResourceManager resourceManager;

    public RegisterClientReloadListenersEvent(ReloadableResourceManager resourceManager) { this.resourceManager = resourceManager; }

    public void registerReloadListener(PreparableReloadListener reloadListener) { resourceManager.registerReloadListener(reloadListener); }
}
