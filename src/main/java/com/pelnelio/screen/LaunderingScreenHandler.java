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
        super(ModScreenHandlers.LAUNDERING_SCREEN_HANDLER.get(), syncId);
        this.data = data;
        this.pos = pos;
        this.player = playerInventory.f_35978_;

        this.m_38897_(new Slot(stationContainer, 0, 301, 96) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Nothing can be placed into the station slot; items can only be taken out.
                return false;
            }

            @Override
            public boolean m_6659_() {
                // On the server this is always true, so the page field only changes which slots
                // the client shows.
                return !player.m_9236_().f_46443_ || page == 0;
            }
        });
        this.m_38897_(new Slot(parcel, 0, 31, 96) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Only box items fit the parcel slot; this matches the shift-click rule below.
                return stack.m_150930_(Logistics.BOX_ITEM);
            }

            @Override
            public boolean m_6659_() {
                return !player.m_9236_().f_46443_ || page == 2;
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });

        // Player inventory + hotbar — shown on pages 0 and 2.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 0, column 0 maps to inventory index 9 and row 2, column 8 to index 35. The
                // main inventory takes menu slots 2-28.
                this.m_38897_(new Slot(playerInventory, 9 + row * 9 + col, 96 + col * 18, 154 + row * 18) {
                    @Override
                    public boolean m_6659_() {
                        return !player.m_9236_().f_46443_ || page == 0 || page == 2;
                    }
                });
            }
        }
        // The hotbar uses inventory indices 0-8 and comes last, as menu slots 29-37.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 96 + col * 18, HOTBAR_Y) {
                @Override
                public boolean m_6659_() {
                    return !player.m_9236_().f_46443_ || page == 0 || page == 2;
                }
            });
        }

        this.m_38884_(data);
    }

    /** Progress percentage (0–100). */
    public int getScaledProgress() {
        int maxProgress = data.m_6413_(1);
        int progress = data.m_6413_(0);
        // Progress counts down. With max 200 and progress 50 this gives 75. A zero max avoids
        // dividing by zero, and zero progress shows an empty bar, not 100.
        return maxProgress > 0 && progress > 0 ? (maxProgress - progress) * 100 / maxProgress : 0;
    }

    public int getSyncedWallet() {
        return data.m_6413_(2);
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable only while a laundering station block entity is still at pos and
        // the container check passes for this player.
        return player.m_9236_().m_7702_(pos) instanceof LaunderingStationBlockEntity be
                && Container.m_272074_(be, player);
    }

    /**
     * Sends the commerce state to the viewing player at most every 10 game ticks,
     * as long as the player can still use the menu.
     */
    @Override
    public void m_38946_() {
        super.m_38946_();
        // Syncing stops once the player can no longer use the menu, even while it is still open.
        if (player instanceof ServerPlayer sp && m_6875_(sp)) {
            long now = sp.m_284548_().m_46467_();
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
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The parcel item is handed back only on the server side.
        if (!player.m_9236_().f_46443_) {
            this.m_150411_(player, parcel);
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
    public ItemStack m_7648_(Player player, int slotIndex) {
        // An out-of-range index moves nothing.
        if (slotIndex < 0 || slotIndex >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(slotIndex);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stackInSlot = slot.m_7993_();
        ItemStack copy = stackInSlot.m_41777_();

        // Station and parcel items go to slots 2 up to 38, which covers player slots 2-37.
        if (slotIndex < 2) {
            if (!this.m_38903_(stackInSlot, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_150930_(Logistics.BOX_ITEM)) {
            // The range 1 to 2 covers only the parcel slot.
            if (!this.m_38903_(stackInSlot, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Other items in the player inventory have no target, so shift-clicking them moves
            // nothing.
            return ItemStack.f_41583_;
        }

        // After the move, stackInSlot holds what is left; an empty remainder clears the slot.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stackInSlot);
        // The copy is the stack as it was before the move.
        return copy;
    }
}
