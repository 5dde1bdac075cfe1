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

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return net.minecraft.world.entity.Mob.createMobAttributes()
            .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.5)
            .add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE, 48.0);
    }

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
        // The game's refreshBrain then calls registerBrainGoals on the new brain; here it is left
        // with no behaviours at all.
        this.brain = old.copyWithoutBehaviors();
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive() || isTrading() || isSleeping()) return super.mobInteract(player, hand);
        // In the game a baby also calls setUnhappy (shaking its head) before this result.
        if (isBaby()) return InteractionResult.sidedSuccess(level().isClientSide());
        if (!level().isClientSide()) {
            // No reputation or special-price update runs before the screen opens, unlike the
            // game's startTrading (updateSpecialPrices).
            if (getOffers().isEmpty()) return InteractionResult.CONSUME;
            setTradingPlayer(player);
            openTradingScreen(player, getDisplayName(), getVillagerData().getLevel());
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    protected void customServerAiStep() {
        // Only the brain ticks here; the game's step also handles profession level-ups and other
        // upkeep.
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

    /** The profession (by id) and level, and the xp; the stand-in keeps no type or offers in the save (offers are rebuilt). */
    @Override
    protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
        data.putString("profession", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.VILLAGER_PROFESSION.getKey(villagerData.getProfession())));
        data.putInt("level", villagerData.getLevel());
        tag.put("VillagerData", data);
        tag.putInt("Xp", villagerXp);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        net.minecraft.nbt.CompoundTag data = tag.getCompound("VillagerData");
        VillagerProfession profession = net.minecraft.core.registries.BuiltInRegistries.VILLAGER_PROFESSION.get(net.minecraft.resources.ResourceLocation.tryParse(data.getString("profession")));
        if (profession != null) setVillagerData(villagerData.setProfession(profession).setLevel(data.getInt("level")));
        villagerXp = tag.getInt("Xp");
    }

    public void setVillagerXp(int villagerXp) { this.villagerXp = villagerXp; }

    @Override
    public int getVillagerXp() { return villagerXp; }
}
