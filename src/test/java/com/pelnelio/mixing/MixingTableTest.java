/*
 * Places mixing tables with a player and feeds them by right clicks. It follows each run on the
 * server and on a client copy of the block entity: the mixing sound, the drawn stacks and the
 * result. The second test covers refused clicks, taking an input back with a shift click, and
 * which slots hoppers reach from each face. Inputs sit in slots 0 and 1, the result in slot 2 and
 * any bottle in slot 3.
 */
package com.pelnelio.mixing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.pelnelio.item.ModItems;
import com.pelnelio.port.StackData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Mixing tables placed and right-clicked by a player; the client's copy plays and draws the run. */
class MixingTableTest {
    private static boolean has(ServerPlayer player, Item item) { return player.getInventory().items.stream().anyMatch(s -> s.is(item)); }

    /**
     * True while any playing sound has the mixing sequence's location.
     */
    private static boolean playing() { return Minecraft.getInstance().getSoundManager().playing().stream().anyMatch(s -> s.getLocation().equals(Mixing.SEQUENCE.getLocation())); }

    @Test
    void eachRecipeGivesItsResultAfter213TicksAndTheClientFollows() {
        ServerPlayer player = Bench.player("mix_all", 5000, 0);
        MixerRecipe[] recipes = MixerRecipe.values();
        MixingTableEntity[] tables = new MixingTableEntity[recipes.length];
        for (int i = 0; i < recipes.length; i++) {
            // Tables stand three blocks apart along x, so each three-wide floor sits beside the
            // last without overlap.
            BlockPos pos = (tables[i] = Bench.place(player, Mixing.TABLE_ITEM, 5000 + 3 * i, 0)).getBlockPos();
            Bench.click(player, pos, recipes[i].first());
            Bench.click(player, pos, recipes[i].second());
            // An empty-hand click after both inputs starts the run.
            Bench.click(player, pos, ItemStack.EMPTY);
            assertTrue(tables[i].isProcessing(), recipes[i].id);
        }
        MixingTableEntity banana = tables[MixerRecipe.BANANA.ordinal()];
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The client copy is refreshed from the server's update packet, and one client tick lets
        // the sound start.
        MixingTableEntity copy = Bench.toClient(banana);
        Minecraft.getInstance().tick();
        assertTrue(playing());
        // While the run lasts, the renderer draws the two inputs with the cutout render type.
        assertEquals(List.of(Items.BONE_MEAL, ModItems.OG_KUSH_FLOWER), Bench.drawn(copy, buffers));
        assertTrue(buffers.requested.contains(RenderType.cutout()));
        // One tick short of DURATION, every table is still running and its result slot is empty.
        Bench.tick(MixingTableEntity.DURATION - 1);
        for (MixingTableEntity table : tables) assertTrue(table.isProcessing() && table.getItem(2).isEmpty());
        Bench.tick(1);
        // After the last tick the copy is refreshed again, the sound stops and only the result is
        // drawn.
        copy = Bench.toClient(banana);
        Minecraft.getInstance().tick();
        assertFalse(playing());
        assertEquals(List.of(Mixing.BANANA_KUSH), Bench.drawn(copy, buffers));
        Minecraft.getInstance().level.setBlock(banana.getBlockPos(), Blocks.AIR.defaultBlockState(), 3);
        for (int i = 0; i < recipes.length; i++) {
            Item result = recipes[i].result().getItem();
            // Only the pseudo recipe leaves a glass bottle in slot 3.
            boolean bottle = recipes[i] == MixerRecipe.PSEUDO;
            assertTrue(tables[i].getItem(2).is(result) && KushVariants.of(tables[i].getItem(2)) == recipes[i].variant, recipes[i].id);
            assertEquals(bottle, tables[i].getItem(3).is(Items.GLASS_BOTTLE), recipes[i].id);
            // One click hands over the result and the bottle.
            Bench.click(player, tables[i].getBlockPos(), ItemStack.EMPTY);
            assertTrue(tables[i].isEmpty() && has(player, result) && has(player, Items.GLASS_BOTTLE) == bottle, recipes[i].id);
            // Clearing the inventory keeps one recipe's items from passing the next recipe's
            // checks.
            player.getInventory().clearContent();
        }
    }

    @Test
    void clicksKeepTheirOrderAndHoppersReachOnlyTheirSlots() {
        ServerPlayer player = Bench.player("mix_order", 5030, 0);
        MixingTableEntity table = Bench.place(player, Mixing.TABLE_ITEM, 5030, 0);
        BlockPos pos = table.getBlockPos();
        // A reagent before its flower, a flower with a variant, a second of no recipe: none is taken.
        ItemStack marked = new ItemStack(ModItems.OG_KUSH_FLOWER);
        StackData.tag(marked).putString(KushVariants.KEY, KushVariant.BANANA.id);
        // Each returned count is what stays in the hand. A count of 1 means nothing was taken,
        // except with the two flowers, where one went in.
        assertEquals(1, Bench.click(player, pos, new ItemStack(Items.BONE_MEAL)).getCount());
        assertEquals(1, Bench.click(player, pos, marked).getCount());
        assertEquals(1, Bench.click(player, pos, new ItemStack(ModItems.OG_KUSH_FLOWER, 2)).getCount());
        assertEquals(1, Bench.click(player, pos, new ItemStack(Items.SWEET_BERRIES)).getCount());
        // With a flower already in slot 0, this bone meal fills the second input.
        Bench.click(player, pos, new ItemStack(Items.BONE_MEAL));
        // Shift with an empty hand takes back the last input; while mixing it takes nothing.
        player.setShiftKeyDown(true);
        // Before mixing starts, the shift click returns the bone meal from slot 1 to the player.
        Bench.click(player, pos, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        assertTrue(table.getItem(1).isEmpty() && has(player, Items.BONE_MEAL));
        Bench.click(player, pos, new ItemStack(Items.BONE_MEAL));
        Bench.click(player, pos, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        Bench.click(player, pos, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        // Once the table is running, the same shift click leaves slot 1 filled.
        assertTrue(table.isProcessing() && !table.getItem(1).isEmpty());
        // The bottom face reaches the result and bottle slots, and the top face reaches the two
        // inputs.
        assertArrayEquals(new int[] {2, 3}, table.getSlotsForFace(Direction.DOWN));
        assertArrayEquals(new int[] {0, 1}, table.getSlotsForFace(Direction.UP));
        // The result can't be pulled out while the run is going.
        assertFalse(table.canTakeItemThroughFace(2, ItemStack.EMPTY, Direction.DOWN));
        Bench.tick(MixingTableEntity.DURATION);
        assertTrue(table.canTakeItemThroughFace(2, table.getItem(2), Direction.DOWN));
        // A hopper above waits until the result is gone, then fills only the first input.
        ItemStack flower = new ItemStack(ModItems.OG_KUSH_FLOWER);
        // While a result remains, a hopper can't insert anything, even into slot 0.
        assertFalse(table.canPlaceItemThroughFace(0, flower, Direction.UP));
        assertTrue(table.removeItem(2, 1).is(Mixing.BANANA_KUSH));
        // Once the result is taken, slot 0 accepts the flower but slot 1 still refuses it.
        assertTrue(table.canPlaceItemThroughFace(0, flower, Direction.UP) && !table.canPlaceItemThroughFace(1, flower, Direction.UP));
        // Pseudo takes a water bottle, not any potion.
        table.setItem(0, new ItemStack(Items.SWEET_BERRIES));
        assertEquals(1, Bench.click(player, pos, new ItemStack(Items.POTION)).getCount());
    }
}
