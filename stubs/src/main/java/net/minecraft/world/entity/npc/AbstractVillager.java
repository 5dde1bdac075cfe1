// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractVillager, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    private Player tradingPlayer;
    protected MerchantOffers offers;
    private int unhappyCounter;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public int getUnhappyCounter() { return unhappyCounter; }

    public void setUnhappyCounter(int unhappyCounter) { this.unhappyCounter = unhappyCounter; }

    @Override
    public int getVillagerXp() { return 0; }

    @Override
    public void setTradingPlayer(Player player) { this.tradingPlayer = player; }

    @Override
    public Player getTradingPlayer() { return tradingPlayer; }

    public boolean isTrading() { return tradingPlayer != null; }

    /** Built by updateTrades on first use. */
    @Override
    public MerchantOffers getOffers() {
        if (level().isClientSide()) throw new IllegalStateException("Cannot load Villager offers on the client");
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        // Only the use count and NeoForge's TradeWithVillagerEvent happen here; the game's
        // notifyTrade also rewards the trade's xp (rewardTradeXp) and fires the trade advancement
        // trigger for a server player.
        offer.increaseUses();
        NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }

    @Override
    public boolean isClientSide() { return level().isClientSide(); }

    protected abstract void updateTrades();

    /** Adds up to maxNumbers offers from randomly picked listings; a listing that gives null is skipped. */
    protected void addOffersFromItemListings(MerchantOffers givenMerchantOffers, VillagerTrades.ItemListing[] newTrades, int maxNumbers) {
        List<VillagerTrades.ItemListing> listings = new ArrayList<>(List.of(newTrades));
        int added = 0;
        while (added < maxNumbers && !listings.isEmpty()) {
            MerchantOffer offer = listings.remove(random.nextInt(listings.size())).getOffer(this, random);
            if (offer != null) {
                givenMerchantOffers.add(offer);
                added++;
            }
        }
    }
}
