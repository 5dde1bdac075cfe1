package com.pelnelio.logistics;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Nine slots that share one total limit of PackageItem.CAPACITY items across all slots.
 */
public final class PackageEntity extends BlockEntity {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
    public UUID owner;
    public String orderId = "";
    public boolean open;
    public float previous;
    public float animation;

    public PackageEntity(BlockPos pos, BlockState state) {
        super(Logistics.BOX_ENTITY, pos, state);
    }

    public void interact(Player player, InteractionHand hand) {
        // A box with another box on top can't be changed at all. Only the message is shown.
        if (f_58857_ != null && f_58857_.m_8055_(f_58858_.m_7494_()).m_60713_(Logistics.BOX)) {
            player.m_5661_(Component.m_237113_("Remove the box above before opening this one."), true);
            return;
        }
        // The first player to interact becomes owner if placement recorded none.
        if (owner == null) owner = player.m_20148_();
        ItemStack held = player.m_21120_(hand);
        if (player.m_6144_()) {
            open = true;
            // Each sneak-click removes the whole stack from the last filled slot and returns. With
            // every slot empty, it falls through with open set to true.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).m_41619_()) continue;
                ItemStack taken = items.get(i);
                items.set(i, ItemStack.f_41583_);
                // Emptying the last slot also clears the order id.
                if (items.stream().allMatch(ItemStack::m_41619_)) orderId = "";
                // Whatever doesn't fit in the inventory is dropped at the player.
                if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
                changed();
                return;
            }
        } else if (held.m_41619_()) {
            open = !open;
        } else if (!held.m_150930_(Logistics.BOX_ITEM)) {
            open = true;
            int remaining = held.m_41613_();
            // Free room against the shared limit. max() keeps it at 0 if the box already holds
            // more. Example: 150 stored leaves 42, so adding 64 cobblestone moves 42 and leaves 22
            // in hand.
            int space = Math.max(0, PackageItem.CAPACITY - items.stream().mapToInt(ItemStack::m_41613_).sum());
            // First pass tops up matching stacks, second pass fills empty slots.
            for (int pass = 0; pass < 2; pass++) for (int i = 0; i < items.size() && remaining > 0; i++) {
                ItemStack current = items.get(i);
                if ((pass == 0 && !current.m_41619_() && ItemStack.m_150942_(current, held))
                        || (pass == 1 && current.m_41619_())) {
                    // Each move is capped by free room, the amount still held, and the item's
                    // stack size minus what the slot already has (0 for an empty slot).
                    int move = Math.min(space, Math.min(remaining, held.m_41741_() - current.m_41613_()));
                    if (move > 0) {
                        if (current.m_41619_()) items.set(i, held.m_255036_(move));
                        else current.m_41769_(move);
                        remaining -= move;
                        space -= move;
                    }
                }
            }
            // The hand keeps whatever didn't fit. At 0 the held stack becomes empty.
            held.m_41764_(remaining);
        }
        changed();
    }

    public ItemStack packed() {
        ItemStack stack = PackageItem.packed(items);
        stack.m_41783_().m_128469_("BlockEntityTag").m_128359_("OrderId", orderId);
        if (owner != null) stack.m_41783_().m_128469_("BlockEntityTag").m_128362_("Owner", owner);
        return stack;
    }

    public void changed() {
        m_6596_();
        // Flag 3 notifies neighbours and sends the update to clients, which need the items and
        // open state for rendering.
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128379_("Open", open);
        tag.m_128359_("OrderId", orderId);
        if (owner != null) tag.m_128362_("Owner", owner);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        open = tag.m_128471_("Open");
        orderId = tag.m_128461_("OrderId");
        // Owner stays null when absent, matching the save, which omits it.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    /**
     * The update tag carries the full saved data, so clients get the slots for drawing.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    /**
     * Grown by 0.5 so opened flaps and items that reach past the block aren't culled.
     */
    @Override public AABB getRenderBoundingBox() { return new AABB(f_58858_).m_82400_(0.5); }
    @Override public Packet m_58483_() { return getUpdatePacket(); }
}
