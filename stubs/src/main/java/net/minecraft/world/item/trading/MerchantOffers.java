// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MerchantOffers, with only the members the mod calls.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<net.minecraft.world.item.trading.MerchantOffer> {
    /** The offer at the hinted index if the payment satisfies it, else the first offer it satisfies. */
    public MerchantOffer getRecipeFor(net.minecraft.world.item.ItemStack costA, net.minecraft.world.item.ItemStack costB, int index) {
        if (index > 0 && index < size()) return get(index).satisfiedBy(costA, costB) ? get(index) : null;
        for (MerchantOffer offer : this) if (offer.satisfiedBy(costA, costB)) return offer;
        return null;
    }
}
