// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ResourceManagerReloadListener, with only the members the mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends net.minecraft.server.packs.resources.PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
