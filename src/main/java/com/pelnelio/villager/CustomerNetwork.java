/*
 * Defines the custom payloads that client and server exchange for the customer dialog, recipe
 * selection and test requests. Each payload is a record with its own type id and a codec that
 * writes its fields in a fixed order. register binds every payload to one direction and one
 * handler on a single versioned registrar, and each handler defers its work through enqueueWork.
 * Server-to-client payloads open client screens, while client-to-server payloads go to
 * CustomerBehavior or to the player's open staffing menu. CHANNEL has a send method for each
 * direction.
 */
package com.pelnelio.villager;

import com.pelnelio.client.CustomerScreen;
import com.pelnelio.client.MixingRecipeScreen;
import com.pelnelio.employment.StaffingMenu;
import com.pelnelio.mixing.Mixing;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payloads of the customer system, registered on one registrar and sent through {@link Channel}.
 */
public final class CustomerNetwork {

    /**
     * Channel has no fields, so this one instance can be shared freely.
     */
    public static final Channel CHANNEL = new Channel();

    /** Thin wrapper over {@link PacketDistributor} for sending customer payloads. */
    public static final class Channel {

        /**
         * The payload should be one that register declares with playToClient, because only those
         * have a client-side handler.
         */
        public void send(ServerPlayer player, CustomPacketPayload payload) {
            PacketDistributor.sendToPlayer(player, payload);
        }

        /**
         * The payload should be one that register declares with playToServer.
         */
        public void sendToServer(CustomPacketPayload payload) {
            PacketDistributor.sendToServer(payload);
        }
    }

    /** Server → client: opens the customer screen for an entity. */
    public record Open(int entity, long nonce, int line) implements CustomPacketPayload {
        /**
         * Every payload needs its own id under Mixing.id so the registrar can tell the types
         * apart.
         */
        public static final Type<Open> TYPE =
                new Type<>(Mixing.id("customer_open"));
        /**
         * Write order and read order must match: entity as a varint, then nonce as a fixed 8-byte
         * long, then line as a varint. Changing one lambda without the other shifts every later
         * field.
         */
        public static final StreamCodec<FriendlyByteBuf, Open> CODEC = StreamCodec.of(
                (b, m) -> { b.writeVarInt(m.entity); b.writeLong(m.nonce); b.writeVarInt(m.line); },
                b -> new Open(b.readVarInt(), b.readLong(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: test request carrying an antic id. */
    public record Test(int antic) implements CustomPacketPayload {
        public static final Type<Test> TYPE = new Type<>(Mixing.id("customer_test"));
        public static final StreamCodec<FriendlyByteBuf, Test> CODEC = StreamCodec.of(
                (b, m) -> b.writeVarInt(m.antic),
                b -> new Test(b.readVarInt()));

        /**
         * Sends antic 0 when no id is given.
         */
        public Test() { this(0); }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server → client: slot and selected recipe for the mixing recipe screen. */
    public record Recipes(int slot, int selected) implements CustomPacketPayload {
        public static final Type<Recipes> TYPE =
                new Type<>(Mixing.id("customer_recipes"));
        /**
         * Has the same two-varint layout as ChooseRecipe but a different type id, so each
         * direction gets its own handler.
         */
        public static final StreamCodec<FriendlyByteBuf, Recipes> CODEC = StreamCodec.of(
                (b, m) -> { b.writeVarInt(m.slot); b.writeVarInt(m.selected); },
                b -> new Recipes(b.readVarInt(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: the recipe chosen for a production slot. */
    public record ChooseRecipe(int slot, int selected) implements CustomPacketPayload {
        public static final Type<ChooseRecipe> TYPE =
                new Type<>(Mixing.id("customer_chooserecipe"));
        public static final StreamCodec<FriendlyByteBuf, ChooseRecipe> CODEC = StreamCodec.of(
                (b, m) -> { b.writeVarInt(m.slot); b.writeVarInt(m.selected); },
                b -> new ChooseRecipe(b.readVarInt(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: the player's choice for the customer interaction identified by the nonce. */
    public record Reply(long nonce, int choice) implements CustomPacketPayload {
        public static final Type<Reply> TYPE =
                new Type<>(Mixing.id("customer_reply"));
        /**
         * The nonce is written first as a long and the choice second as a varint, and the reader
         * must follow that order.
         */
        public static final StreamCodec<FriendlyByteBuf, Reply> CODEC = StreamCodec.of(
                (b, m) -> { b.writeLong(m.nonce); b.writeVarInt(m.choice); },
                b -> new Reply(b.readLong(), b.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * All five payloads share the registrar created here, so any change to a codec layout should
     * go with a change to this version string.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1.5.1");
        // enqueueWork moves the handler off the network thread and onto the receiving side's main
        // thread, where screens and entity state are updated.
        r.playToClient(Open.TYPE, Open.CODEC,
                (m, c) -> c.enqueueWork(() -> CustomerScreen.receive(m)));
        r.playToClient(Recipes.TYPE, Recipes.CODEC,
                (m, c) -> c.enqueueWork(() -> MixingRecipeScreen.receive(m)));
        // For playToServer handlers the context player is the sender on the server, which is why
        // the cast to ServerPlayer holds here.
        r.playToServer(Reply.TYPE, Reply.CODEC,
                (m, c) -> c.enqueueWork(() -> CustomerBehavior.reply((ServerPlayer) c.player(), m.nonce, m.choice)));
        r.playToServer(Test.TYPE, Test.CODEC,
                (m, c) -> c.enqueueWork(() -> CustomerBehavior.test((ServerPlayer) c.player(), m.antic)));
        r.playToServer(ChooseRecipe.TYPE, ChooseRecipe.CODEC,
                (m, c) -> c.enqueueWork(() -> {
                    // This is the player who sent the request, so the menu checked below is that
                    // player's own open menu.
                    ServerPlayer p = (ServerPlayer) c.player();
                    // Only applies while the player has a staffing menu open; otherwise ignored.
                    if (p.containerMenu instanceof StaffingMenu sm) {
                        // slot and selected come from the client and are passed through unchanged,
                        // so configureProduction sees exactly what the client sent.
                        sm.configureProduction(p, m.slot, m.selected);
                    }
                }));
    }
}
