// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's BakedModel, with only the members the mod calls.
package net.minecraft.client.resources.model;

public interface BakedModel extends net.neoforged.neoforge.client.extensions.IBakedModelExtension {
    java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> getQuads(net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.core.Direction side, net.minecraft.util.RandomSource rand);
}
