// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientboundUpdateMobEffectPacket, with only the members the mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundUpdateMobEffectPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
