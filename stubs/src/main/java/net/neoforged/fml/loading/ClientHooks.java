// Part of the host stand-in: the launcher's client part: the client setup events it posts and the
// client it connects to the server's player.
package net.neoforged.fml.loading;

import java.util.AbstractList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

final class ClientHooks {
    private ClientHooks() {}

    /**
     * The mod-bus setup events of the client side, in the loader's order. Each event is made when
     * the launcher reaches it, so the host's work between two events (building the entity
     * renderers, baking the models) sees what the events before registered.
     */
    static List<Event> setupEvents(Dist dist) {
        if (!dist.isClient()) return List.of();
        Minecraft minecraft = Minecraft.getInstance();
        ReloadableResourceManager resources = (ReloadableResourceManager) minecraft.getResourceManager();
        EntityRenderDispatcher entities = minecraft.getEntityRenderDispatcher();
        Set<ModelResourceLocation> additional = new HashSet<>();
        List<Supplier<Event>> steps = List.of(
            RegisterClientExtensionsEvent::new,
            () -> new RegisterGuiLayersEvent(host(GuiLayerManager.class, "layers", host(Gui.class, "layerManager", minecraft.gui))),
            EntityRenderersEvent.RegisterRenderers::new,
            () -> new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent(minecraft.particleEngine),
            () -> {
                resources.registerReloadListener(minecraft.particleEngine);
                resources.registerReloadListener(entities);
                resources.registerReloadListener(minecraft.getBlockEntityRenderDispatcher());
                return new RegisterClientReloadListenersEvent(resources);
            },
            () -> {
                resources.reloadNow();
                return new EntityRenderersEvent.AddLayers(entities.renderers, entities.getSkinMap(), entities.context());
            },
            () -> new ModelEvent.RegisterAdditional(additional),
            () -> new ModelEvent.ModifyBakingResult(minecraft.getModelManager().bake(additional)),
            net.neoforged.fml.event.lifecycle.FMLClientSetupEvent::new,
            () -> new RegisterMenuScreensEvent(host(MenuScreens.class, "SCREENS", null)));
        return new AbstractList<>() {
            @Override
            public Event get(int index) { return steps.get(index).get(); }

            @Override
            public int size() { return steps.size(); }
        };
    }

    /** The host's own (private) collection that its event hands to the mods, as NeoForge's patches do. */
    @SuppressWarnings("unchecked")
    private static <T> T host(Class<?> owner, String field, Object instance) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the client on the server's level: a client level and local player that the server player speaks for. */
    static void connect(Dist dist, ServerPlayer player) {
        if (!dist.isClient()) return;
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = new ClientPacketListener(player);
        ClientLevel level = new ClientLevel(connection, Level.OVERWORLD);
        LocalPlayer local = new LocalPlayer(level, connection, player.getGameProfile());
        local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        // The login packet gives the client's player the server player's entity id.
        local.setId(player.getId());
        level.addFreshEntity(local);
        minecraft.level = level;
        minecraft.particleEngine.setLevel(level);
        minecraft.player = local;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft, connection);
        NetworkRegistry.connectClient(server -> server == player ? local : null, player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        net.neoforged.neoforge.client.ClientCommandHandler.init();
    }
}
