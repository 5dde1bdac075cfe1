// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's SimpleContainer: a fixed list of slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private java.util.List<ContainerListener> listeners;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.items = NonNullList.of(ItemStack.EMPTY, stacks);
    }

    @Override
    public int getContainerSize() { return size; }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }

    public NonNullList<ItemStack> getItems() { return items; }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack out = ContainerHelper.removeItem(items, slot, count);
        if (!out.isEmpty()) setChanged();
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return s;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    /**
     * This stub fills slots in index order, so an empty slot ahead of a matching stack takes the
     * items. Vanilla first tops up every matching stack in the container and only then uses the
     * first empty slot.
     */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (here.isEmpty()) {
                items.set(i, rest.copy());
                rest.setCount(0);
            } else if (ItemStack.isSameItemSameComponents(here, rest)) {
                int moved = Math.min(rest.getCount(), getMaxStackSize(here) - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    rest.shrink(moved);
                }
            }
        }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    public void addListener(ContainerListener listener) {
        if (listeners == null) listeners = new java.util.ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public void setChanged() {
        if (listeners != null) for (ContainerListener listener : listeners) listener.containerChanged(this);
    }

    public void fromTag(net.minecraft.nbt.ListTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) ItemStack.parse(registries, tag.getCompound(i)).ifPresent(this::addItem);
    }

    public net.minecraft.nbt.ListTag createTag(net.minecraft.core.HolderLookup.Provider registries) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (int i = 0; i < size; i++) {
            if (!items.get(i).isEmpty()) list.add(items.get(i).save(registries));
        }
        return list;
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    /**
     * Listeners are not told of the clearing in this stub, while vanilla's SimpleContainer calls
     * setChanged after clearing.
     */
    @Override
    public void clearContent() { items.clear(); }
}
