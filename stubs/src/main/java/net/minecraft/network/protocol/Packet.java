// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
