// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractContainerMenu: slots, synced data and the clicks that move items.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public boolean clickMenuButton(Player player, int id) { return false; }

    private ContainerSynchronizer synchronizer;
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private int[] remoteData = new int[0];

    /** The server player's synchronizer: it gets every slot and data value now, and each change from broadcastChanges. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        remoteSlots.clear();
        NonNullList<ItemStack> items = NonNullList.create();
        for (Slot slot : slots) {
            remoteSlots.add(slot.getItem().copy());
            items.add(slot.getItem().copy());
        }
        remoteData = dataValues();
        if (synchronizer != null) synchronizer.sendInitialData(this, items, carried.copy(), remoteData.clone());
    }

    /** Sends the slots and data values that changed since the last call to the synchronizer. */
    public void broadcastChanges() {
        // Only slots and data values are compared here. Minecraft also sends a changed carried
        // stack through sendCarriedChange, but this stub never reports the carried stack after the
        // initial data.
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size() && i < remoteSlots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        int[] data = dataValues();
        for (int i = 0; i < data.length && i < remoteData.length; i++) {
            if (data[i] != remoteData[i]) synchronizer.sendDataChange(this, i, remoteData[i] = data[i]);
        }
    }

    private int[] dataValues() {
        return dataSlots.stream().flatMapToInt(d -> java.util.stream.IntStream.range(0, d.getCount()).map(d::get)).toArray();
    }

    /** The client side of a slot change sent by the server. */
    public void setItem(int slotId, int stateId, ItemStack stack) { getSlot(slotId).set(stack); }

    /** The client side of a data change sent by the server: id counts over all added data. */
    public void setData(int id, int data) {
        for (ContainerData values : dataSlots) {
            if (id < values.getCount()) {
                values.set(id, data);
                return;
            }
            id -= values.getCount();
        }
    }

    public void removed(Player player) {
        // This stub always puts the carried stack back into the inventory. Minecraft drops it
        // instead when the player is dead or has disconnected.
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected static boolean stillValid(net.minecraft.world.inventory.ContainerLevelAccess access, Player player,
            net.minecraft.world.level.block.Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
            && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int minSize) {
        if (data.getCount() < minSize) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minSize);
        }
    }

    /** A click: PICKUP takes or puts the carried stack, QUICK_MOVE shift-clicks through quickMoveStack. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Minecraft treats slot id -999 as a click outside the window, which drops the carried
        // stack. It also handles SWAP, THROW, CLONE, QUICK_CRAFT and PICKUP_ALL. This stub returns
        // at once for any id outside the slots and does nothing for click types other than PICKUP
        // and QUICK_MOVE.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            ItemStack here = slot.getItem();
            if (carried.isEmpty()) {
                if (!here.isEmpty() && slot.mayPickup(player)) {
                    int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                        carried = taken;
                        slot.onTake(player, taken);
                    });
                }
            } else if (slot.mayPlace(carried)) {
                if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                    ItemStack old = here;
                    slot.set(carried);
                    carried = old;
                }
            }
        }
    }

    /** Moves the stack into the slots [start, end), filling matching stacks first, then empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int total = here.getCount() + stack.getCount();
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }
}
