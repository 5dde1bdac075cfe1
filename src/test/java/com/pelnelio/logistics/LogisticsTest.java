/*
 * Drives the logistics blocks through the server as a player would. Right clicks place two loading
 * pads and a box, then fill and partly empty the box, and a broken box is set down again from its
 * dropped item. A second test puts an open box in the client level and counts the item stacks its
 * renderer draws. Each test builds at its own coordinates and removes its blocks at the end.
 */
package com.pelnelio.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Loading pads, the cardboard box (owner, 192 items over 9 slots, unpack, open, packed item, drops) and its renderer. */
class LogisticsTest {
    /**
     * Puts the stack in the main hand and has the server handle a click on the top face at the
     * block's center, so a block item lands on pos.above(). The hand may hold a changed stack
     * afterwards, which later calls read back.
     */
    private static void click(ServerPlayer player, ItemStack held, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, player.serverLevel(), held, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static int stored(ServerLevel level, BlockPos pos) {
        // Sums the counts over every slot of the box, so three full stacks of 64 read 192.
        return ((PackageEntity) level.getBlockEntity(pos)).items.stream().mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void padsConnectAndTheBoxPacksUnpacksAndDropsWithItsContents() {
        ServerLevel level = Launch.game().level();
        ServerPlayer player = Launch.player("logistics-packer", new BlockPos(4212, 64, 2));
        BlockPos pad = new BlockPos(4210, 64, 0), box = pad.above();
        // A 5 by 5 stone floor one below the pad, from one block west and north of it to three
        // east and south, so both pads have ground to stand on.
        for (BlockPos floor : BlockPos.betweenClosed(pad.offset(-1, -1, -1), pad.offset(3, -1, 3))) level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        // Clicking the floor places the first pad at pad. The next click reuses the one pad left
        // in hand to place the second just east.
        click(player, new ItemStack(Logistics.LOADING_PAD_ITEM, 2), pad.below());
        click(player, player.getMainHandItem(), pad.east().below());
        // Once both stand, each pad reports a connection on the side facing the other.
        assertTrue(level.getBlockState(pad).getValue(BlockStateProperties.EAST));
        assertTrue(level.getBlockState(pad.east()).getValue(BlockStateProperties.WEST));

        // The box goes on top of the pad and records the placing player as its owner.
        click(player, new ItemStack(Logistics.BOX_ITEM), pad);
        assertEquals(player.getUUID(), ((PackageEntity) level.getBlockEntity(box)).owner);
        // Each click offers a fresh stack of 64. Three fit (3 × 64 = 192), and the fourth is
        // refused whole, so the hand still holds 64.
        for (int i = 0; i < 4; i++) click(player, new ItemStack(ModItems.COCA_LEAF, 64), box);
        assertEquals(192, stored(level, box));
        assertEquals(64, player.getMainHandItem().getCount());
        // An empty-hand click must leave the box closed.
        click(player, ItemStack.EMPTY, box);
        assertFalse(((PackageEntity) level.getBlockEntity(box)).open);
        // Shift-clicking, here with dirt in hand, takes one stack of 64 back out: 192 − 64 = 128.
        player.setShiftKeyDown(true);
        click(player, new ItemStack(Items.DIRT), box);
        player.setShiftKeyDown(false);
        assertEquals(128, stored(level, box));
        // A box with another on top takes nothing.
        click(player, new ItemStack(Logistics.BOX_ITEM), box);
        click(player, new ItemStack(ModItems.COCA_LEAF, 64), box);
        assertEquals(128, stored(level, box));
        // The upper box goes so the lower one can be broken alone.
        level.removeBlock(box.above(), false);

        // Breaking with drops on should leave one item entity near the box. It is discarded at
        // once so it cannot be picked up or linger.
        level.destroyBlock(box, true, player, 512);
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(box).inflate(1)).get(0);
        ItemStack packed = drop.getItem();
        drop.discard();
        // The packed item keeps the 128 items and shows them against the 192 capacity.
        assertEquals(128, PackageItem.count(packed, level.registryAccess()));
        assertTrue(packed.getTooltipLines(Item.TooltipContext.of(level), player, TooltipFlag.NORMAL).stream()
            .anyMatch(line -> line.getString().equals("128 / 192 items")));
        // Placing the packed item on the pad recreates the box with its contents.
        click(player, packed, pad);
        assertEquals(128, stored(level, box));
        for (BlockPos p : List.of(box, pad, pad.east())) level.removeBlock(p, false);
        player.discard();
    }

    @Test
    void theBoxRendererDrawsTheFlapModelsAndTheOpenBoxsItems() {
        Launch.game();
        Minecraft minecraft = Minecraft.getInstance();
        // Both flap models must load as standalone models rather than the missing model.
        for (String flap : List.of("block/package_flap", "block/package_flap_inner")) {
            ModelResourceLocation id = ModelResourceLocation.standalone(Mixing.id(flap));
            assertNotSame(minecraft.getModelManager().getMissingModel(), minecraft.getModelManager().getModel(id));
        }
        BlockPos pos = new BlockPos(4230, 64, 0);
        // The box exists only in the client level here, and its items and open flag are set
        // directly.
        minecraft.level.setBlock(pos, Logistics.BOX.defaultBlockState(), 3);
        PackageEntity box = (PackageEntity) minecraft.level.getBlockEntity(pos);
        box.items.set(0, new ItemStack(ModItems.COCA_LEAF, 64));
        box.items.set(1, new ItemStack(Items.DIRT, 32));
        box.open = true;
        for (int i = 0; i < 20; i++) minecraft.tick();
        // The item renderer's record is cleared so that only this one draw is counted.
        minecraft.getItemRenderer().rendered.clear();
        minecraft.getBlockEntityRenderDispatcher().render(box, 1.0F, new PoseStack(), minecraft.renderBuffers().bufferSource());
        // 32 of the 96 items are drawn, each stack in proportion.
        assertEquals(22, minecraft.getItemRenderer().rendered.stream().filter(s -> s.is(ModItems.COCA_LEAF)).count());
        // The coca stack, 64 of the 96 items, gets 22 of the draws and the 32 dirt the other 10,
        // which adds up to the 32 drawn.
        assertEquals(10, minecraft.getItemRenderer().rendered.stream().filter(s -> s.is(Items.DIRT)).count());
        minecraft.level.removeBlock(pos, false);
    }
}
