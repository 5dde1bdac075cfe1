/*
 * Checks that a wandering trader offers tobacco seeds exactly once. A listing in
 * WANDERING_TRADER_TRADES under key 1 gives one seed for an emerald. When the roll of those
 * listings yields no seeds, a separate offer of two seeds with eight uses is added instead. The
 * second case empties the key-1 listings only while offers are built and restores them in a
 * finally block, so other tests see the usual table.
 */
package com.pelnelio.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** Wandering traders offer tobacco seeds (ModTradeEvents' listing, and the mixin when the roll misses it). */
class WanderingTraderTest {
    private static final HostLauncher.Started GAME = Launch.game();

    private static List<MerchantOffer> seedOffers() {
        // The trader is never added to the level; getOffers builds its offers on the first call.
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(GAME.level());
        trader.moveTo(6150.5, 64, 0.5, 0.0F, 0.0F);
        return trader.getOffers().stream().filter(o -> o.getResult().is(ModItems.TOBACCO_SEEDS)).toList();
    }

    @Test
    void wanderingTradersOfferTobaccoSeedsOnce() {
        // The generic listing: one seed for an emerald, bought by right-clicking a trader; the mixin sees it and adds no second offer.
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(GAME.level());
        trader.moveTo(6150.5, 64, 0.5, 0.0F, 0.0F);
        GAME.level().addFreshEntity(trader);
        // The buyer stands two blocks south of the trader, holding a single emerald.
        ServerPlayer buyer = Launch.player("seed_buyer", new BlockPos(6150, 64, 2));
        buyer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EMERALD));
        buyer.interactOn(trader, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, buyer.containerMenu);
        // Exactly one seed offer among them means the second offer was not added.
        List<MerchantOffer> seeds = menu.getOffers().stream().filter(o -> o.getResult().is(ModItems.TOBACCO_SEEDS)).toList();
        assertEquals(1, seeds.size());
        // The selection hint picks the seed offer, so the emerald is matched against it.
        menu.setSelectionHint(menu.getOffers().indexOf(seeds.get(0)));
        // Hotbar slot 30 to payment slot 0, then the result from slot 2: one emerald buys one
        // seed, and the payment slot empties.
        menu.clicked(30, 0, ClickType.PICKUP, buyer);
        menu.clicked(0, 0, ClickType.PICKUP, buyer);
        menu.clicked(2, 0, ClickType.PICKUP, buyer);
        assertTrue(menu.getCarried().is(ModItems.TOBACCO_SEEDS) && menu.getCarried().getCount() == 1 && menu.getSlot(0).getItem().isEmpty());
        buyer.closeContainer();
        trader.discard();

        // A trader whose roll of the generic trades missed the seeds: the mixin adds two for an emerald.
        VillagerTrades.ItemListing[] generic = VillagerTrades.WANDERING_TRADER_TRADES.get(1);
        // With the key-1 listings empty, the roll can yield no seed offer, so only the separate
        // offer can supply seeds.
        VillagerTrades.WANDERING_TRADER_TRADES.put(1, new VillagerTrades.ItemListing[0]);
        try {
            seeds = seedOffers();
        } finally {
            // Put back even if building the offers throws.
            VillagerTrades.WANDERING_TRADER_TRADES.put(1, generic);
        }
        assertEquals(1, seeds.size());
        assertEquals(2, seeds.get(0).getResult().getCount());
        assertEquals(8, seeds.get(0).getMaxUses());
        assertTrue(seeds.get(0).getBaseCostA().is(Items.EMERALD));
    }
}
