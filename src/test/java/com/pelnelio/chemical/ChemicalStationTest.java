/*
 * Runs chemical stations through the Bench helpers: a player near x 5100, two stations placed from
 * the chemical item four blocks apart, items offered by right-clicking with a held stack, and
 * world ticks. One station gets the meth inputs and the other the semaglutide inputs; an
 * empty-hand click starts a run once every input is in. The test checks how inputs are routed and
 * refused, what the bottom face exposes, what the client copy draws and with which render types
 * during and after the run, the finish after DURATION ticks, and that a click on a finished
 * station gives the output to the player.
 */
package com.pelnelio.chemical;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.pelnelio.mixing.Bench;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Chemical stations placed and right-clicked by a player; the client's copy draws the run. */
class ChemicalStationTest {
    @Test
    void methAndSemaglutideAreReadyAfter600TicksAndOnlyTheOutputLeavesBelow() {
        ServerPlayer player = Bench.player("chem", 5100, 0);
        ChemicalStationEntity meth = Bench.place(player, Mixing.CHEMICAL_ITEM, 5100, 0);
        ChemicalStationEntity sema = Bench.place(player, Mixing.CHEMICAL_ITEM, 5104, 0);
        BlockPos pos = meth.getBlockPos();
        // Each ingredient goes to its own slot; another recipe's is refused; half full, it does not start.
        Bench.click(player, pos, new ItemStack(Mixing.ACID));
        assertTrue(meth.getItem(1).is(Mixing.ACID) && meth.getItem(0).isEmpty());
        // Sugar is a semaglutide input, so the meth station gives the whole single sugar back.
        assertEquals(1, Bench.click(player, pos, new ItemStack(Items.SUGAR)).getCount());
        // An empty-hand click is what starts a run; with only acid in, it does not.
        Bench.click(player, pos, ItemStack.EMPTY);
        assertFalse(meth.running());
        Bench.click(player, pos, new ItemStack(Mixing.PHOSPHORUS));
        Bench.click(player, pos, new ItemStack(Mixing.PSEUDO));
        // Phosphorus and pseudo complete the meth inputs, and this empty-hand click starts the
        // run.
        Bench.click(player, pos, ItemStack.EMPTY);
        for (Item input : List.of(Mixing.YEAST_CULTURE, Items.HONEY_BOTTLE, Items.SUGAR)) Bench.click(player, sema.getBlockPos(), new ItemStack(input));
        Bench.click(player, sema.getBlockPos(), ItemStack.EMPTY);
        // While running, slot 0 gives nothing back when asked for one item.
        assertTrue(meth.running() && meth.removeItem(0, 1).isEmpty());
        // The bottom face exposes only slot 3, the output, and an empty output cannot be taken.
        assertArrayEquals(new int[] {3}, meth.getSlotsForFace(Direction.DOWN));
        assertFalse(meth.canTakeItemThroughFace(3, ItemStack.EMPTY, Direction.DOWN));
        // Drawn: the acid, five floating pseudo and seven phosphorus.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        List<Item> floating = new ArrayList<>(Collections.nCopies(5, Mixing.PSEUDO));
        floating.addAll(Collections.nCopies(7, Mixing.PHOSPHORUS));
        // The client copy of the running station draws 5 pseudo and then 7 phosphorus, in that
        // order.
        assertEquals(floating, Bench.drawn(Bench.toClient(meth), buffers));
        assertTrue(buffers.requested.contains(RenderType.translucent()));
        // One tick before DURATION both stations still run and the meth output is empty; the next
        // tick finishes them.
        Bench.tick(ChemicalStationEntity.DURATION - 1);
        assertTrue(meth.running() && sema.running() && meth.getItem(3).isEmpty());
        Bench.tick(1);
        assertTrue(meth.getItem(3).is(Mixing.LIQUID_METH_BASE) && meth.getItem(0).isEmpty() && !meth.running());
        assertTrue(sema.getItem(3).is(Mixing.SEMAGLUTIDE) && sema.recipe() == ChemicalRecipe.SEMAGLUTIDE);
        List<ItemEntity> dropped = Bench.level().getEntitiesOfClass(ItemEntity.class, new AABB(sema.getBlockPos()).inflate(1.0));
        // Exactly one item was dropped near the semaglutide station, a glass bottle.
        assertEquals(List.of(Items.GLASS_BOTTLE), dropped.stream().map(e -> e.getItem().getItem()).toList());
        // Discarded so the dropped bottle does not turn up in later searches.
        dropped.forEach(ItemEntity::discard);
        // The finished output can leave through the bottom face; the input in slot 1 cannot.
        assertTrue(meth.canTakeItemThroughFace(3, meth.getItem(3), Direction.DOWN) && !meth.canTakeItemThroughFace(1, meth.getItem(1), Direction.DOWN));
        // Done: only the tinted liquid and the glass are drawn.
        buffers.endBatch();
        assertEquals(List.of(), Bench.drawn(Bench.toClient(meth), buffers));
        // Two cutout requests and nothing translucent once the run is over.
        assertEquals(List.of(RenderType.cutout(), RenderType.cutout()), buffers.requested);
        // Only the client's copy of the block is removed; the click that follows is still handled
        // by the server's station.
        Minecraft.getInstance().level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        Bench.click(player, pos, ItemStack.EMPTY);
        assertTrue(meth.isEmpty() && player.getInventory().items.stream().anyMatch(s -> s.is(Mixing.LIQUID_METH_BASE)));
    }
}
