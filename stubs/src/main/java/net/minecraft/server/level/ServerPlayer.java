// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ServerPlayer, with only the members the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Set when the player joins through a connection; null for a player with none. */
    public net.minecraft.server.network.ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        inventoryMenu.setSynchronizer(synchronizer);
    }

    /** The player's own client is told of each of its effects added, changed or removed. */
    @Override
    protected void onEffectAdded(net.minecraft.world.effect.MobEffectInstance instance, net.minecraft.world.entity.Entity source) {
        onEffectUpdated(instance);
    }

    @Override
    protected void onEffectUpdated(net.minecraft.world.effect.MobEffectInstance instance) {
        if (connection != null) connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(getId(), instance, true));
    }

    @Override
    protected void onEffectRemoved(net.minecraft.world.effect.MobEffectInstance instance) {
        if (connection != null) connection.send(new net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket(getId(), instance.getEffect()));
    }

    public final ServerPlayerGameMode gameMode;

    /** Closes the menu here and (vanilla's close packet) on the player's client. */
    @Override
    public void closeContainer() {
        if (net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(this) instanceof net.minecraft.client.player.LocalPlayer local) {
            local.clientSideCloseContainer();
        }
        doCloseContainer();
    }

    /** The server's side alone, as when the client closed the menu. */
    public void doCloseContainer() { super.closeContainer(); }

    /** A message goes to the player's client (vanilla's system chat packet): to its action bar or its chat. */
    @Override
    public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) {
        if (connection != null) connection.send(new net.minecraft.network.protocol.game.ClientboundSystemChatPacket(message, actionBar));
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Vanilla's open-screen path: the menu opens here and on the player's client. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        return openMenu(provider, (java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf>) null);
    }

    /**
     * NeoForge's openMenu with extra data: the menu opens here, then on the player's client, which builds
     * its menu from the type with that data and opens the bound screen; the menu's slots and data go to it.
     */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider,
            java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        java.util.OptionalInt id = super.openMenu(provider);
        if (id.isEmpty()) return id;
        net.minecraft.network.RegistryFriendlyByteBuf data = extraDataWriter == null ? null : new net.minecraft.network.RegistryFriendlyByteBuf(level().registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(data);
        // The stand-in's merchant menu has no type, so it has no client side.
        if (net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(this) != null && !(containerMenu instanceof net.minecraft.world.inventory.MerchantMenu)) {
            net.minecraft.client.multiplayer.ClientPacketListener.handleOpenScreen(containerMenu.getType(), id.getAsInt(), provider.getDisplayName(), data);
        }
        containerMenu.setSynchronizer(synchronizer);
        return id;
    }

    /** The stand-in's wire for menus: slot and data changes land in the client's menu with the same id (0: its inventory menu). */
    private final net.minecraft.world.inventory.ContainerSynchronizer synchronizer = new net.minecraft.world.inventory.ContainerSynchronizer() {
        @Override
        public void sendInitialData(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> items,
                net.minecraft.world.item.ItemStack carried, int[] data) {
            for (int i = 0; i < items.size(); i++) sendSlotChange(menu, i, items.get(i));
            for (int i = 0; i < data.length; i++) sendDataChange(menu, i, data[i]);
        }

        @Override
        public void sendSlotChange(net.minecraft.world.inventory.AbstractContainerMenu menu, int slot, net.minecraft.world.item.ItemStack stack) {
            Player client = net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(ServerPlayer.this);
            net.minecraft.world.inventory.AbstractContainerMenu target = client == null ? null : menu == inventoryMenu ? client.inventoryMenu : client.containerMenu;
            if (target != null && target.containerId == menu.containerId) target.setItem(slot, 0, stack.copy());
        }

        @Override
        public void sendCarriedChange(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.world.item.ItemStack stack) {}

        @Override
        public void sendDataChange(net.minecraft.world.inventory.AbstractContainerMenu menu, int id, int value) {
            Player client = net.neoforged.neoforge.network.registration.NetworkRegistry.clientOf(ServerPlayer.this);
            if (client != null && client.containerMenu.containerId == menu.containerId) client.containerMenu.setData(id, value);
        }
    };

    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }
}
