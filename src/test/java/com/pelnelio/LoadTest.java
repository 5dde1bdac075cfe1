/*
 * Starts the game once and checks, for each registry, that the set of pelnelio ids matches an
 * expected list, then checks that the creative tab shows the expected items in the expected order.
 * The expected lists are space-separated strings, split on runs of spaces.
 */
package com.pelnelio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** The start registers every entry of the mod once under its pelnelio id and fills the tab. */
class LoadTest {
    private static void assertRegistered(Registry<?> registry, String ids) {
        // Takes only ids in the pelnelio namespace and keeps their paths, so vanilla entries do
        // not count.
        List<String> registered = registry.keySet().stream()
            .filter(id -> id.getNamespace().equals("pelnelio")).map(ResourceLocation::getPath).toList();
        // Compares the expected and registered ids as sorted sets, so order does not matter and
        // any missing or extra id fails. The message names the registry. Splitting on " +" lets
        // the double spaces left where strings are joined ("rocket " + " salvia") count as one
        // break.
        assertEquals(new TreeSet<>(Arrays.asList(ids.split(" +"))), new TreeSet<>(registered), registry.key().location().toString());
        assertEquals(Set.copyOf(registered).size(), registered.size(), "an id registered twice");
    }

    @Test
    void everyEntryIsRegisteredOnceAndTheTabListsTheItemsInOrder() {
        // Launches the game, or reuses it if another test already launched it, so the registries
        // are filled before they are read.
        Launch.game();
        assertRegistered(BuiltInRegistries.SOUND_EVENT, "mixing_sequence");
        // Twelve effects are expected.
        assertRegistered(BuiltInRegistries.MOB_EFFECT, "bloating elongation inversion mutation stimulant crystal_focus rocket weight_loss "
                + " salvia_dream salvia_visions high lung_cancer");
        // Sixteen blocks: the first six come from outside ModBlocks, and the rest are the ones
        // ModBlocks registers.
        assertRegistered(BuiltInRegistries.BLOCK, "chemical_station mixing_table staffing_desk loading_pad cardboard_box salvia_crop "
                + " hash_press grow_lamp cooking_vat growing_bed drying_rack humidor laundering_station "
                + " tobacco_crop coca_plant og_kush_crop");
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "employee");
        assertRegistered(BuiltInRegistries.PARTICLE_TYPE, "smoke");
        // Nine types: the six from ModBlocks plus three from elsewhere.
        assertRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "chemical_station mixing_table cardboard_box cooking_vat drying_rack growing_bed "
                + " hash_press humidor laundering_station");
        // The laundering menu's id is "laundering", not the block's "laundering_station".
        assertRegistered(BuiltInRegistries.MENU, "staffing_desk hash_press cooking_vat drying_rack humidor laundering");
        assertRegistered(BuiltInRegistries.RECIPE_SERIALIZER, "variant_shapeless variant_smelting");
        assertRegistered(BuiltInRegistries.VILLAGER_PROFESSION, "addict");
        assertRegistered(BuiltInRegistries.FEATURE, "coca_ground_patch");
        assertRegistered(BuiltInRegistries.CREATIVE_MODE_TAB, "item_group");
        String items = "chemical_station pseudo acid phosphorus liquid_meth_base crystal_meth meth_glass_pipe "
            + " ozempic empty_syringe yeast_culture semaglutide mixing_table gasolized_kush_flower "
            + " banana_kush inverted_kush radiating_kush jet_fuel_kush staffing_desk "
            + " management_clipboard loading_pad cardboard_box salvia salvia_seeds salvia_joint cash "
            + " hash_press grow_lamp cooking_vat growing_bed drying_rack humidor laundering_station "
            + " tobacco_seeds tobacco_leaf cured_tobacco_leaf cigarette rough_cigar standard_cigar "
            + " fine_cigar premium_cigar coca_seeds coca_leaf gasoline raw_cocaine cocaine "
            + " empty_glass_pipe glass_pipe substrate spore_syringe magic_mushrooms hash og_kush_seeds "
            + " og_kush_flower thc_extract thc_brownie_mix weed_brownie empty_vape_pen thc_vape_pen "
            + " og_kush_joint bong";
        // Sixty-one items.
        assertRegistered(BuiltInRegistries.ITEM, items);

        // ModItems' own list first, then Mixing's, Employment's, Logistics' and Salvia's entries.
        String tab = "cash coca_seeds coca_leaf gasoline raw_cocaine cocaine og_kush_seeds og_kush_flower "
            + " og_kush_joint thc_extract thc_brownie_mix weed_brownie bong hash_press cooking_vat hash "
            + " grow_lamp laundering_station empty_vape_pen thc_vape_pen empty_glass_pipe glass_pipe "
            + " growing_bed substrate spore_syringe magic_mushrooms tobacco_seeds tobacco_leaf "
            + " drying_rack cured_tobacco_leaf cigarette rough_cigar humidor standard_cigar fine_cigar "
            + " premium_cigar mixing_table chemical_station pseudo acid phosphorus liquid_meth_base "
            + " crystal_meth meth_glass_pipe yeast_culture semaglutide ozempic empty_syringe "
            + " gasolized_kush_flower banana_kush inverted_kush jet_fuel_kush radiating_kush "
            + " staffing_desk management_clipboard cardboard_box loading_pad salvia salvia_seeds "
            + " salvia_joint";
        // Reads the tab's display items and turns each one into its item id path.
        List<String> shown = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("pelnelio", "item_group"))
            .getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        // A list comparison, unlike the registry checks, so the order, missing items, extra items
        // and repeated items all count.
        assertEquals(List.of(tab.split(" +")), shown);
    }
}
