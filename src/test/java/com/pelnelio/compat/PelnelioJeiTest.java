/*
 * Starts the game through the launcher and inspects the loaded JEI host. It checks that the first
 * plugin is the mod's and shares the host's runtime, that exactly two categories, mixer then
 * chemical, are registered, and that each category's first catalyst is its station item. The slots
 * helper lays a recipe out through its category, so the pseudo mix, the acid mix and the single
 * chemical recipe can be compared slot by slot as lists of items.
 */
package com.pelnelio.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.mixing.MixerRecipe;
import com.pelnelio.mixing.Mixing;

import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.JeiHost;
import org.junit.jupiter.api.Test;

/** The launcher registers the mod's JEI plugin with its mixing and chemical categories. */
class PelnelioJeiTest {
    /**
     * The host keeps categories and recipes untyped, so both casts are unchecked. The layout gives
     * one entry per slot, and each entry becomes the items of its stacks, in slot order.
     */
    @SuppressWarnings("unchecked")
    private static List<List<Item>> slots(JeiHost.Loaded jei, int category, Object recipe) {
        return JeiHost.layout((IRecipeCategory<PelnelioJei.StationRecipe>) jei.categories().get(category), (PelnelioJei.StationRecipe) recipe)
            .stream().map(slot -> slot.stacks().stream().map(ItemStack::getItem).toList()).toList();
    }

    @Test
    void theCategoriesListTheEightMixesAndTheChemicalRecipe() {
        Launch.game();
        JeiHost.Loaded jei = JeiHost.loaded();
        assertTrue(jei.plugins().get(0) instanceof PelnelioJei && PelnelioJei.runtime == jei.runtime());
        assertEquals(List.of(PelnelioJei.MIXER, PelnelioJei.CHEMICAL), jei.categories().stream().map(IRecipeCategory::getRecipeType).toList());
        assertEquals(Mixing.TABLE_ITEM, jei.catalysts().get(PelnelioJei.MIXER).get(0).getItem());
        assertEquals(Mixing.CHEMICAL_ITEM, jei.catalysts().get(PelnelioJei.CHEMICAL).get(0).getItem());
        List<Object> mixes = jei.recipes().get(PelnelioJei.MIXER);
        // The ids are compared as ordered lists, so a registration in any other order than
        // MixerRecipe's values fails even with the same set.
        assertEquals(Arrays.stream(MixerRecipe.values()).map(r -> r.id).toList(), mixes.stream().map(r -> ((PelnelioJei.StationRecipe) r).id()).toList());
        // Inputs, output, and for pseudo alone the bottle.
        assertEquals(List.of(List.of(Items.SWEET_BERRIES), List.of(Items.POTION), List.of(Mixing.PSEUDO), List.of(Items.GLASS_BOTTLE)),
            slots(jei, 0, mixes.get(MixerRecipe.PSEUDO.ordinal())));
        // Acid lays out three slots, one fewer than pseudo, because it has no bottle slot.
        assertEquals(3, slots(jei, 0, mixes.get(MixerRecipe.ACID.ordinal())).size());
        List<Object> chemical = jei.recipes().get(PelnelioJei.CHEMICAL);
        // The chemical category holds only this one recipe.
        assertEquals(1, chemical.size());
        assertEquals(List.of(List.of(Mixing.PSEUDO), List.of(Mixing.ACID), List.of(Mixing.PHOSPHORUS), List.of(Mixing.LIQUID_METH_BASE)),
            slots(jei, 1, chemical.get(0)));
    }
}
