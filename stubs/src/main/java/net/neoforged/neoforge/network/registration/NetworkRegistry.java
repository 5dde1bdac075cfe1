// Part of the host stand-in: a plain replacement of NeoForge 21.1's NetworkRegistry: the registered payloads, and the stand-in's delivery of them between the two sides.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> toClient, IPayloadHandler<?> toServer,
            String version) {}

    private static final Map<ResourceLocation, Entry> PAYLOADS = new LinkedHashMap<>();
    /** Every payload sent to a client, in order, with the server player it went to. */
    private static final List<Map.Entry<ServerPlayer, CustomPacketPayload>> SENT_TO_CLIENTS = new ArrayList<>();
    /** The client side: given the server player a payload goes to, the client's own player (null: no client). */
    private static Function<ServerPlayer, Player> clientPlayer = p -> null;
    /** The server player that speaks for the local client. */
    private static ServerPlayer serverPlayer;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> toClient, IPayloadHandler<T> toServer, String version) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload registered twice: " + type.id());
        PAYLOADS.put(type.id(), new Entry(codec, toClient, toServer, version));
    }

    public static boolean isRegistered(ResourceLocation id) { return PAYLOADS.containsKey(id); }

    public static java.util.Set<ResourceLocation> registeredIds() { return PAYLOADS.keySet(); }

    public static void connectClient(Function<ServerPlayer, Player> client, ServerPlayer server) {
        clientPlayer = client;
        serverPlayer = server;
    }

    /** The client's own player that the server player speaks for, or null when it has no client. */
    public static Player clientOf(ServerPlayer player) { return clientPlayer.apply(player); }

    public static List<Map.Entry<ServerPlayer, CustomPacketPayload>> sentToClients() { return SENT_TO_CLIENTS; }

    /** Encodes and decodes the payload with its codec, as the wire would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CustomPacketPayload roundTrip(Entry entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
        ((StreamCodec) entry.codec()).encode(buf, payload);
        return (CustomPacketPayload) ((StreamCodec) entry.codec()).decode(buf);
    }

    private static Entry entry(CustomPacketPayload payload) {
        Entry entry = PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        return entry;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        Entry entry = entry(payload);
        if (entry.toClient() == null) throw new IllegalStateException("Payload " + payload.type().id() + " does not go to clients");
        CustomPacketPayload received = roundTrip(entry, payload);
        SENT_TO_CLIENTS.add(Map.entry(player, received));
        Player client = clientPlayer.apply(player);
        if (client != null) ((IPayloadHandler) entry.toClient()).handle(received, context(client));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToServer(CustomPacketPayload payload) {
        Entry entry = entry(payload);
        if (entry.toServer() == null) throw new IllegalStateException("Payload " + payload.type().id() + " does not go to the server");
        if (serverPlayer == null) throw new IllegalStateException("No client is connected to a server");
        ((IPayloadHandler) entry.toServer()).handle(roundTrip(entry, payload), context(serverPlayer));
    }

    public static void reply(IPayloadContext context, CustomPacketPayload payload) {
        if (context.player() instanceof ServerPlayer sp) sendToClient(sp, payload); else sendToServer(payload);
    }

    private static IPayloadContext context(Player player) { return () -> player; }
}
