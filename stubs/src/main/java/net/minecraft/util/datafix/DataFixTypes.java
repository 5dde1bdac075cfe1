// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DataFixTypes, with only the members the mod calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    ;
}
