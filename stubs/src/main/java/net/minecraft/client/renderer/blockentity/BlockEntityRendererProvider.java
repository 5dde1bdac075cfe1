// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BlockEntityRendererProvider, with only the members the mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
    }
}
