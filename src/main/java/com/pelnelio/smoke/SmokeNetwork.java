package com.pelnelio.smoke;

import com.pelnelio.client.smoke.SmokeEffects;
import com.pelnelio.client.smoke.SmokeMouthLayer;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Server-to-client packets for smokes: the full mouth state of a player, and single puffs.
 *
 * The client-side handling runs through {@link DistExecutor} so client-only classes are not
 * loaded on a dedicated server.
 */
public final class SmokeNetwork {

    /**
     * Client and server must report the same string or the channel is refused. Change it whenever
     * a packet's layout or id changes.
     */
    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("pelnelio", "smoke"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    private SmokeNetwork() {
    }

    public static void register() {
        // Ids 0 and 1 identify the packets on the wire and must be registered identically on both
        // sides.
        CHANNEL.registerMessage(0, Mouth.class, Mouth::write, Mouth::read, Mouth::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // The entity id is written and read with paired calls. Both sides must stay symmetric or
        // every later field is misread.
        CHANNEL.registerMessage(1, Puff.class, (puff, buf) -> buf.m_130130_(puff.entityId),
                buf -> new Puff(buf.m_130242_()), Puff::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Players without a connection and fake players are never sent to. */
    private static boolean connected(ServerPlayer player) {
        return player.f_8906_ != null && !(player instanceof FakePlayer);
    }

    /** The target's mouth state, to themselves and to everyone tracking them. */
    public static void mouth(ServerPlayer target) {
        if (connected(target)) {
            // Includes the target, so their own client gets the state as well as everyone tracking
            // them.
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target), state(target));
        }
    }

    /** The target's mouth state, to one observer only. */
    public static void mouthTo(ServerPlayer observer, ServerPlayer target) {
        if (connected(observer)) {
            // Only the new observer is sent to. Others already tracking the target have the
            // current state.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> observer), state(target));
        }
    }

    /** One puff, to the smoker and everyone tracking them. */
    public static void puff(ServerPlayer player) {
        if (connected(player)) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new Puff(player.m_19879_()));
        }
    }

    private static Mouth state(ServerPlayer player) {
        return new Mouth(player.m_19879_(), SmokeMouth.mouthSmoke(player).m_41777_());
    }

    public record Puff(int entityId) {

        static void handle(Puff msg, Supplier<NetworkEvent.Context> ctx) {
            // Work is deferred to the game thread, and the packet is marked handled at once. The
            // client-only call only runs on the client side.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SmokeEffects.exhale(msg.entityId)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** What a player holds in the mouth. An empty stack means nothing. */
    public record Mouth(int entityId, ItemStack smoke) {

        static void write(Mouth msg, FriendlyByteBuf buf) {
            // Field order here must match read below.
            buf.m_130130_(msg.entityId);
            buf.m_130055_(msg.smoke);
        }

        static Mouth read(FriendlyByteBuf buf) {
            return new Mouth(buf.m_130242_(), buf.m_130267_());
        }

        static void handle(Mouth msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SmokeMouthLayer.receive(msg)));
            ctx.get().setPacketHandled(true);
        }
    }
}
