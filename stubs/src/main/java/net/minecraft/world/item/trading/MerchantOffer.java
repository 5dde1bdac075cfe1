// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MerchantOffer, with only the members the mod calls.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    /**
     * Nothing in this stub sets it, so it stays 0. The game changes it through setSpecialPriceDiff
     * and addToSpecialPriceDiff, so getCostA here reflects demand alone.
     */
    private int specialPriceDiff;
    /**
     * Demand keeps its constructor value here, whereas the game recomputes it in updateDemand.
     */
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, 0, maxUses, xp, priceMultiplier, 0);
    }

    public ItemCost getItemCostA() { return baseCostA; }

    public Optional<ItemCost> getItemCostB() { return costB; }

    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }

    /** The first cost with demand and special price applied, kept within 1..max stack size. */
    public ItemStack getCostA() {
        ItemStack stack = baseCostA.itemStack();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        int count = stack.getCount();
        int adjusted = Math.max(0, (int) Math.floor(count * demand * priceMultiplier));
        return stack.copyWithCount(Math.max(1, Math.min(count + adjusted + specialPriceDiff, stack.getMaxStackSize())));
    }

    public ItemStack getCostB() { return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY); }

    public ItemStack getResult() { return result; }

    public int getUses() { return uses; }

    public int getMaxUses() { return maxUses; }

    public int getXp() { return xp; }

    public float getPriceMultiplier() { return priceMultiplier; }

    public int getDemand() { return demand; }

    public void increaseUses() { uses++; }

    public void resetUses() { uses = 0; }

    public boolean isOutOfStock() { return uses >= maxUses; }

    public ItemStack assemble() { return result.copy(); }

    /** Pays the offer from the two stacks when they satisfy it. */
    public boolean take(ItemStack first, ItemStack second) {
        if (!satisfiedBy(first, second)) return false;
        first.shrink(getCostA().getCount());
        if (!getCostB().isEmpty()) second.shrink(getCostB().getCount());
        return true;
    }

    public boolean satisfiedBy(ItemStack first, ItemStack second) {
        if (!baseCostA.test(first) || first.getCount() < getCostA().getCount()) return false;
        return costB.isEmpty() ? second.isEmpty() : costB.get().test(second) && second.getCount() >= costB.get().count();
    }
}
