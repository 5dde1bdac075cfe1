// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MemoryModuleType, with only the members the mod calls.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
}
