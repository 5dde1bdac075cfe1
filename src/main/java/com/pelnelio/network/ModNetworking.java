/*
 * Sends a laundering request from client to server, where cash items are spent and a laundering
 * station is started. sendLaunderRequest wraps the block position, material name and quantity in a
 * LaunderPayload, whose codec writes those three fields in order. On the server the handler is
 * queued onto the main thread through enqueueWork. It then checks the player's open menu,
 * distance, quantity, material and whether the station is busy, then its output slot and the
 * player's cash, and only after all of these pass does it remove cash and start the station.
 */
package com.pelnelio.network;

import com.pelnelio.block.entity.LaunderingStationBlockEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class ModNetworking {

    public static final ResourceLocation LAUNDER_ID =
            ResourceLocation.fromNamespaceAndPath("pelnelio", "launder");

    private static final String PROTOCOL_VERSION = "1";

    public static void registerPackets(RegisterPayloadHandlersEvent event) {
        // The payload is known by LAUNDER_ID; any further payload needs an id of its own.
        event.registrar(PROTOCOL_VERSION).playToServer(LaunderPayload.TYPE, LaunderPayload.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> {
                    // Only a server player sender is handled.
                    if (ctx.player() instanceof ServerPlayer sender) handleLaunder(sender, msg);
                }));
    }

    // ── Payloads ──────────────────────────────────────────────────────────────

    /**
     * Client → Server: spend cash on laundering.
     * material: "EMERALD" | "DIAMOND" | "NETHERITE"
     */
    public record LaunderPayload(BlockPos pos, String material, int quantity) implements CustomPacketPayload {
        public static final Type<LaunderPayload> TYPE = new Type<>(LAUNDER_ID);
        public static final StreamCodec<FriendlyByteBuf, LaunderPayload> CODEC =
                StreamCodec.ofMember(LaunderPayload::encode, LaunderPayload::decode);

        /**
         * decode must read the fields in exactly this order (position, UTF string, int); changing
         * one method without the other garbles every later field.
         */
        public static void encode(LaunderPayload m, FriendlyByteBuf b) {
            b.writeBlockPos(m.pos()); b.writeUtf(m.material()); b.writeInt(m.quantity());
        }
        public static LaunderPayload decode(FriendlyByteBuf b) {
            return new LaunderPayload(b.readBlockPos(), b.readUtf(), b.readInt());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // ── Senders ───────────────────────────────────────────────────────────────

    public static void sendLaunderRequest(BlockPos pos, String material, int qty) {
        PacketDistributor.sendToServer(
                new LaunderPayload(pos, material, qty));
    }

    // ── Server Handlers ───────────────────────────────────────────────────────

    private static void handleLaunder(ServerPlayer player, LaunderPayload msg) {
        BlockPos pos = msg.pos();
        // The request counts only if the player's open laundering menu belongs to this same
        // position and is still valid.
        if (!(player.containerMenu instanceof LaunderingScreenHandler h)) return;
        if (!h.getPos().equals(pos) || !h.stillValid(player)) return;
        // The limit of 64 is a squared distance, so the player must be within 8 blocks of the
        // block's centre.
        if (player.distanceToSqr(net.minecraft.world.phys.Vec3.atCenterOf(pos)) > 64.0) return;
        if (msg.quantity() < 1 || msg.quantity() > 64) return;

        if (!(player.level().getBlockEntity(pos)
                instanceof LaunderingStationBlockEntity station)) return;

        // Price table (buy side)
        int price = switch (msg.material()) {
            // Prices are per unit in cash items; with at most 64 units the largest total is 1280 *
            // 64 = 81920, which fits in an int.
            case "EMERALD"  ->   64;
            case "DIAMOND"  ->  256;
            case "NETHERITE"->1280;
            default         -> -1;
        };
        // Unknown names give -1 and stop here, so the later default branch is reached only for
        // "NETHERITE".
        if (price < 0) return;
        // A positive "prog" value in the station's saved data marks a batch in progress, and a new
        // request is ignored.
        if (station.saveWithoutMetadata(player.registryAccess()).getInt("prog") > 0) return;

        Item output = switch (msg.material()) {
            case "EMERALD"  -> Items.EMERALD;
            case "DIAMOND"  -> Items.DIAMOND;
            default         -> Items.NETHERITE_INGOT;
        };
        // The output slot must be empty or able to take the new batch.
        ItemStack slot = station.getItem(0);
        // Example: 60 emeralds already in the slot plus a request for 5 gives 65, over the stack
        // limit of 64, so the player is told to collect first.
        if (!slot.isEmpty() && (!ItemStack.isSameItemSameComponents(slot, new ItemStack(output))
                || slot.getCount() + msg.quantity() > slot.getMaxStackSize())) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("Collect the existing assets first."), true);
            return;
        }

        int totalCost = price * msg.quantity();
        // Failing this check returns before anything is removed, so removeCash is only reached
        // when the full amount exists.
        if (countCash(player) < totalCost) return;
        removeCash(player, totalCost);

        station.startLaundering(msg.material(), msg.quantity());
    }

    /**
     * Sums the counts of every cash stack in all inventory slots.
     */
    private static int countCash(Player player) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.CASH)) total += s.getCount();
        }
        return total;
    }

    /**
     * Takes cash from slots in index order until the amount is covered, then syncs the open menu
     * so the client sees the new counts.
     */
    private static void removeCash(Player player, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (remaining <= 0) break;
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.CASH)) {
                int take = Math.min(s.getCount(), remaining);
                s.shrink(take); remaining -= take;
            }
        }
        player.containerMenu.broadcastChanges();
    }

}
