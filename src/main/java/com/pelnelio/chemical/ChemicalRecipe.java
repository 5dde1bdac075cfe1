/*
 * Maps each of the two recipes to three ingredient items by slot and one output item, and finds a
 * recipe from a held stack. Slot 0 and 1 are matched exactly; any other slot number gets the third
 * ingredient, so slot 5 of METH yields Mixing.PHOSPHORUS.
 */
package com.pelnelio.chemical;

import com.pelnelio.mixing.Mixing;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum ChemicalRecipe {
    METH,
    SEMAGLUTIDE;

    public Item ingredient(int slot) {
        return this == METH
                ? (slot == 0 ? Mixing.PSEUDO : slot == 1 ? Mixing.ACID : Mixing.PHOSPHORUS)
                : (slot == 0 ? Mixing.YEAST_CULTURE : slot == 1 ? Items.HONEY_BOTTLE : Items.SUGAR);
    }

    public Item output() {
        return this == METH ? Mixing.LIQUID_METH_BASE : Mixing.SEMAGLUTIDE;
    }

    /**
     * Checks recipes in declaration order, so an item listed by both would resolve to METH;
     * returns null when the stack matches no ingredient, including an empty stack.
     */
    public static ChemicalRecipe forItem(ItemStack item) {
        for (ChemicalRecipe recipe : values()) {
            for (int i = 0; i < 3; i++) {
                if (item.is(recipe.ingredient(i))) return recipe;
            }
        }
        return null;
    }
}
