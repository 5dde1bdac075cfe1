// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Brain, with only the members the mod calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** The entity's memories; the stand-in runs no behaviors, so there are none to stop or remove. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type); else memories.put(type, value);
    }

    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) { setMemory(type, (U) value.orElse(null)); }

    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return memories.containsKey(type); }

    public void removeAllBehaviors() {}

    public void stopAll(ServerLevel level, E entity) {}

    public void tick(ServerLevel level, E entity) {}

    public Brain<E> copyWithoutBehaviors() {
        Brain<E> copy = new Brain<>();
        copy.memories.putAll(memories);
        return copy;
    }
}
