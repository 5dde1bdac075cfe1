// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ServerAdvancementManager, with only the members the mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    /** An advancement is loaded when its data file, data/NAMESPACE/advancement/PATH.json, is on the class path. */
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.computeIfAbsent(id, k -> ServerAdvancementManager.class.getClassLoader()
                .getResource("data/" + k.getNamespace() + "/advancement/" + k.getPath() + ".json") == null
                ? null : new AdvancementHolder(k, new Advancement()));
    }
}
