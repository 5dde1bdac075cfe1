/*
 * Adds trade hooks for the event bus. Every wandering trader's generic trade pool gains an offer
 * of one tobacco seed for one emerald. When villager trades are built, the Addict profession is
 * checked, but no offers are added there.
 */
package com.pelnelio.event;

import com.pelnelio.item.ModItems;
import com.pelnelio.villager.ModVillagers;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

public class ModTradeEvents {

    /**
     * The offer allows 8 uses, gives 1 experience and has a 0.05 price multiplier.
     */
    @SubscribeEvent
    public static void onWandererTrades(WandererTradesEvent event) {
        // Tobacco seeds available to wandering traders cheaply
        event.getGenericTrades().add((trader, rng) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, 1),
                new ItemStack(ModItems.TOBACCO_SEEDS, 1), 8, 1, 0.05f));
    }

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        if (event.getType() == ModVillagers.ADDICT) {
        }
    }
}
