// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's LootContextParam.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
