// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PlayerAdvancements, with only the members the mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> progress = new HashMap<>();

    /** Returns true when the criterion was not yet awarded. */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        return progress.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterionKey);
    }

    /** The stand-in's getter: whether the criterion was awarded. */
    public boolean isAwarded(AdvancementHolder advancement, String criterionKey) {
        return progress.getOrDefault(advancement, Set.of()).contains(criterionKey);
    }
}
