// Part of the host stand-in: a plain replacement of JEI's IGuiHelper, with only the members the mod calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    IDrawable createDrawableItemStack(ItemStack ingredient);

    IDrawable getSlotDrawable();
}
