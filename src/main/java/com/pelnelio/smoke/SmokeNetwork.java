package com.pelnelio.smoke;

import com.pelnelio.client.smoke.SmokeEffects;
import com.pelnelio.client.smoke.SmokeMouthLayer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server-to-client packets for smokes: the full mouth state of a player, and single puffs.
 *
 * The client-side handling runs behind a check of FMLEnvironment.dist so client-only classes are not
 * loaded on a dedicated server.
 */
public final class SmokeNetwork {

    /**
     * Client and server must report the same string or the channel is refused. Change it whenever
     * a packet's layout or id changes.
     */
    private static final String VERSION = "1";

    private SmokeNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The ids smoke_mouth and smoke_puff identify the packets on the wire and must match on both
        // sides.
        PayloadRegistrar registrar = event.registrar(VERSION);
        registrar.playToClient(Mouth.TYPE, Mouth.CODEC, Mouth::handle);
        registrar.playToClient(Puff.TYPE, Puff.CODEC, Puff::handle);
    }

    /** Players without a connection and fake players are never sent to. */
    private static boolean connected(ServerPlayer player) {
        return player.connection != null && !(player instanceof FakePlayer);
    }

    /** The target's mouth state, to themselves and to everyone tracking them. */
    public static void mouth(ServerPlayer target) {
        if (connected(target)) {
            // Includes the target, so their own client gets the state as well as everyone tracking
            // them.
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(target, state(target));
        }
    }

    /** The target's mouth state, to one observer only. */
    public static void mouthTo(ServerPlayer observer, ServerPlayer target) {
        if (connected(observer)) {
            // Only the new observer is sent to. Others already tracking the target have the
            // current state.
            PacketDistributor.sendToPlayer(observer, state(target));
        }
    }

    /** One puff, to the smoker and everyone tracking them. */
    public static void puff(ServerPlayer player) {
        if (connected(player)) {
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                    new Puff(player.getId()));
        }
    }

    private static Mouth state(ServerPlayer player) {
        return new Mouth(player.getId(), SmokeMouth.mouthSmoke(player).copy());
    }

    public record Puff(int entityId) implements CustomPacketPayload {
        public static final Type<Puff> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("pelnelio", "smoke_puff"));
        // The entity id is written and read with paired calls. Both sides must stay symmetric or
        // every later field is misread.
        public static final StreamCodec<FriendlyByteBuf, Puff> CODEC = StreamCodec.of(
                (buf, puff) -> buf.writeVarInt(puff.entityId), buf -> new Puff(buf.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        static void handle(Puff msg, IPayloadContext ctx) {
            // Work is deferred to the game thread, where the payload is handled. The
            // client-only call only runs on the client side.
            ctx.enqueueWork(() -> {
                if (FMLEnvironment.dist.isClient()) SmokeEffects.exhale(msg.entityId);
            });
        }
    }

    /** What a player holds in the mouth. An empty stack means nothing. */
    public record Mouth(int entityId, ItemStack smoke) implements CustomPacketPayload {
        public static final Type<Mouth> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("pelnelio", "smoke_mouth"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Mouth> CODEC = StreamCodec.of(Mouth::write, Mouth::read);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        static void write(RegistryFriendlyByteBuf buf, Mouth msg) {
            // Field order here must match read below.
            buf.writeVarInt(msg.entityId);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, msg.smoke);
        }

        static Mouth read(RegistryFriendlyByteBuf buf) {
            return new Mouth(buf.readVarInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }

        static void handle(Mouth msg, IPayloadContext ctx) {
            ctx.enqueueWork(() -> {
                if (FMLEnvironment.dist.isClient()) SmokeMouthLayer.receive(msg);
            });
        }
    }
}
