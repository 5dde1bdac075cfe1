// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ReloadableResourceManager: it keeps its reload listeners.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** The stand-in's reload: every ResourceManagerReloadListener hears it, in registration order. */
    public void reloadNow() {
        for (PreparableReloadListener listener : listeners) {
            if (listener instanceof ResourceManagerReloadListener plain) plain.onResourceManagerReload(this);
        }
    }

    @Override
    public void close() {}
}
