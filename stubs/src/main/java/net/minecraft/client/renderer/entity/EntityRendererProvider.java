// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EntityRendererProvider, with only the members the mod calls.
package net.minecraft.client.renderer.entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderDispatcher;
        private final net.minecraft.server.packs.resources.ResourceManager resourceManager;
        private final net.minecraft.client.model.geom.EntityModelSet modelSet;
        private final net.minecraft.client.gui.Font font;

        /**
         * The host's Context also carries an item-in-hand renderer and its getter; this stub's has
         * none.
         */
        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderDispatcher,
                net.minecraft.server.packs.resources.ResourceManager resourceManager, net.minecraft.client.model.geom.EntityModelSet modelSet,
                net.minecraft.client.gui.Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.resourceManager = resourceManager;
            this.modelSet = modelSet;
            this.font = font;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

        public ItemRenderer getItemRenderer() { return itemRenderer; }

        public net.minecraft.client.renderer.block.BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }

        public net.minecraft.server.packs.resources.ResourceManager getResourceManager() { return resourceManager; }

        public net.minecraft.client.model.geom.EntityModelSet getModelSet() { return modelSet; }

        public net.minecraft.client.model.geom.ModelPart bakeLayer(net.minecraft.client.model.geom.ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }

        public net.minecraft.client.gui.Font getFont() { return font; }
    }
}
