package com.pelnelio.employment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.client.MixingRecipeScreen;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.MixerRecipe;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.screen.StaffingScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** The staffing desk, hiring, the clipboard's assignments, cash on a bed and the staffing menu's buttons. */
class StaffingTest {
    static void floor(ServerLevel level, int x0, int z0, int size) {
        for (int x = x0; x < x0 + size; x++) for (int z = z0; z < z0 + size; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /** A right click on the block with what the player holds, as the server receives it. */
    static void use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static void bed(ServerLevel level, BlockPos foot) {
        level.setBlock(foot, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.SOUTH), 3);
        level.setBlock(foot.south(), Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.SOUTH).setValue(BedBlock.PART, BedPart.HEAD), 3);
    }

    static List<EmployeeRecord> staff(ServerPlayer boss, BlockPos desk) {
        return EmploymentData.get(boss.serverLevel()).atDesk(boss.level().dimension().location().toString(), desk, boss.getUUID());
    }

    static EmployeeRecord one(List<EmployeeRecord> staff, EmployeeRole role) {
        return staff.stream().filter(r -> r.role == role).findFirst().orElseThrow();
    }

    static EmployeeEntity employee(ServerPlayer boss, EmployeeRecord record) {
        return (EmployeeEntity) boss.serverLevel().getEntity(record.id);
    }

    /** Walks up to the employee and opens its own staffing tab. */
    static StaffingMenu tab(ServerPlayer boss, EmployeeRecord record) {
        EmployeeEntity employee = employee(boss, record);
        boss.moveTo(employee.getX(), employee.getY(), employee.getZ() + 1);
        employee.interact(boss, InteractionHand.MAIN_HAND);
        return (StaffingMenu) boss.containerMenu;
    }

    /** The tab's assignment button, then the clipboard used on the block from just north of it. */
    static void assign(ServerPlayer boss, EmployeeRecord record, int button, BlockPos pos) {
        assertTrue(tab(boss, record).clickMenuButton(boss, button));
        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() - 0.5);
        use(boss, pos);
    }

    @Test
    void hiringAssigningAndTheMenuButtons() {
        HostLauncher.Started game = Launch.game();
        ServerLevel level = game.level();
        floor(level, 7000, 0, 30);
        BlockPos desk = new BlockPos(7010, 64, 10);
        level.setBlock(desk, Employment.STAFFING_DESK.defaultBlockState(), 3);
        ServerPlayer boss = Launch.player("staff_boss", desk.offset(0, 0, 3));
        use(boss, desk);
        StaffingMenu menu = assertInstanceOf(StaffingMenu.class, boss.containerMenu);
        // Refused: a hire without cash takes nothing and spawns no one.
        menu.clickMenuButton(boss, EmployeeRole.BOTANIST.ordinal());
        assertEquals(0, menu.data.get(2));
        assertEquals(0, boss.getInventory().countItem(Employment.CLIPBOARD));

        boss.getInventory().setItem(9, new ItemStack(ModItems.CASH, 128));
        menu.clickMenuButton(boss, EmployeeRole.BOTANIST.ordinal());
        menu.clickMenuButton(boss, EmployeeRole.CHEMIST.ordinal());
        assertEquals(128 - 30 - 40, boss.getInventory().countItem(ModItems.CASH));
        assertTrue(boss.getInventory().getItem(0).is(Employment.CLIPBOARD));
        EmployeeRecord chemist = one(staff(boss, desk), EmployeeRole.CHEMIST), botanist = one(staff(boss, desk), EmployeeRole.BOTANIST);
        for (EmployeeRecord r : staff(boss, desk)) assertEquals(4.0, employee(boss, r).distanceToSqr(Vec3.atBottomCenterOf(desk)));
        // The last hire is selected; next and previous go round the roster.
        assertEquals(EmployeeRole.CHEMIST.ordinal(), menu.data.get(3));
        menu.clickMenuButton(boss, 5);
        assertEquals(EmployeeRole.BOTANIST.ordinal(), menu.data.get(3));
        menu.clickMenuButton(boss, 4);
        assertEquals(EmployeeRole.CHEMIST.ordinal(), menu.data.get(3));
        // At most 10 per desk: the eleventh hire is refused and costs nothing.
        boss.getInventory().setItem(10, new ItemStack(ModItems.CASH, 256));
        for (int i = 0; i < 9; i++) menu.clickMenuButton(boss, EmployeeRole.BOTANIST.ordinal());
        assertEquals(10, menu.data.get(2));
        assertEquals(58 + 256 - 8 * 30, boss.getInventory().countItem(ModItems.CASH));
        for (EmployeeRecord r : staff(boss, desk)) if (r != chemist && r != botanist) tab(boss, r).clickMenuButton(boss, 16);

        // The clipboard: a bed (clicked on its foot, kept by its head), supplies, output, a station, the furnace.
        BlockPos bedFoot = desk.offset(3, 0, 0), bed2 = desk.offset(5, 0, 0), supply = desk.offset(-3, 0, 0), output = desk.offset(-3, 0, 2);
        BlockPos station = desk.offset(-2, 0, -3), furnace = desk.offset(2, 0, -3), farAway = desk.offset(49, 0, 0);
        bed(level, bedFoot);
        bed(level, bed2);
        level.setBlock(supply, Blocks.CHEST.defaultBlockState(), 3);
        level.setBlock(output, Blocks.BARREL.defaultBlockState(), 3);
        level.setBlock(station, Mixing.CHEMICAL_STATION.defaultBlockState(), 3);
        level.setBlock(furnace, Blocks.FURNACE.defaultBlockState(), 3);
        level.setBlock(farAway, Blocks.WHEAT.defaultBlockState(), 3);
        int[] buttons = {6, 7, 8, 9, 17};
        BlockPos[] targets = {bedFoot, supply, output, station, furnace};
        for (int i = 0; i < buttons.length; i++) assign(boss, chemist, buttons[i], targets[i]);
        assertEquals(bedFoot.south(), chemist.bed);
        assertEquals(List.of(supply), chemist.supplyChests);
        assertEquals(output, chemist.destination);
        assertEquals(List.of(station), chemist.stations.stream().map(EmployeeRecord.Station::pos).toList());
        assertEquals(furnace, chemist.furnace);
        // Refused: a taken bed, another player's use of the clipboard, a crop past 48 blocks from the desk.
        assign(boss, botanist, 6, bedFoot);
        ServerPlayer rival = Launch.player("staff_rival", bed2.north());
        rival.getInventory().setItem(0, boss.getInventory().getItem(0).copy());
        use(rival, bed2);
        assertNull(botanist.bed);
        use(boss, bed2);
        assertEquals(bed2.south(), botanist.bed);
        assign(boss, botanist, 9, farAway);
        assertTrue(botanist.stations.isEmpty());
        // Sneak-use removes a link.
        assign(boss, chemist, 7, supply);
        boss.setShiftKeyDown(true);
        use(boss, supply);
        boss.setShiftKeyDown(false);
        assertTrue(chemist.supplyChests.isEmpty());

        // Cash used on the employee's bed pays in; the buttons pay 1 and 7 days and withdraw.
        boss.getInventory().setItem(8, new ItemStack(ModItems.CASH, 64));
        boss.getInventory().selected = 8;
        use(boss, bedFoot);
        assertEquals(64, chemist.balance);
        assertTrue(boss.getInventory().getItem(8).isEmpty());
        menu = tab(boss, chemist);
        int cash = boss.getInventory().countItem(ModItems.CASH);
        menu.clickMenuButton(boss, 13);
        menu.clickMenuButton(boss, 14);
        assertEquals(64 + 3 + 21, menu.data.get(4));
        menu.clickMenuButton(boss, 15);
        assertEquals(0, chemist.balance);
        assertEquals(cash + 64, boss.getInventory().countItem(ModItems.CASH));
        menu.clickMenuButton(boss, 13);
        // The payroll stops at 30000, on the bed and by the buttons.
        botanist.balance = 29_990;
        boss.getInventory().setItem(8, new ItemStack(ModItems.CASH, 64));
        boss.moveTo(bed2.getX() + 0.5, 64, bed2.getZ() - 0.5);
        use(boss, bed2.south());
        assertEquals(30_000, botanist.balance);
        assertEquals(54, boss.getInventory().getItem(8).getCount());
        boss.getInventory().selected = 0;
        menu = tab(boss, botanist);
        cash = boss.getInventory().countItem(ModItems.CASH);
        menu.clickMenuButton(boss, 13);
        assertEquals(30_000, menu.data.get(4));
        assertEquals(cash, boss.getInventory().countItem(ModItems.CASH));
        for (int button = 10; button <= 12; button++) menu.clickMenuButton(boss, button);
        assertFalse(botanist.harvest || botanist.replant);
        assertEquals(1, menu.data.get(12));
        // A creative boss with a full inventory and no clipboard: the assignment drops a new one at his feet.
        List<ItemStack> kept = boss.getInventory().items.stream().map(ItemStack::copy).toList();
        for (int i = 0; i < 36; i++) boss.getInventory().setItem(i, new ItemStack(Items.DIRT));
        boss.getAbilities().instabuild = true;
        tab(boss, botanist).clickMenuButton(boss, 6);
        boss.getAbilities().instabuild = false;
        List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(3), e -> e.getItem().is(Employment.CLIPBOARD));
        assertEquals(1, dropped.size());
        dropped.forEach(ItemEntity::discard);
        for (int i = 0; i < 36; i++) boss.getInventory().setItem(i, kept.get(i));
        // Dismissal refunds the payroll and removes the employee.
        EmployeeEntity chemistEntity = employee(boss, chemist);
        tab(boss, chemist).clickMenuButton(boss, 16);
        assertTrue(chemistEntity.isRemoved());
        assertNull(EmploymentData.get(level).get(chemist.id));
        assertEquals(cash + 3, boss.getInventory().countItem(ModItems.CASH));
    }

    private static Button button(Screen screen, String label) {
        return screen.children().stream().map(Button.class::cast).filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void theScreenHiresPlansTheChemistsRecipesAndDismissesOnConfirmation() {
        HostLauncher.Started game = Launch.game();
        ServerLevel level = game.level();
        // The launcher's player is the one with a client; it visits this region and leaves as it came.
        ServerPlayer dev = game.player();
        Vec3 home = dev.position();
        List<ItemStack> kept = dev.getInventory().items.stream().map(ItemStack::copy).toList();
        dev.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        floor(level, 7050, 0, 10);
        BlockPos desk = new BlockPos(7055, 64, 5);
        level.setBlock(desk, Employment.STAFFING_DESK.defaultBlockState(), 3);
        dev.moveTo(desk.getX() + 0.5, 64, desk.getZ() + 3.5);
        dev.getInventory().setItem(9, new ItemStack(ModItems.CASH, 40));
        use(dev, desk);
        Minecraft client = Minecraft.getInstance();
        StaffingScreen staffing = assertInstanceOf(StaffingScreen.class, client.screen);
        button(staffing, "Chemist $40").onPress();
        EmployeeRecord chemist = staff(dev, desk).get(0);
        // An assignment hands over the clipboard and closes the menu, on the client too; with an empty hand the desk opens again.
        button(staffing, "Bed").onPress();
        assertNull(client.screen);
        dev.getInventory().selected = 1;
        use(dev, desk);
        staffing = assertInstanceOf(StaffingScreen.class, client.screen);
        // Recipe 2: the server sends customer_recipes, the client opens the recipe screen, its choice goes back as customer_chooserecipe.
        button(staffing, "Recipe 2").onPress();
        MixingRecipeScreen recipes = assertInstanceOf(MixingRecipeScreen.class, client.screen);
        // The recipe screen draws its background once (a second blur in one frame throws).
        recipes.render(new GuiGraphics(client, client.renderBuffers().bufferSource()), 0, 0, 0.0F);
        button(recipes, MixerRecipe.PHOSPHORUS.label).onPress();
        assertEquals(MixerRecipe.PHOSPHORUS.ordinal(), chemist.productionJobs[1]);
        assertEquals(MixerRecipe.PHOSPHORUS.ordinal() + 1, staffing.getMenu().data.get(17));
        assertEquals(staffing, client.screen);
        button(staffing, "Recipe 2").onPress();
        button(client.screen, "Empty slot").onPress();
        assertEquals(-1, chemist.productionJobs[1]);
        // Dismiss asks first: the first press sends nothing.
        button(staffing, "Dismiss").onPress();
        assertEquals(chemist, EmploymentData.get(level).get(chemist.id));
        button(staffing, "Confirm?").onPress();
        assertNull(EmploymentData.get(level).get(chemist.id));

        staffing.onClose();
        dev.closeContainer();
        for (int i = 0; i < kept.size(); i++) dev.getInventory().items.set(i, kept.get(i));
        dev.getInventory().selected = 0;
        dev.moveTo(home.x, home.y, home.z);
    }
}
