// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Position, with only the members the mod calls.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
