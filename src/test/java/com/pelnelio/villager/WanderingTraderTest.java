package com.pelnelio.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** Job 20: wandering traders offer tobacco seeds (ModTradeEvents' listing, and the mixin when the roll misses it). */
class WanderingTraderTest {
    private static final HostLauncher.Started GAME = Launch.game();

    private static List<MerchantOffer> seedOffers() {
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(GAME.level());
        trader.moveTo(6150.5, 64, 0.5, 0.0F, 0.0F);
        return trader.getOffers().stream().filter(o -> o.getResult().is(ModItems.TOBACCO_SEEDS)).toList();
    }

    @Test
    void wanderingTradersOfferTobaccoSeedsOnce() {
        // The generic listing: one seed for an emerald; the mixin sees it and adds no second offer.
        List<MerchantOffer> seeds = seedOffers();
        assertEquals(1, seeds.size());
        assertEquals(1, seeds.get(0).getResult().getCount());
        assertTrue(seeds.get(0).getBaseCostA().is(Items.EMERALD));

        // A trader whose roll of the generic trades missed the seeds: the mixin adds two for an emerald.
        VillagerTrades.ItemListing[] generic = VillagerTrades.WANDERING_TRADER_TRADES.get(1);
        VillagerTrades.WANDERING_TRADER_TRADES.put(1, new VillagerTrades.ItemListing[0]);
        try {
            seeds = seedOffers();
        } finally {
            VillagerTrades.WANDERING_TRADER_TRADES.put(1, generic);
        }
        assertEquals(1, seeds.size());
        assertEquals(2, seeds.get(0).getResult().getCount());
        assertEquals(8, seeds.get(0).getMaxUses());
        assertTrue(seeds.get(0).getBaseCostA().is(Items.EMERALD));
    }
}
