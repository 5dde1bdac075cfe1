// Part of the host stand-in: a plain replacement of NeoForge 21.1's IBlockEntityRendererExtension, with only the members the mod calls.
package net.neoforged.neoforge.client.extensions;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface IBlockEntityRendererExtension<T extends BlockEntity> {
    /** The box that must be in view for the renderer to draw; the block's own cube by default. */
    default AABB getRenderBoundingBox(T blockEntity) { return new AABB(blockEntity.getBlockPos()); }
}
