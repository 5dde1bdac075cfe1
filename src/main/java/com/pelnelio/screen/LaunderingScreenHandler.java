package com.pelnelio.screen;

import com.pelnelio.block.entity.LaunderingStationBlockEntity;
import com.pelnelio.logistics.CommerceNetwork;
import com.pelnelio.logistics.Logistics;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The laundering station's menu. Slot layout: the station slot (0), the parcel
 * slot (1) and the player inventory and hotbar (2-37).
 *
 * <p>On the client, each slot is only active on the page that shows it: the
 * station slot on page 0, the parcel slot on page 2 and the player inventory on
 * pages 0 and 2. On the server all slots stay active.
 *
 * <p>While the menu is open, the commerce state is sent to the viewing player
 * every 10 game ticks.
 */
public class LaunderingScreenHandler extends AbstractContainerMenu {

    /**
     * The inventory rows sit at y 154, 172 and 190 and end at 208, so the hotbar at 212 leaves a
     * 4-pixel gap.
     */
    private static final int HOTBAR_Y = 212;

    /** Synced values: progress (0), max progress (1) and wallet (2). */
    private final ContainerData data;
    private final BlockPos pos;
    private final Player player;

    /** Game time (ticks) of the last commerce sync, or {@code -1} before the first one. */
    private long lastSync = -1;

    /** Holds the parcel box item; returned to the player when the menu closes. */
    public final SimpleContainer parcel = new SimpleContainer(1);

    /** The page the screen currently shows; read by slot visibility on the client. */
    public int page;

    public boolean logisticsView;

    public CompoundTag commerce = new CompoundTag();

    public String commerceMessage = "";

    /** Client-side constructor, built from the position sent with the open packet. */
    public LaunderingScreenHandler(int syncId, Inventory playerInventory, BlockPos pos) {
        // This side has no block entity, so it uses its own three data values and a one-slot
        // container for the station slot.
        this(syncId, playerInventory, new SimpleContainerData(3), pos, new SimpleContainer(1));
    }

    /** Server-side constructor, backed by the station's container and data. */
    public LaunderingScreenHandler(int syncId, Inventory playerInventory, ContainerData data, BlockPos pos, Container stationContainer) {
        super(ModScreenHandlers.LAUNDERING_SCREEN_HANDLER, syncId);
        this.data = data;
        this.pos = pos;
        this.player = playerInventory.player;

        this.addSlot(new Slot(stationContainer, 0, 301, 96) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Nothing can be placed into the station slot; items can only be taken out.
                return false;
            }

            @Override
            public boolean isActive() {
                // On the server this is always true, so the page field only changes which slots
                // the client shows.
                return !player.level().isClientSide || page == 0;
            }
        });
        this.addSlot(new Slot(parcel, 0, 31, 96) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only box items fit the parcel slot; this matches the shift-click rule below.
                return stack.is(Logistics.BOX_ITEM);
            }

            @Override
            public boolean isActive() {
                return !player.level().isClientSide || page == 2;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Player inventory + hotbar — shown on pages 0 and 2.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 0, column 0 maps to inventory index 9 and row 2, column 8 to index 35. The
                // main inventory takes menu slots 2-28.
                this.addSlot(new Slot(playerInventory, 9 + row * 9 + col, 96 + col * 18, 154 + row * 18) {
                    @Override
                    public boolean isActive() {
                        return !player.level().isClientSide || page == 0 || page == 2;
                    }
                });
            }
        }
        // The hotbar uses inventory indices 0-8 and comes last, as menu slots 29-37.
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 96 + col * 18, HOTBAR_Y) {
                @Override
                public boolean isActive() {
                    return !player.level().isClientSide || page == 0 || page == 2;
                }
            });
        }

        this.addDataSlots(data);
    }

    /** Progress percentage (0–100). */
    public int getScaledProgress() {
        int maxProgress = data.get(1);
        int progress = data.get(0);
        // Progress counts down. With max 200 and progress 50 this gives 75. A zero max avoids
        // dividing by zero, and zero progress shows an empty bar, not 100.
        return maxProgress > 0 && progress > 0 ? (maxProgress - progress) * 100 / maxProgress : 0;
    }

    public int getSyncedWallet() {
        return data.get(2);
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays usable only while a laundering station block entity is still at pos and
        // the container check passes for this player.
        return player.level().getBlockEntity(pos) instanceof LaunderingStationBlockEntity be
                && Container.stillValidBlockEntity(be, player);
    }

    /**
     * Sends the commerce state to the viewing player at most every 10 game ticks,
     * as long as the player can still use the menu.
     */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // Syncing stops once the player can no longer use the menu, even while it is still open.
        if (player instanceof ServerPlayer sp && stillValid(sp)) {
            long now = sp.serverLevel().getGameTime();
            // With lastSync at -1 and game time 5, the gap is only 6, so the lastSync < 0 test is
            // what forces the first sync.
            if (now - lastSync >= 10L || lastSync < 0) {
                lastSync = now;
                CommerceNetwork.sync(sp, this, "");
            }
        }
    }

    /** Return the kept parcel item to the player when the screen closes. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // The parcel item is handed back only on the server side.
        if (!player.level().isClientSide) {
            this.clearContainer(player, parcel);
        }
    }

    /**
     * Shift-click handling:
     * <ul>
     *   <li>the station and parcel slots move their item into the player inventory;</li>
     *   <li>from the player inventory, only box items move, into the parcel slot.</li>
     * </ul>
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // An out-of-range index moves nothing.
        if (slotIndex < 0 || slotIndex >= this.slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stackInSlot = slot.getItem();
        ItemStack copy = stackInSlot.copy();

        // Station and parcel items go to slots 2 up to 38, which covers player slots 2-37.
        if (slotIndex < 2) {
            if (!this.moveItemStackTo(stackInSlot, 2, 38, true)) {
                return ItemStack.EMPTY;
            }
        } else if (stackInSlot.is(Logistics.BOX_ITEM)) {
            // The range 1 to 2 covers only the parcel slot.
            if (!this.moveItemStackTo(stackInSlot, 1, 2, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Other items in the player inventory have no target, so shift-clicking them moves
            // nothing.
            return ItemStack.EMPTY;
        }

        // After the move, stackInSlot holds what is left; an empty remainder clears the slot.
        if (stackInSlot.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        slot.onTake(player, stackInSlot);
        // The copy is the stack as it was before the move.
        return copy;
    }
}
