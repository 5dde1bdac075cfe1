// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityRenderDispatcher: the built renderers, and drawing an entity with its own.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher implements ResourceManagerReloadListener {
    public Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    private final EntityModelSet entityModels = new EntityModelSet();

    /** The context that renderers are built with, from the client's parts. */
    public EntityRendererProvider.Context context() {
        Minecraft minecraft = Minecraft.getInstance();
        return new EntityRendererProvider.Context(this, minecraft.getItemRenderer(), minecraft.getBlockRenderer(), minecraft.getResourceManager(),
                entityModels, minecraft.font);
    }

    /**
     * Players always get the wide-arm renderer here, whatever their skin's model, while the host
     * picks by skin. An unregistered type gets a new do-nothing renderer on each call, where the
     * host returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(PlayerSkin.Model.WIDE);
            if (renderer != null) return (EntityRenderer<? super T>) renderer;
        }
        EntityRenderer<?> renderer = renderers.get(entity.getType());
        return renderer != null ? (EntityRenderer<? super T>) renderer : (EntityRenderer<? super T>) new Nothing(context());
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    /**
     * The host also applies the renderer's offset and draws shadow, fire and hitboxes; this stub
     * only translates and renders.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    /** Builds the renderers from the registered providers (the host does it on a resource reload). */
    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        EntityRendererProvider.Context context = context();
        renderers = EntityRenderers.createEntityRenderers(context);
        playerRenderers = EntityRenderers.createPlayerRenderers(context);
    }

    /** The stand-in has no renderers for the other vanilla entities: they draw nothing. */
    private static final class Nothing extends EntityRenderer<Entity> {
        Nothing(EntityRendererProvider.Context context) { super(context); }

        @Override
        public ResourceLocation getTextureLocation(Entity entity) { return ResourceLocation.withDefaultNamespace("textures/misc/white.png"); }
    }
}
