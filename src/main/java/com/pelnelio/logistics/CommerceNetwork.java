/*
 * Carries commerce menu traffic between client and server as two custom payloads. The client sends
 * an Action holding a container id, action code, amount and index; the server checks that the
 * sender's open menu matches, runs CommerceService.action and replies with a State holding a
 * CommerceService.snapshot and a message. The client applies a State only to an open
 * LaunderingScreenHandler with the same container id. Both handlers defer their work with
 * enqueueWork, so menu and world state are touched on the main thread.
 */
package com.pelnelio.logistics;

import com.pelnelio.mixing.Mixing;
import com.pelnelio.screen.LaunderingScreenHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class CommerceNetwork {
    /**
     * Four var-ints written and read in field order: container, action, amount, index.
     */
    public record Action(int container, int action, int amount, int index) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(Mixing.id("commerce_action"));
        public static final StreamCodec<FriendlyByteBuf, Action> CODEC = StreamCodec.of((b, m) -> {
            b.writeVarInt(m.container);
            b.writeVarInt(m.action);
            b.writeVarInt(m.amount);
            b.writeVarInt(m.index);
        }, b -> new Action(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The message is limited to 512 characters by the codec, which is why sync truncates before
     * sending.
     */
    public record State(int container, CompoundTag data, String message) implements CustomPacketPayload {
        public static final Type<State> TYPE = new Type<>(Mixing.id("commerce_state"));
        public static final StreamCodec<FriendlyByteBuf, State> CODEC = StreamCodec.of((b, m) -> {
            b.writeVarInt(m.container);
            b.writeNbt(m.data);
            b.writeUtf(m.message, 512);
        }, b -> new State(b.readVarInt(), b.readNbt(), b.readUtf(512)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version "1". Both sides must report exactly "1" to connect, so a wire format change
        // needs it updated.
        PayloadRegistrar r = event.registrar("1");
        r.playToServer(Action.TYPE, Action.CODEC, (m, c) -> c.enqueueWork(() -> {
            ServerPlayer p = (ServerPlayer) c.player();
            // The action runs only if the sender's open menu is a LaunderingScreenHandler with the
            // same container id and h.stillValid(p) holds. Otherwise it is dropped without a reply.
            if (p != null && p.containerMenu instanceof LaunderingScreenHandler h && h.containerId == m.container && h.stillValid(p)) {
                sync(p, h, CommerceService.action(p, h, m.action, m.amount, m.index));
            }
        }));

        // Runs on the client main thread via enqueueWork, where Minecraft.getInstance().player can
        // be read.
        r.playToClient(State.TYPE, State.CODEC, (m, c) -> c.enqueueWork(() -> receive(m)));
    }

    private static void receive(State m) {
        LocalPlayer p = Minecraft.getInstance().player;
        // A State for a closed or different menu, or with null data, is ignored.
        if (p != null && p.containerMenu instanceof LaunderingScreenHandler h && h.containerId == m.container && m.data != null) {
            h.commerce = m.data;
            // An empty message keeps the previously shown commerceMessage.
            if (!m.message.isEmpty()) {
                h.commerceMessage = m.message;
            }
        }
    }

    public static void sync(ServerPlayer p, LaunderingScreenHandler h, String msg) {
        // Truncating to 512 keeps writeUtf within its length limit; msg must be non-null because
        // length() is called on it.
        PacketDistributor.sendToPlayer(p, new State(h.containerId, CommerceService.snapshot(p, h), msg.length() > 512 ? msg.substring(0, 512) : msg));
    }

    /**
     * Client side; the server only acts on it if the container id matches the sender's open menu.
     */
    public static void send(int container, int action, int amount, int index) {
        PacketDistributor.sendToServer(new Action(container, action, amount, index));
    }
}
