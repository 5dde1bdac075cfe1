// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ContainerData: integers a menu syncs to its screen.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
