package com.pelnelio.logistics;

import com.pelnelio.mixing.Mixing;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CommerceNetwork {
    public record Action(int container, int action, int amount, int index) {
    }

    public record State(int container, CompoundTag data, String message) {
    }

    /**
     * Protocol version "1". Both sides must report exactly "1" to connect, so a wire format change
     * needs all three updated together.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(Mixing.id("commerce"), () -> "1", v -> "1".equals(v), v -> "1".equals(v));

    public static void register() {
        // The encoder's field order must match the decoder's: container, action, amount, index.
        CHANNEL.messageBuilder(Action.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((m, b) -> {
            b.m_130130_(m.container);
            b.m_130130_(m.action);
            b.m_130130_(m.amount);
            b.m_130130_(m.index);
        }).decoder(b -> new Action(b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130242_())).consumerMainThread((m, c) -> {
            ServerPlayer p = c.get().getSender();
            // The action runs only if the sender's open menu is a LaunderingScreenHandler with the
            // same container id and h.m_6875_(p) holds. Otherwise it is dropped without a reply.
            if (p != null && p.f_36096_ instanceof LaunderingScreenHandler h && h.f_38840_ == m.container && h.m_6875_(p)) {
                sync(p, h, CommerceService.action(p, h, m.action, m.amount, m.index));
            }
        }).add();

        CHANNEL.messageBuilder(State.class, 1, NetworkDirection.PLAY_TO_CLIENT).encoder((m, b) -> {
            b.m_130130_(m.container);
            b.m_130079_(m.data);
            // Capped at 512 on both sides; sync truncates first so the encoder never sees a longer
            // string.
            b.m_130072_(m.message, 512);
        }).decoder(b -> new State(b.m_130242_(), b.m_130260_(), b.m_130136_(512))).consumerMainThread((m, c) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> receive(m))).add();
    }

    private static void receive(State m) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // State for another container is ignored. An empty message keeps the previous
        // commerceMessage.
        if (p != null && p.f_36096_ instanceof LaunderingScreenHandler h && h.f_38840_ == m.container && m.data != null) {
            h.commerce = m.data;
            if (!m.message.isEmpty()) {
                h.commerceMessage = m.message;
            }
        }
    }

    public static void sync(ServerPlayer p, LaunderingScreenHandler h, String msg) {
        // A 600-character message is sent as its first 512 characters.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new State(h.f_38840_, CommerceService.snapshot(p, h), msg.length() > 512 ? msg.substring(0, 512) : msg));
    }

    public static void send(int container, int action, int amount, int index) {
        CHANNEL.sendToServer(new Action(container, action, amount, index));
    }
}
