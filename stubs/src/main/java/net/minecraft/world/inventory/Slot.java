// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Slot: one slot of a container inside a menu.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }

    public void setChanged() { container.setChanged(); }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    public int getMaxStackSize() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    public ItemStack remove(int count) { return container.removeItem(slot, count); }

    public void onTake(Player player, ItemStack stack) { setChanged(); }

    public void onQuickCraft(ItemStack a, ItemStack b) {}

    public boolean isActive() { return true; }

    public ItemStack safeInsert(ItemStack stack) { return safeInsert(stack, stack.getCount()); }

    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack here = getItem();
        int moved = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - here.getCount());
        if (moved <= 0) return stack;
        if (here.isEmpty()) {
            set(stack.split(moved));
        } else if (ItemStack.isSameItemSameComponents(here, stack)) {
            stack.shrink(moved);
            here.grow(moved);
            set(here);
        }
        return stack;
    }

    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        // Minecraft also refuses a partial take when the slot does not allow modification, and
        // this stub skips that check.
        if (!mayPickup(player) || !hasItem()) return Optional.empty();
        ItemStack taken = remove(Math.min(count, limit));
        return taken.isEmpty() ? Optional.empty() : Optional.of(taken);
    }
}
