/*
 * Runs hired employees through a working day on the shared game. hire lays a floor and a desk,
 * hires the given roles with cash and pays each a week. Each test then places stations, chests and
 * beds and links them with StaffingTest's assign: button 6 for the bed, 7 for supply, 8 for
 * output, 9 for a station and 17 for the furnace. The game is ticked in 20-tick steps until the
 * expected goods reach the output chest. Both tests move the clock to the scenario they need, then
 * restore it from the elapsed game time and dismiss the staff.
 */
package com.pelnelio.employment;

import static com.pelnelio.employment.StaffingTest.assign;
import static com.pelnelio.employment.StaffingTest.bed;
import static com.pelnelio.employment.StaffingTest.one;
import static com.pelnelio.employment.StaffingTest.staff;
import static com.pelnelio.employment.StaffingTest.tab;
import static com.pelnelio.employment.StaffingTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.pelnelio.Launch;
import com.pelnelio.block.ModBlocks;
import com.pelnelio.block.TobaccoCropBlock;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** The employees' work loop: wages, work at every kind of station, delivery, rest. */
class WorkLoopTest {
    /**
     * Item and count pairs go into consecutive slots: the pair starting at index i lands in slot
     * i/2, so the third pair (i = 4) fills slot 2. Counts must be Integers, and an odd-length list
     * fails on the missing count.
     */
    private static void fill(Container container, Object... itemsAndCounts) {
        for (int i = 0; i < itemsAndCounts.length; i += 2) container.setItem(i / 2, new ItemStack((Item) itemsAndCounts[i], (Integer) itemsAndCounts[i + 1]));
    }

    private static boolean tickUntil(HostLauncher.Started game, int maxTicks, BooleanSupplier done) {
        // The condition is checked before each 20-tick step, so the limit is reached in whole
        // steps: 600 allows 30 steps.
        for (int t = 0; t < maxTicks && !done.getAsBoolean(); t += 20) game.tick(20);
        // Checked once more after the loop, so a condition met on the last step still counts as
        // success.
        return done.getAsBoolean();
    }

    /** A boss with a desk at (x, 64, 12) on a floor, who hires the roles and pays each a week. */
    private static ServerPlayer hire(ServerLevel level, int x, String name, EmployeeRole... roles) {
        // The floor spans x - 15 to x + 24 and z from -5 to 34, which covers the desk at z 12 and
        // everything the tests place.
        StaffingTest.floor(level, x - 15, -5, 40);
        BlockPos desk = new BlockPos(x, 64, 12);
        level.setBlock(desk, Employment.STAFFING_DESK.defaultBlockState(), 3);
        ServerPlayer boss = Launch.player(name, desk.offset(0, 0, 3));
        boss.getInventory().setItem(9, new ItemStack(ModItems.CASH, 256));
        use(boss, desk);
        // The desk menu's hire buttons are numbered by role ordinal.
        for (EmployeeRole role : roles) boss.containerMenu.clickMenuButton(boss, role.ordinal());
        // Button 14 pays seven days into each balance, which for a chemist is 21 at 3 a day.
        for (EmployeeRecord r : staff(boss, desk)) tab(boss, r).clickMenuButton(boss, 14);
        return boss;
    }

    @Test
    void theBotanistChemistsAndHandlerWorkTheirStationsForTheirWageAndRest() {
        HostLauncher.Started game = Launch.game();
        ServerLevel level = game.level();
        // day is the next whole day after the current time. Setting 1000 ticks into it starts a
        // fresh morning, so each wage is due on the first work tick.
        long startTime = level.getDayTime(), startTick = level.getGameTime(), day = Math.floorDiv(startTime, 24000L) + 1;
        level.setDayTime(day * 24000L + 1000L);
        ServerPlayer boss = hire(level, 7110, "work_boss", EmployeeRole.BOTANIST, EmployeeRole.CHEMIST, EmployeeRole.CHEMIST, EmployeeRole.HANDLER);
        List<EmployeeRecord> staff = staff(boss, new BlockPos(7110, 64, 12));
        EmployeeRecord botanist = one(staff, EmployeeRole.BOTANIST), handler = one(staff, EmployeeRole.HANDLER);
        // one returns the first chemist hired. The second, left unnamed, is given only station2.
        EmployeeRecord chemist = one(staff, EmployeeRole.CHEMIST);

        // Stations in a row facing north; storage and beds south of the desk.
        BlockState[] row = {Mixing.CHEMICAL_STATION.defaultBlockState(), Mixing.TABLE.defaultBlockState(), ModBlocks.HASH_PRESS.defaultBlockState(),
            ModBlocks.COOKING_VAT.defaultBlockState(), Blocks.FURNACE.defaultBlockState(), ModBlocks.TOBACCO_CROP.getStateForAge(7),
            ModBlocks.GROWING_BED.defaultBlockState().setValue(ModBlocks.FILLED, true).setValue(ModBlocks.SPORED, true).setValue(ModBlocks.READY, true),
            ModBlocks.DRYING_RACK.defaultBlockState(), Blocks.CHEST.defaultBlockState(), Mixing.CHEMICAL_STATION.defaultBlockState()};
        BlockPos[] at = new BlockPos[row.length];
        // Ten blocks three apart along z 4, from x 7098 to 7125. Each at[i] is filled as its block
        // is set.
        for (int i = 0; i < row.length; i++) level.setBlock(at[i] = new BlockPos(7098 + 3 * i, 64, 4), row[i], 3);
        BlockPos furnace = at[4], crop = at[5], growingBed = at[6], rack = at[7], station2 = at[9];
        // The age-7 tobacco crop stands on farmland, with its upper half set directly above it.
        level.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        level.setBlock(crop.above(), row[5].setValue(TobaccoCropBlock.HALF, DoubleBlockHalf.UPPER), 3);
        BlockPos supply = new BlockPos(7102, 64, 18), output = supply.offset(4, 0, 0), handlerSupply = supply.offset(12, 0, 0);
        for (BlockPos chest : List.of(supply, output, handlerSupply)) level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        Container rackItems = (Container) level.getBlockEntity(rack), out = (Container) level.getBlockEntity(output);
        rackItems.setItem(0, new ItemStack(ModItems.CURED_TOBACCO_LEAF));
        // Supplies for the botanist and both chemists, one pair per slot in the order given.
        fill((Container) level.getBlockEntity(supply), Mixing.PSEUDO, 1, Mixing.ACID, 1, Mixing.PHOSPHORUS, 1, ModItems.OG_KUSH_FLOWER, 4,
            ModItems.GASOLINE, 2, ModItems.COCA_LEAF, 8, Items.COAL, 6, ModItems.SUBSTRATE, 1, ModItems.SPORE_SYRINGE, 1,
            Items.HONEY_BOTTLE, 1, Items.SUGAR, 1);
        // The handler has its own chest, so its paper and leaves are not taken by the others.
        fill((Container) level.getBlockEntity(handlerSupply), Items.PAPER, 5, ModItems.TOBACCO_LEAF, 2);
        // The player sets the second station to SEMAGLUTIDE with a yeast culture.
        boss.getInventory().setItem(8, new ItemStack(Mixing.YEAST_CULTURE));
        boss.getInventory().selected = 8;
        // The boss stands just north of station2, as assign does, before using the culture on it.
        boss.moveTo(station2.getX() + 0.5, 64, station2.getZ() - 0.5);
        use(boss, station2);
        boss.getInventory().selected = 0;

        int bedX = 7100;
        for (EmployeeRecord r : staff) {
            // bedX grows by 3 before each use, so the bed feet sit at 7103, 7106, 7109 and 7112,
            // one per employee.
            BlockPos bedFoot = new BlockPos(bedX += 3, 64, 22);
            bed(level, bedFoot);
            assign(boss, r, 6, bedFoot);
            assign(boss, r, 8, output);
            assign(boss, r, 7, r == handler ? handlerSupply : supply);
            // Stations per role: the botanist has the crop and the growing bed, the handler the
            // rack and the chest at[8], the first chemist the five processing stations, and the
            // second chemist station2 alone.
            List<BlockPos> stations = r == botanist ? List.of(crop, growingBed) : r == handler ? List.of(rack, at[8])
                : r == chemist ? List.of(at[0], at[1], at[2], at[3], furnace) : List.of(station2);
            // The furnace is linked through button 17; every other station uses 9.
            for (BlockPos pos : stations) assign(boss, r, pos == furnace ? 17 : 9, pos);
        }

        // Refused: the handler whose pay was withdrawn does not work, and its tab says why; the others took their day's wage.
        StaffingMenu menu = tab(boss, handler);
        // Button 15 withdraws the handler's balance before any work tick runs, so it has no wage
        // to take.
        menu.clickMenuButton(boss, 15);
        game.tick(40);
        // Data index 5 on the handler's tab holds the reason shown for the refusal.
        assertEquals(2, menu.data.get(5));
        // The week's 21 less today's wage of 3.
        assertEquals(21 - 3, chemist.balance);
        assertEquals(day, chemist.paidDay);

        // The four products come from different stations and employees, so waiting on all of them
        // covers the chemists and the botanist.
        assertTrue(tickUntil(game, 6000, () -> out.countItem(ModItems.COCAINE) > 0 && out.countItem(Mixing.CRYSTAL_METH) > 0
            && out.countItem(Mixing.SEMAGLUTIDE) > 0 && out.countItem(ModItems.MAGIC_MUSHROOMS) > 0));
        // The botanist harvested the two-block crop, replanted it from a seed of its drops, and worked the growing bed.
        assertTrue(out.countItem(ModItems.TOBACCO_LEAF) >= 2);
        // The crop is back at age 0 with its upper half gone, which shows a harvest and a replant.
        assertEquals(ModBlocks.TOBACCO_CROP.getStateForAge(0), level.getBlockState(crop));
        assertTrue(level.getBlockState(crop.above()).isAir());
        assertTrue(level.getBlockState(growingBed).getValue(ModBlocks.SPORED));
        // The chemists ran both chemical stations, the table, the press, the vat and the furnace.
        for (Item product : List.of(Mixing.CRYSTAL_METH, ModItems.COCAINE, Mixing.GASOLIZED_KUSH, ModItems.HASH, Mixing.SEMAGLUTIDE)) {
            // Exactly one of each, and the product name labels any failure.
            assertEquals(1, out.countItem(product), product.toString());
        }
        // The rack still holds its one cured leaf because the unpaid handler has not touched it.
        assertEquals(1, rackItems.countItem(ModItems.CURED_TOBACCO_LEAF));
        // Paid, the handler empties and fills the rack and ferries its storage.
        tab(boss, handler).clickMenuButton(boss, 14);
        // Once paid, the handler moves the cured leaf to output, restocks the rack with fresh
        // leaves and ferries all 5 paper to the chest at[8].
        assertTrue(tickUntil(game, 2000, () -> out.countItem(ModItems.CURED_TOBACCO_LEAF) == 1 && rackItems.countItem(ModItems.TOBACCO_LEAF) > 0
            && ((Container) level.getBlockEntity(at[8])).countItem(Items.PAPER) == 5));

        // The rest window: each goes to its own bed and sleeps.
        level.setDayTime(day * 24000L + 18000L);
        assertTrue(tickUntil(game, 1000, () -> staff.stream().allMatch(r -> StaffingTest.employee(boss, r).isSleeping())));
        for (EmployeeRecord r : staff) {
            assertEquals(r.bed, StaffingTest.employee(boss, r).getSleepingPos().orElseThrow());
            // A sleeping employee's record reads status 15.
            assertEquals(15, r.status);
        }
        // Puts the clock back to its start time plus the ticks elapsed, as if it had never been
        // moved.
        level.setDayTime(startTime + level.getGameTime() - startTick);
        // Button 16 dismisses each employee so no one stays in the shared level.
        for (EmployeeRecord r : staff) tab(boss, r).clickMenuButton(boss, 16);
    }

    @Test
    void aChemistStillFillsTheVatWhenTheLeavesItCarriesLieInTwoSlots() {
        HostLauncher.Started game = Launch.game();
        ServerLevel level = game.level();
        long startTime = level.getDayTime(), startTick = level.getGameTime();
        // 25000 past the start of the current day is 1000 ticks into the next one, a fresh
        // morning.
        level.setDayTime(Math.floorDiv(startTime, 24000L) * 24000L + 25000L);
        ServerPlayer boss = hire(level, 7210, "split_boss", EmployeeRole.CHEMIST);
        EmployeeRecord chemist = one(staff(boss, new BlockPos(7210, 64, 12)), EmployeeRole.CHEMIST);
        BlockPos press = new BlockPos(7204, 64, 4), vat = press.offset(4, 0, 0), furnace = press.offset(8, 0, 0);
        BlockPos supply = new BlockPos(7204, 64, 16), output = supply.offset(4, 0, 0), bedFoot = supply.offset(8, 0, 0);
        level.setBlock(press, ModBlocks.HASH_PRESS.defaultBlockState(), 3);
        level.setBlock(vat, ModBlocks.COOKING_VAT.defaultBlockState(), 3);
        level.setBlock(furnace, Blocks.FURNACE.defaultBlockState(), 3);
        level.setBlock(supply, Blocks.CHEST.defaultBlockState(), 3);
        level.setBlock(output, Blocks.CHEST.defaultBlockState(), 3);
        bed(level, bedFoot);
        Container chest = (Container) level.getBlockEntity(supply), pressItems = (Container) level.getBlockEntity(press);
        // Two flowers and five leaves are too few to fill the press and the vat, so the chemist
        // carries them and waits.
        fill(chest, ModItems.OG_KUSH_FLOWER, 2, ModItems.COCA_LEAF, 5, ModItems.GASOLINE, 1, Items.COAL, 2);
        int[] buttons = {6, 7, 8, 9, 9, 17};
        BlockPos[] targets = {bedFoot, supply, output, press, vat, furnace};
        for (int i = 0; i < buttons.length; i++) assign(boss, chemist, buttons[i], targets[i]);
        // Too few flowers and leaves: the chemist carries the flowers, then the leaves in the next slot, and waits.
        tickUntil(game, 600, () -> chest.countItem(ModItems.OG_KUSH_FLOWER) + chest.countItem(ModItems.COCA_LEAF) == 0 && chemist.status == 9);
        chest.setItem(10, new ItemStack(ModItems.OG_KUSH_FLOWER));
        // 3 is the two flowers carried plus the one just added.
        tickUntil(game, 600, () -> pressItems.countItem(ModItems.OG_KUSH_FLOWER) == 3);
        // The leaves added now land in the slot the flowers left free, beside the five carried.
        chest.setItem(11, new ItemStack(ModItems.COCA_LEAF, 3));
        Container vatItems = (Container) level.getBlockEntity(vat);
        // 8 is the five leaves carried plus the three added, which landed in the freed slot.
        assertTrue(tickUntil(game, 600, () -> vatItems.getItem(0).getCount() == 8));
        tab(boss, chemist).clickMenuButton(boss, 16);
        // Restores the clock from the elapsed game time after the dismissal.
        level.setDayTime(startTime + level.getGameTime() - startTick);
    }
}
