// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AdvancementHolder, with only the members the mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
