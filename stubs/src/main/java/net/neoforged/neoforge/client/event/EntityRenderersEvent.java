// Part of the host stand-in: a plain replacement of NeoForge 21.1's EntityRenderersEvent, with only the members the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends net.minecraft.world.level.block.entity.BlockEntity> void registerBlockEntityRenderer(
                net.minecraft.world.level.block.entity.BlockEntityType<? extends T> type,
                net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<T> provider) {
            net.minecraft.client.renderer.blockentity.BlockEntityRenderers.register(type, provider);
        }

        public <T extends net.minecraft.world.entity.Entity> void registerEntityRenderer(
                net.minecraft.world.entity.EntityType<? extends T> entityType,
                net.minecraft.client.renderer.entity.EntityRendererProvider<T> entityRendererProvider) {
            net.minecraft.client.renderer.entity.EntityRenderers.register(entityType, entityRendererProvider);
        }
    }

    /** Lets mods add render layers to the built entity and player renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?>> renderers;
        private final java.util.Map<net.minecraft.client.resources.PlayerSkin.Model, net.minecraft.client.renderer.entity.EntityRenderer<? extends net.minecraft.world.entity.player.Player>> skinMap;
        private final net.minecraft.client.renderer.entity.EntityRendererProvider.Context context;

        public AddLayers(java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?>> renderers,
                java.util.Map<net.minecraft.client.resources.PlayerSkin.Model, net.minecraft.client.renderer.entity.EntityRenderer<? extends net.minecraft.world.entity.player.Player>> playerRenderers,
                net.minecraft.client.renderer.entity.EntityRendererProvider.Context context) {
            this.renderers = renderers;
            this.skinMap = playerRenderers;
            this.context = context;
        }

        public java.util.Set<net.minecraft.client.resources.PlayerSkin.Model> getSkins() { return skinMap.keySet(); }

        @SuppressWarnings("unchecked")
        public <R extends net.minecraft.client.renderer.entity.EntityRenderer<? extends net.minecraft.world.entity.player.Player>> R getSkin(net.minecraft.client.resources.PlayerSkin.Model skinModel) {
            return (R) skinMap.get(skinModel);
        }

        public java.util.Set<net.minecraft.world.entity.EntityType<?>> getEntityTypes() { return renderers.keySet(); }

        @SuppressWarnings("unchecked")
        public <T extends net.minecraft.world.entity.LivingEntity, R extends net.minecraft.client.renderer.entity.LivingEntityRenderer<T, ? extends net.minecraft.client.model.EntityModel<T>>> R getRenderer(
                net.minecraft.world.entity.EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }

        public net.minecraft.client.model.geom.EntityModelSet getEntityModels() { return context.getModelSet(); }

        public net.minecraft.client.renderer.entity.EntityRendererProvider.Context getContext() { return context; }
    }
}
