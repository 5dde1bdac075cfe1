package com.pelnelio.network;

import com.pelnelio.block.entity.LaunderingStationBlockEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {

    public static final ResourceLocation LAUNDER_ID =
            new ResourceLocation("pelnelio", "launder");

    /**
     * Client and server must both report "1", or the channel rejects the connection.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            LAUNDER_ID,
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void registerPackets() {
        // Discriminator 0; any further message on this channel needs a different id.
        CHANNEL.messageBuilder(LaunderPayload.class, 0)
                .encoder(LaunderPayload::encode)
                .decoder(LaunderPayload::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer sender = ctx.get().getSender();
                    // The packet is marked handled even when there is no server player sender.
                    if (sender != null) handleLaunder(sender, msg);
                    ctx.get().setPacketHandled(true);
                })
                .add();
    }

    // ── Payloads ──────────────────────────────────────────────────────────────

    /**
     * Client → Server: spend cash on laundering.
     * material: "EMERALD" | "DIAMOND" | "NETHERITE"
     */
    public record LaunderPayload(BlockPos pos, String material, int quantity) {
        public static void encode(LaunderPayload m, FriendlyByteBuf b) {
            b.m_130064_(m.pos()); b.m_130070_(m.material()); b.writeInt(m.quantity());
        }
        public static LaunderPayload decode(FriendlyByteBuf b) {
            return new LaunderPayload(b.m_130135_(), b.m_130277_(), b.readInt());
        }
    }

    // ── Senders ───────────────────────────────────────────────────────────────

    public static void sendLaunderRequest(BlockPos pos, String material, int qty) {
        CHANNEL.send(PacketDistributor.SERVER.noArg(),
                new LaunderPayload(pos, material, qty));
    }

    // ── Server Handlers ───────────────────────────────────────────────────────

    private static void handleLaunder(ServerPlayer player, LaunderPayload msg) {
        BlockPos pos = msg.pos();
        // The request must match the laundering menu the player has open at that exact position.
        if (!(player.f_36096_ instanceof LaunderingScreenHandler h)) return;
        if (!h.getPos().equals(pos) || !h.m_6875_(player)) return;
        // The limit is a squared distance, so the player must be within 8 blocks of the block
        // center.
        if (player.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(pos)) > 64.0) return;
        // The 1 to 64 bound also keeps the cost small: at most 1280 * 64 = 81920.
        if (msg.quantity() < 1 || msg.quantity() > 64) return;

        if (!(player.m_9236_().m_7702_(pos)
                instanceof LaunderingStationBlockEntity station)) return;

        // Price table (buy side)
        int price = switch (msg.material()) {
            case "EMERALD"  ->   64;
            case "DIAMOND"  ->  256;
            case "NETHERITE"->1280;
            default         -> -1;
        };
        if (price < 0) return;
        // A station with a batch in progress accepts no new request.
        if (station.m_187482_().m_128451_("prog") > 0) return;

        Item output = switch (msg.material()) {
            case "EMERALD"  -> Items.f_42616_;
            case "DIAMOND"  -> Items.f_42415_;
            // Only NETHERITE reaches default, because unknown materials already returned above.
            default         -> Items.f_42418_;
        };
        // The output slot must be empty or able to take the new batch.
        ItemStack slot = station.m_8020_(0);
        // This is checked before any cash is taken, so a blocked slot costs nothing.
        if (!slot.m_41619_() && (!ItemStack.m_150942_(slot, new ItemStack(output))
                || slot.m_41613_() + msg.quantity() > slot.m_41741_())) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Collect the existing assets first."), true);
            return;
        }

        int totalCost = price * msg.quantity();
        // Cash is removed only when the full amount is present, so a short payment leaves the
        // inventory unchanged.
        if (countCash(player) < totalCost) return;
        removeCash(player, totalCost);

        station.startLaundering(msg.material(), msg.quantity());
    }

    /**
     * Each cash item counts as one unit, summed over every inventory slot.
     */
    private static int countCash(Player player) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(ModItems.CASH.get())) total += s.m_41613_();
        }
        return total;
    }

    private static void removeCash(Player player, int amount) {
        int r = amount;
        // Cash is drained from the lowest slot index first until the amount is met.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (r <= 0) break;
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(ModItems.CASH.get())) {
                int take = Math.min(s.m_41613_(), r);
                s.m_41774_(take); r -= take;
            }
        }
        // Pushes the changed inventory to the open menu after the stacks are shrunk.
        player.f_36096_.m_38946_();
    }

}
