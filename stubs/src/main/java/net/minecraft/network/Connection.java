// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Connection, with only the members the mod calls.
package net.minecraft.network;

public class Connection {
}
