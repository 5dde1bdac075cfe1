// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ClientPacketListener: the client's connection, here straight to its server player.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    /** The stand-in has no wire: the connection is the server player that speaks for this client. */
    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /** The stand-in's view of the other end. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /**
     * The client side of an opened menu (vanilla's open-screen packet, or NeoForge's with extra data): the menu
     * is built from its type (with the extra data, if any) and the screen bound to that type opens.
     */
    public static <T extends net.minecraft.world.inventory.AbstractContainerMenu> void handleOpenScreen(
            net.minecraft.world.inventory.MenuType<T> type, int containerId, net.minecraft.network.chat.Component title,
            net.minecraft.network.RegistryFriendlyByteBuf extraData) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        if (extraData == null) {
            net.minecraft.client.gui.screens.MenuScreens.create(type, minecraft, containerId, title);
            return;
        }
        net.minecraft.client.gui.screens.MenuScreens.getScreenFactory(type).ifPresent(factory -> {
            var screen = factory.create(type.create(containerId, minecraft.player.getInventory(), extraData), minecraft.player.getInventory(), title);
            minecraft.player.containerMenu = screen.getMenu();
            minecraft.setScreen(screen);
        });
    }

    /**
     * The client side of the vanilla packets sent to the player's connection: an entity's effect added, changed or
     * removed, on that entity of the client level; a system message, to the action bar or the chat.
     */
    public static void handle(net.minecraft.network.protocol.Packet<?> packet) {
        ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        if (level == null) return;
        if (packet instanceof net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket p
                && level.getEntity(p.getEntityId()) instanceof net.minecraft.world.entity.LivingEntity entity && entity.level() == level) {
            entity.forceAddEffect(new net.minecraft.world.effect.MobEffectInstance(p.getEffect(), p.getEffectDurationTicks(), p.getEffectAmplifier(),
                p.isEffectAmbient(), p.isEffectVisible(), p.effectShowsIcon()), null);
        } else if (packet instanceof net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket p
                && p.getEntity(level) instanceof net.minecraft.world.entity.LivingEntity entity && entity.level() == level) {
            entity.removeEffectNoUpdate(p.effect());
        } else if (packet instanceof net.minecraft.network.protocol.game.ClientboundSystemChatPacket p) {
            net.minecraft.client.Minecraft.getInstance().player.displayClientMessage(p.content(), p.overlay());
        }
    }

    /**
     * The client side of a block change (vanilla's block-update packet, then the block entity's own update packet):
     * the client level takes the state as the server verified it, and its block entity reads the packet.
     */
    public static void handleBlockUpdate(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.network.protocol.Packet<?> blockEntityPacket) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        if (minecraft.level == null) return;
        minecraft.level.setBlock(pos, state, net.minecraft.world.level.block.Block.UPDATE_ALL | net.minecraft.world.level.block.Block.UPDATE_KNOWN_SHAPE);
        net.minecraft.world.level.block.entity.BlockEntity be = minecraft.level.getBlockEntity(pos);
        if (be != null && blockEntityPacket instanceof net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet) {
            // The stand-in has no wire: no connection to hand on.
            be.onDataPacket(null, packet, minecraft.level.registryAccess());
        }
    }
}
