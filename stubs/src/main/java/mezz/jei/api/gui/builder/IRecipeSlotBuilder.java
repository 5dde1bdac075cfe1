// Part of the host stand-in: a plain replacement of JEI's IRecipeSlotBuilder, with only the members the mod calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.drawable.IDrawable;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);
}
