/*
 * After the wandering trader builds its trade list, an offer of two tobacco seeds for one emerald
 * is appended, unless some offer already yields tobacco seeds, so repeated calls do not stack
 * duplicates.
 */
package com.pelnelio.mixin;

import com.pelnelio.item.ModItems;

import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WanderingTrader.class)
public class WanderingTraderMixin {

    @Inject(method = "updateTrades", at = @At("TAIL"))
    private void pelnelio$forceTobaccoSeeds(CallbackInfo ci) {
        WanderingTrader trader = (WanderingTrader)(Object)this;
        MerchantOffers offers = trader.getOffers();
        
        // Ensure we always only add it once
        boolean alreadyHasSeeds = offers.stream()
                .anyMatch(offer -> offer.getResult().is(ModItems.TOBACCO_SEEDS));
        
        if (!alreadyHasSeeds) {
            // The trailing arguments are the maximum uses (8), the villager XP per trade (2) and
            // the price multiplier (0.05).
            offers.add(new MerchantOffer(
                new ItemCost(Items.EMERALD, 1),
                new ItemStack(ModItems.TOBACCO_SEEDS, 2),
                8, 2, 0.05f
            ));
        }
    }
}
