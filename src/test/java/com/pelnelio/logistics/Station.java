/*
 * Sets up a laundering station around the launcher's own player and undoes it afterwards. The
 * constructor stashes his inventory, lays a floor, places the station, detaches his commerce
 * account and snapshots the customers map, and close() restores each of these, so every
 * construction needs a matching close(). In between, open() and the press methods drive the
 * client's screen, while menu() and clientMenu() give the server and client sides of one menu.
 */
package com.pelnelio.logistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.pelnelio.Launch;
import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;
import com.pelnelio.screen.LaunderingStationScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;

/** The launcher's player (the one with a client) beside a laundering station of a test's own; close() puts him back. */
final class Station {
    final HostLauncher.Started game = Launch.game();
    final ServerPlayer dev = game.player();
    final BlockPos pos;
    /**
     * The position before setup, which close() returns the player to.
     */
    private final Vec3 home = dev.position();
    /**
     * Stacks by slot index, moved out in the constructor and written back to the same slots by
     * close().
     */
    private final List<ItemStack> kept = new ArrayList<>();
    private final CommerceData commerce;
    /**
     * The account held before setup, or null if there was none. The test runs without it.
     */
    private final CommerceData.Account account;
    private final Map<UUID, CommerceData.Customer> customers;

    Station(BlockPos pos) {
        this.pos = pos;
        // Each slot's stack is moved out, leaving the inventory empty for the test.
        for (int i = 0; i < dev.getInventory().getContainerSize(); i++) kept.add(dev.getInventory().removeItemNoUpdate(i));
        // Stone one below the station, from 4 blocks west and north of it to 12 east and 6 south.
        for (BlockPos floor : BlockPos.betweenClosed(pos.offset(-4, -1, -4), pos.offset(12, -1, 6))) {
            game.level().setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        }
        game.level().setBlock(pos, ModBlocks.LAUNDERING_STATION.defaultBlockState(), 3);
        commerce = CommerceData.get(game.level());
        account = commerce.accounts.remove(dev.getUUID());
        // An immutable snapshot, so later changes to the live map do not reach it.
        customers = Map.copyOf(commerce.customers);
        // The player stands two blocks east of the station, at the center of that block.
        dev.moveTo(pos.getX() + 2.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
    }

    /** A right click on the station; returns the screen the client opened. */
    LaunderingStationScreen open() {
        dev.gameMode.useItemOn(dev, game.level(), dev.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // Reads the client's current screen, which relies on the client having opened it during
        // the server call.
        return (LaunderingStationScreen) Minecraft.getInstance().screen;
    }

    LaunderingScreenHandler menu() { return (LaunderingScreenHandler) dev.containerMenu; }

    LaunderingScreenHandler clientMenu() { return ((LaunderingStationScreen) Minecraft.getInstance().screen).getMenu(); }

    void press(String label) { press(label::equals); }

    /** Presses the first button on the open screen whose label passes. */
    void press(Predicate<String> label) { buttons(label).get(0).onPress(); }

    /** The page's own button where the screen's history arrows carry the same label. */
    void pressLast(String label) {
        List<Button> buttons = buttons(label::equals);
        // Of several buttons with this label, the last in child order is taken.
        buttons.get(buttons.size() - 1).onPress();
    }

    private List<Button> buttons(Predicate<String> label) {
        List<Button> found = Minecraft.getInstance().screen.children().stream()
            .filter(w -> w instanceof Button b && label.test(b.getMessage().getString())).map(Button.class::cast).toList();
        // Fails the test at once when no button matches.
        if (found.isEmpty()) throw new AssertionError("no such button");
        return found;
    }

    CommerceData.Account account() { return commerce.account(dev.getUUID(), CommerceService.now(dev)); }

    int cash() {
        // Counts cash only in the main inventory list, not in armor or the offhand.
        return dev.getInventory().items.stream().filter(s -> s.is(ModItems.CASH)).mapToInt(ItemStack::getCount).sum();
    }

    void close() {
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.onClose();
        dev.closeContainer();
        for (int i = 0; i < kept.size(); i++) dev.getInventory().setItem(i, kept.get(i));
        dev.moveTo(home.x, home.y, home.z, 0.0F, 0.0F);
        // Any account made during the test is dropped before the saved one, if there was one, is
        // put back.
        commerce.accounts.remove(dev.getUUID());
        if (account != null) commerce.accounts.put(dev.getUUID(), account);
        // Customers added during the test are discarded by replacing the map's contents with the
        // snapshot.
        commerce.customers.clear();
        commerce.customers.putAll(customers);
    }
}
