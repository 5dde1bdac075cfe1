/*
 * Holds one box's state: nine item slots, an owner, an order id, the open flag and two client-only
 * animation values. interact applies player clicks, and changed marks the entity dirty and pushes
 * it to clients. saveAdditional and loadAdditional persist the same fields that getUpdateTag
 * sends. packed turns the entity into a box item that restores the items, owner and order id when
 * placed.
 */
package com.pelnelio.logistics;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class PackageEntity extends BlockEntity {
    /**
     * Nine slots, but CAPACITY limits the total count across all of them, and interact enforces
     * that limit.
     */
    public final NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
    public UUID owner;
    /**
     * An empty string means no order. It is reset when the last stack is taken out.
     */
    public String orderId = "";
    public boolean open;
    /**
     * previous and animation are set only by the client ticker and are never saved.
     */
    public float previous;
    public float animation;

    public PackageEntity(BlockPos pos, BlockState state) {
        super(Logistics.BOX_ENTITY, pos, state);
    }

    /**
     * Called on the server by PackageBlock. Nothing changes while a box sits on top. Otherwise the
     * first player to interact becomes the owner. Sneaking takes out one stack, an empty hand
     * toggles open, and any other item except a box is inserted.
     */
    public void interact(Player player, InteractionHand hand) {
        if (level != null && level.getBlockState(worldPosition.above()).is(Logistics.BOX)) {
            player.displayClientMessage(Component.literal("Remove the box above before opening this one."), true);
            return;
        }
        if (owner == null) owner = player.getUUID();
        ItemStack held = player.getItemInHand(hand);
        if (player.isShiftKeyDown()) {
            open = true;
            // Scans from the highest slot down and removes one whole stack per click. If every
            // slot is empty, the loop finishes and the box is only opened.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isEmpty()) continue;
                ItemStack taken = items.get(i);
                items.set(i, ItemStack.EMPTY);
                // Checked after the slot is cleared, so removing the last stack resets orderId.
                if (items.stream().allMatch(ItemStack::isEmpty)) orderId = "";
                // Whatever the inventory rejects is dropped at the player.
                if (!player.getInventory().add(taken)) player.drop(taken, false);
                changed();
                return;
            }
        } else if (held.isEmpty()) {
            open = !open;
        } else if (!held.is(Logistics.BOX_ITEM)) {
            open = true;
            int remaining = held.getCount();
            // Remaining room against CAPACITY, floored at zero. For example, with 180 stored and
            // 64 held, space is 12, so 12 go in and 52 stay in the hand.
            int space = Math.max(0, PackageItem.CAPACITY - items.stream().mapToInt(ItemStack::getCount).sum());
            // First pass tops up matching stacks, second pass fills empty slots.
            for (int pass = 0; pass < 2; pass++) for (int i = 0; i < items.size() && remaining > 0; i++) {
                ItemStack current = items.get(i);
                if ((pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, held))
                        || (pass == 1 && current.isEmpty())) {
                    // The move is limited by total space, by the amount held and by the room left
                    // in the slot at the held item's max stack size. A slot with 60 of a 64-max
                    // item, holding 10 with space 100, takes 4.
                    int move = Math.min(space, Math.min(remaining, held.getMaxStackSize() - current.getCount()));
                    if (move > 0) {
                        if (current.isEmpty()) items.set(i, held.copyWithCount(move));
                        else current.grow(move);
                        remaining -= move;
                        space -= move;
                    }
                }
            }
            // The hand keeps only what did not fit.
            held.setCount(remaining);
        }
        changed();
    }

    public ItemStack packed() {
        // level must be set, because its registry access is read here.
        ItemStack stack = PackageItem.packed(items, level.registryAccess());
        // OrderId and Owner go into the same block entity data as the items, so loadAdditional
        // restores them on placement. Open is not written, so a placed box starts closed.
        CustomData.update(DataComponents.BLOCK_ENTITY_DATA, stack, t -> t.putString("OrderId", orderId));
        if (owner != null) CustomData.update(DataComponents.BLOCK_ENTITY_DATA, stack, t -> t.putUUID("Owner", owner));
        return stack;
    }

    public void changed() {
        setChanged();
        // UPDATE_ALL notifies neighbours and sends the update to clients, which need the items and
        // open state for rendering.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Animation values are left out and restart at zero after a load.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putBoolean("Open", open);
        tag.putString("OrderId", orderId);
        if (owner != null) tag.putUUID("Owner", owner);
    }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // loadAllItems fills only the slots listed in the tag, so the list is cleared first to
        // avoid keeping stale stacks.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        open = tag.getBoolean("Open");
        orderId = tag.getString("OrderId");
        // A tag without Owner leaves the box unowned.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }

    /**
     * The update tag is the full save, so clients receive the items and open flag whenever changed
     * sends a block update.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    /**
     * Extends the box by half a block on every side, so the outward-swinging flaps are not culled.
     */
    public AABB getRenderBoundingBox() { return new AABB(worldPosition).inflate(0.5); }
}
