// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's InventoryScreen, with only the members the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** Draws the entity in the box, facing the mouse; the stand-in records it. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        guiGraphics.drawn.add("entity " + x1 + "," + y1 + "," + x2 + "," + y2 + " " + entity.getType().toShortString());
    }
}
