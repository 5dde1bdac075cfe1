/*
 * Drives the laundering station through the Station fixture. The Launder button takes 64 cash from
 * the player, and 200 ticks later the chosen material lies in the station's slot 0 and in the
 * client menu. refused sends raw launder requests and checks that neither the player's cash nor
 * the station's saved prog value changed, across bad quantities, materials, positions, full or
 * mismatched output, distance, a running job and a closed screen.
 */
package com.pelnelio.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelnelio.block.entity.LaunderingStationBlockEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.network.ModNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The station's menu and screen; cash -> emeralds / diamonds / netherite through the launder payload, 200 ticks. */
class LaunderingTest {
    private static int progress(Station s) {
        // Progress is read from the block entity's saved tag under prog.
        return s.game.level().getBlockEntity(s.pos).saveWithoutMetadata(s.dev.registryAccess()).getInt("prog");
    }

    @Test
    void theLaunderButtonTurnsCashIntoAnEmeraldAfter200Ticks() {
        Station s = new Station(new BlockPos(4010, 64, 0));
        try {
            s.dev.getInventory().setItem(0, new ItemStack(ModItems.CASH, 30));
            s.dev.getInventory().setItem(5, new ItemStack(ModItems.CASH, 64));
            s.open();
            assertEquals(s.pos, s.clientMenu().getPos());
            assertEquals(s.menu().containerId, s.clientMenu().containerId);
            s.press("Emerald");
            s.press("Launder");
            // 64 cash, taken from the lowest slot first.
            assertTrue(s.dev.getInventory().getItem(0).isEmpty());
            assertEquals(30, s.dev.getInventory().getItem(5).getCount());
            LaunderingStationBlockEntity station = (LaunderingStationBlockEntity) s.game.level().getBlockEntity(s.pos);
            s.game.tick(100);
            // 100 of 200 ticks gives a scaled progress of 50.
            assertEquals(50, s.clientMenu().getScaledProgress());
            s.game.tick(99);
            // After 199 ticks the output is still empty; the 200th tick adds the emerald.
            assertTrue(station.getItem(0).isEmpty());
            s.game.tick(1);
            assertTrue(ItemStack.matches(new ItemStack(Items.EMERALD), station.getItem(0)));
            assertTrue(ItemStack.matches(new ItemStack(Items.EMERALD), s.clientMenu().getSlot(0).getItem()));
        } finally {
            s.close();
        }
    }

    private static void refused(Station s, BlockPos pos, String material, int quantity) {
        int cash = s.cash(), progress = progress(s);
        ModNetworking.sendLaunderRequest(pos, material, quantity);
        assertEquals(cash, s.cash());
        assertEquals(progress, progress(s));
    }

    @Test
    void eachRefusedRequestLeavesTheCashAndTheStationAlone() {
        Station s = new Station(new BlockPos(4030, 64, 0));
        try {
            s.dev.getInventory().setItem(3, new ItemStack(ModItems.CASH, 64));
            s.dev.getInventory().setItem(4, new ItemStack(ModItems.CASH, 64));
            s.open();
            // Refused: quantity 0, quantity 65, an unknown material, a position east of the
            // station, and a diamond request.
            refused(s, s.pos, "EMERALD", 0);
            refused(s, s.pos, "EMERALD", 65);
            refused(s, s.pos, "GOLD", 1);
            refused(s, s.pos.east(), "EMERALD", 1);
            refused(s, s.pos, "DIAMOND", 1);
            LaunderingStationBlockEntity station = (LaunderingStationBlockEntity) s.game.level().getBlockEntity(s.pos);
            // Refused when the output slot holds a different item, or when 63 emeralds plus 2
            // would make 65.
            station.setItem(0, new ItemStack(Items.DIAMOND));
            refused(s, s.pos, "EMERALD", 1);
            station.setItem(0, new ItemStack(Items.EMERALD, 63));
            refused(s, s.pos, "EMERALD", 2);
            // Nine blocks away is refused; two blocks away the request goes through and takes 64
            // of the 128 cash.
            s.dev.moveTo(s.pos.getX() + 9.5, s.pos.getY(), s.pos.getZ() + 0.5, 0.0F, 0.0F);
            refused(s, s.pos, "EMERALD", 1);
            s.dev.moveTo(s.pos.getX() + 2.5, s.pos.getY(), s.pos.getZ() + 0.5, 0.0F, 0.0F);
            ModNetworking.sendLaunderRequest(s.pos, "EMERALD", 1);
            assertEquals(64, s.cash());
            // A second request while one is running is refused.
            refused(s, s.pos, "EMERALD", 1);
            s.game.tick(200);
            // The 63 emeralds plus the one laundered make 64.
            assertEquals(64, station.getItem(0).getCount());
            station.setItem(0, ItemStack.EMPTY);
            // The player closes the screen: the server's menu closes with it.
            net.minecraft.client.Minecraft.getInstance().screen.onClose();
            // With the screen closed, requests are refused.
            refused(s, s.pos, "EMERALD", 1);
        } finally {
            s.close();
        }
    }
}
