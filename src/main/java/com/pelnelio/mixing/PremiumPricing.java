/*
 * Builds trade offers that take a Kush product and pay cash. When the trading entity has a premium
 * variant stored in its persistent data, offer marks the requested items with that variant and
 * pays half again as much cash. If the payment would pass one stack of 64, it asks for fewer items
 * instead. Each offer is an ExactOffer, which also refuses goods whose variant differs from the
 * one asked for. reloadOffers rewraps any plain offer of an addict villager when a player
 * interacts with it on the server.
 */
package com.pelnelio.mixing;

import com.pelnelio.item.ModItems;
import com.pelnelio.villager.ModVillagers;

import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "pelnelio")
public final class PremiumPricing {
    /** Always asks for exactly fifty percent more, rounding upward. */
    public static int premiumCash(int ordinary) {
        // For example, 5 gives 16 / 2 = 8 and 4 gives 13 / 2 = 6; for even inputs, integer
        // division drops the added 1.
        return (ordinary * 3 + 1) / 2;
    }

    private static boolean kushProduct(Item item) {
        return item == ModItems.OG_KUSH_FLOWER
                || item == ModItems.OG_KUSH_JOINT
                || item == ModItems.HASH
                || item == ModItems.THC_VAPE_PEN
                || item == ModItems.WEED_BROWNIE
                || item == ModItems.BONG
                || item == ModItems.THC_EXTRACT
                || item == ModItems.THC_BROWNIE_MIX;
    }

    public static MerchantOffer offer(Entity customer, Item item,
            int count, int cash, int uses, int xp) {
        ItemStack input = new ItemStack(item, count);
        // With no PelnelioPremium string stored, or for an item outside the Kush list, the offer
        // keeps the given count and cash.
        String selected = customer.getPersistentData().getString("PelnelioPremium");
        if (!selected.isEmpty() && kushProduct(item)) {
            input = KushVariants.mark(input, KushVariant.byId(selected));
            int payment = premiumCash(cash);
            // Keep the cash within one stack by asking for fewer items.
            if (payment > 64) {
                int originalCount = count;
                // The count shrinks so the payment fits 64, and the payment is rescaled to the new
                // count. For count 10 and cash 50: payment 75, count floor(10 × 64 / 75) = 8,
                // payment ceil(75 × 8 / 10) = 60.
                count = Math.max(1, (int) Math.floor(count * 64D / payment));
                input.setCount(count);
                payment = (int) Math.ceil((double) payment * count / originalCount);
            }
            // The cap covers a count that is already 1: cash 50 at count 1 becomes 75, the count
            // stays 1, and the cap pays 64.
            cash = Math.min(64, payment);
        }
        // The cost requires every data component of the marked input, the variant included, and
        // the offer uses a 0.05 price multiplier.
        return new ExactOffer(new MerchantOffer(new ItemCost(input.getItemHolder(),
                input.getCount(), DataComponentPredicate.allOf(input.getComponents())),
                new ItemStack(ModItems.CASH, cash), uses, xp, .05f));
    }

    /** Offer that also requires the first cost's Kush variant to match. */
    public static final class ExactOffer extends MerchantOffer {
        /**
         * Every field of the saved offer is copied, uses and demand included, so wrapping keeps
         * trade progress.
         */
        public ExactOffer(MerchantOffer saved) {
            super(saved.getItemCostA(), saved.getItemCostB(), saved.getResult(),
                    saved.getUses(), saved.getMaxUses(), saved.getXp(),
                    saved.getPriceMultiplier(), saved.getDemand());
        }

        @Override
        public boolean satisfiedBy(ItemStack first, ItemStack second) {
            // Goods must carry the same variant as the base cost, or both must carry none, before
            // the normal cost check runs.
            if (KushVariants.of(first) != KushVariants.of(getBaseCostA())) return false;
            return super.satisfiedBy(first, second);
        }
    }

    /** Wraps an addict's offers in ExactOffer when a player interacts with him. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void reloadOffers(PlayerInteractEvent.EntityInteract event) {
        // Runs at high priority, on the server only, so the list is wrapped before the interaction
        // goes on to trading.
        if (event.getLevel().isClientSide
                || !(event.getTarget() instanceof Villager villager)
                || villager.getVillagerData().getProfession() != ModVillagers.ADDICT) return;
        MerchantOffers offers = villager.getOffers();
        for (int i = 0; i < offers.size(); i++) {
            // Offers that are already wrapped are left alone, so repeated interactions don't nest
            // wrappers.
            if (!(offers.get(i) instanceof ExactOffer)) {
                offers.set(i, new ExactOffer(offers.get(i)));
            }
        }
    }
}
