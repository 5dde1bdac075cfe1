// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BakedModel, with only the members the mod calls.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
