// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Villager, with only the members the mod calls.
package net.minecraft.world.entity.npc;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) { this(type, level, VillagerType.PLAINS); }

    public Villager(EntityType<? extends Villager> type, Level level, VillagerType villagerType) {
        super(type, level);
        this.villagerData = new VillagerData(villagerType, VillagerProfession.NONE, 1);
    }

    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);

    @Override
    public VillagerData getVillagerData() { return villagerData; }

    /** A new profession drops the offers, so the next getOffers builds them for it. */
    @Override
    public void setVillagerData(VillagerData data) {
        if (villagerData.getProfession() != data.getProfession()) this.offers = null;
        this.villagerData = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Villager> getBrain() { return (Brain<Villager>) super.getBrain(); }

    public void refreshBrain(ServerLevel level) {
        Brain<Villager> old = getBrain();
        old.stopAll(level, this);
        this.brain = old.copyWithoutBehaviors();
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive() || isTrading() || isSleeping()) return super.mobInteract(player, hand);
        if (isBaby()) return InteractionResult.sidedSuccess(level().isClientSide());
        if (!level().isClientSide()) {
            if (getOffers().isEmpty()) return InteractionResult.CONSUME;
            setTradingPlayer(player);
            openTradingScreen(player, getDisplayName(), getVillagerData().getLevel());
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    protected void customServerAiStep() {
        getBrain().tick((ServerLevel) level(), this);
        super.customServerAiStep();
    }

    public void setOffers(MerchantOffers offers) { this.offers = offers; }

    /** Two offers from the profession's listings for the villager's level. */
    @Override
    protected void updateTrades() {
        Map<Integer, VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(villagerData.getProfession());
        if (byLevel == null || byLevel.isEmpty()) return;
        VillagerTrades.ItemListing[] listings = byLevel.get(villagerData.getLevel());
        if (listings != null) addOffersFromItemListings(getOffers(), listings, 2);
    }

    public void setVillagerXp(int villagerXp) { this.villagerXp = villagerXp; }

    @Override
    public int getVillagerXp() { return villagerXp; }
}
