// Part of the host stand-in: a plain replacement of JEI's IIngredientAcceptor, with only the members the mod calls.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStack(ItemStack itemStack);
}
