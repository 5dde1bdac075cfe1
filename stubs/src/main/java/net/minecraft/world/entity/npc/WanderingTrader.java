// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's WanderingTrader, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    /** A right click opens its trades, as the stand-in's Villager does (a trader with none opens nothing). */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive() || isTrading() || isBaby()) return super.mobInteract(player, hand);
        if (!level().isClientSide() && !getOffers().isEmpty()) {
            setTradingPlayer(player);
            openTradingScreen(player, getDisplayName(), 1);
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    /** Five generic offers and one rare one (level 1 and 2 of the wandering trader's table); one exit, as in the game. */
    @Override
    protected void updateTrades() {
        VillagerTrades.ItemListing[] generic = VillagerTrades.WANDERING_TRADER_TRADES.get(1);
        VillagerTrades.ItemListing[] rare = VillagerTrades.WANDERING_TRADER_TRADES.get(2);
        if (generic != null && rare != null) {
            MerchantOffers offers = getOffers();
            addOffersFromItemListings(offers, generic, 5);
            // The stand-in's vanilla rare table is empty.
            MerchantOffer offer = rare.length == 0 ? null : rare[random.nextInt(rare.length)].getOffer(this, random);
            if (offer != null) offers.add(offer);
        }
    }
}
