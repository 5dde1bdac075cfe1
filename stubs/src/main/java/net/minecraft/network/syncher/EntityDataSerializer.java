// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityDataSerializer, with only the members the mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
