package com.pelnelio.mixing;

import com.pelnelio.Launch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Benches in the mixing region (x 5000-5400): floors, players, right clicks, placing, and the client's copy of a block entity. */
public final class Bench {
    private Bench() {}

    public static ServerLevel level() { return Launch.game().level(); }

    public static void tick(int ticks) { Launch.game().tick(ticks); }

    /** Stone at y 63, x-1..x+1, z-1..z+3. */
    public static void floor(int x, int z) {
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 3; dz++) level().setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 3);
    }

    /** A player on a floor at (x, 64, z + 2), looking north. */
    public static ServerPlayer player(String name, int x, int z) {
        floor(x, z);
        ServerPlayer player = Launch.player(name, new BlockPos(x, 64, z + 2));
        player.setYRot(180.0F);
        return player;
    }

    /** A right click on the top of pos with the stack in the main hand, as the server handles it; gives what the hand then holds. */
    public static ItemStack click(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, level(), held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return player.getMainHandItem();
    }

    /** The player places the block item on a floor at (x, 64, z); gives its block entity. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(ServerPlayer player, Item item, int x, int z) {
        floor(x, z);
        click(player, new BlockPos(x, 63, z), new ItemStack(item));
        return (T) level().getBlockEntity(new BlockPos(x, 64, z));
    }

    /** The client's copy: the block set in the client level, given the server's update packet as the connection would. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T toClient(T server) {
        ClientLevel client = Minecraft.getInstance().level;
        client.setBlock(server.getBlockPos(), server.getBlockState(), 3);
        T copy = (T) client.getBlockEntity(server.getBlockPos());
        copy.onDataPacket(null, (ClientboundBlockEntityDataPacket) server.getUpdatePacket(), client.registryAccess());
        return copy;
    }

    /** The stacks the client's renderer draws for the copy; the buffers record the render types. */
    public static java.util.List<Item> drawn(BlockEntity copy, net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.getItemRenderer().rendered.clear();
        minecraft.getBlockEntityRenderDispatcher().render(copy, 0.0F, new com.mojang.blaze3d.vertex.PoseStack(), buffers);
        return minecraft.getItemRenderer().rendered.stream().map(ItemStack::getItem).toList();
    }
}
