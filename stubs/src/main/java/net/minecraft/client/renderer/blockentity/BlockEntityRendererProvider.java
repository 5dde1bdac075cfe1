// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockEntityRendererProvider, with only the members the mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderDispatcher;
        private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer;
        private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderer;
        private final net.minecraft.client.model.geom.EntityModelSet modelSet;
        private final net.minecraft.client.gui.Font font;

        /**
         * Unlike the host's Context, this one takes no block entity render dispatcher, so
         * renderers built here cannot get it from their context.
         */
        public Context(net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderDispatcher,
                net.minecraft.client.renderer.entity.ItemRenderer itemRenderer, net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderer,
                net.minecraft.client.model.geom.EntityModelSet modelSet, net.minecraft.client.gui.Font font) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.entityRenderer = entityRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        public net.minecraft.client.renderer.block.BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }

        public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderer() { return entityRenderer; }

        public net.minecraft.client.renderer.entity.ItemRenderer getItemRenderer() { return itemRenderer; }

        public net.minecraft.client.model.geom.EntityModelSet getModelSet() { return modelSet; }

        public net.minecraft.client.model.geom.ModelPart bakeLayer(net.minecraft.client.model.geom.ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }

        public net.minecraft.client.gui.Font getFont() { return font; }
    }
}
