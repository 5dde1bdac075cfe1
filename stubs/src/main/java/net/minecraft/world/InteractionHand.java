// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's InteractionHand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
