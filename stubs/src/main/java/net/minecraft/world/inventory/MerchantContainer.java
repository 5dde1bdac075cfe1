// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MerchantContainer: the two payment slots and the result slot of a trade.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(3, ItemStack.EMPTY);
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) { this.merchant = merchant; }

    @Override
    public int getContainerSize() { return itemStacks.size(); }

    @Override
    public boolean isEmpty() { return itemStacks.stream().allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return itemStacks.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = itemStacks.get(slot);
        if (slot == 2 && !stack.isEmpty()) return ContainerHelper.removeItem(itemStacks, slot, stack.getCount());
        ItemStack removed = ContainerHelper.removeItem(itemStacks, slot, count);
        if (!removed.isEmpty() && slot != 2) updateSellItem();
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(itemStacks, slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        itemStacks.set(slot, stack);
        if (slot != 2) updateSellItem();
    }

    @Override
    public boolean stillValid(Player player) { return merchant.getTradingPlayer() == player; }

    @Override
    public void setChanged() { updateSellItem(); }

    /** Finds the offer the payment satisfies (either slot order) and shows its result. */
    public void updateSellItem() {
        activeOffer = null;
        ItemStack a = itemStacks.get(0).isEmpty() ? itemStacks.get(1) : itemStacks.get(0);
        ItemStack b = itemStacks.get(0).isEmpty() ? ItemStack.EMPTY : itemStacks.get(1);
        if (a.isEmpty()) {
            itemStacks.set(2, ItemStack.EMPTY);
            return;
        }
        MerchantOffers offers = merchant.getOffers();
        if (offers.isEmpty()) return;
        MerchantOffer offer = offers.getRecipeFor(a, b, selectionHint);
        if (offer == null || offer.isOutOfStock()) {
            activeOffer = offer;
            offer = offers.getRecipeFor(b, a, selectionHint);
        }
        // Minecraft also records the offer's experience here and calls the merchant's
        // notifyTradeUpdated with the result stack, while this stub only fills or clears the
        // result slot.
        if (offer != null && !offer.isOutOfStock()) {
            activeOffer = offer;
            itemStacks.set(2, offer.assemble());
        } else {
            itemStacks.set(2, ItemStack.EMPTY);
        }
    }

    public MerchantOffer getActiveOffer() { return activeOffer; }

    public void setSelectionHint(int selectionHint) {
        this.selectionHint = selectionHint;
        updateSellItem();
    }

    @Override
    public void clearContent() { itemStacks.clear(); }
}
