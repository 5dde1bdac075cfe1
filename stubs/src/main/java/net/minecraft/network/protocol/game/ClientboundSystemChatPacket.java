// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientboundSystemChatPacket: a message for the client's chat or, as an overlay, its action bar.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {}
