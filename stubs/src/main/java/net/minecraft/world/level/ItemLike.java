// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ItemLike.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
