// Part of the host stand-in: a plain replacement of JEI's IDrawable, with only the members the mod calls.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();

    int getHeight();

    default void draw(GuiGraphics guiGraphics) { draw(guiGraphics, 0, 0); }

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
