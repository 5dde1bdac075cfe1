/*
 * Turns one list into a whole Container: each default method reads or writes the list from
 * getItems(), so the list's size is the slot count. removeItem, setItem and clearContent call
 * setChanged; removeItemNoUpdate does not.
 */
package com.pelnelio.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A Container whose slots are the list getItems() returns; implementors only supply that list.
 */
public interface ImplementedInventory extends Container {

    NonNullList<ItemStack> getItems();

    @Override
    default int getContainerSize() {
        return getItems().size();
    }

    @Override
    default boolean isEmpty() {
        for (ItemStack stack : getItems()) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    default ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    default ItemStack removeItem(int slot, int count) {
        // ContainerHelper splits off up to count items, so setChanged only runs when something was
        // actually taken.
        ItemStack result = ContainerHelper.removeItem(getItems(), slot, count);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    default ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(getItems(), slot);
    }

    @Override
    default void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        // The stack is stored first and then clamped in place; the list holds the same object, so
        // an 80-item stack with a maximum of 64 ends up as 64 in the slot.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }

    @Override
    default void clearContent() {
        getItems().clear();
        setChanged();
    }

    @Override
    default boolean stillValid(Player player) {
        // An implementor that is not a block entity is always valid; a block entity uses the
        // game's usual check on the player's distance from it.
        return !(this instanceof BlockEntity be) || Container.stillValidBlockEntity(be, player);
    }
}
