// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityDataAccessor, with only the members the mod calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, net.minecraft.network.syncher.EntityDataSerializer<T> serializer) {
}
