/*
 * Drives each machine through the running game the launcher starts: a block is set at its own
 * far-off x, the launcher's player is moved beside it and uses it, which opens the server's menu
 * and, on that player's client, the bound screen. Items go in by shift-clicks from the player's
 * inventory slot 9, the world is ticked a set number of times, and slots, block entities and the
 * screen's recorded draw calls are checked. Each test records the player's position first, and the
 * after-each step closes the screen and menu and moves the player back, so no test inherits an
 * open container or a distant spot. The growing bed is instead used directly by a second player.
 */
package com.pelnelio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.Launch;
import com.pelnelio.block.entity.DryingRackBlockEntity;
import com.pelnelio.block.entity.HumidorBlockEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.screen.CookingVatScreen;
import com.pelnelio.screen.DryingRackScreen;
import com.pelnelio.screen.HashPressScreen;
import com.pelnelio.screen.HumidorScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each machine placed, opened by the launcher's player (whose client shows the bound screen),
 * filled through its menu's slots and ticked; the growing bed by use.
 */
class MachinesTest {
    /**
     * The client singleton, shared by every test; its current screen and renderers are what the
     * draw checks read.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    private HostLauncher.Started game;
    private ServerPlayer dev;
    /**
     * Where the player stood before the test, so the after-each step can return it there.
     */
    private Vec3 home;

    @BeforeEach
    void start() {
        game = Launch.game();
        dev = game.player();
        home = dev.position();
    }

    @AfterEach
    void closeAndGoHome() {
        // The client's screen and the server's container are closed separately, so the next test's
        // open starts with neither left over.
        if (MC.screen != null) MC.screen.onClose();
        dev.closeContainer();
        dev.moveTo(home.x, home.y, home.z);
    }

    private static BlockHitResult hit(BlockPos pos) {
        // Aims at the block's centre from above; the hit is marked as outside the block.
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** The player (the one with a client) steps up to a new machine at pos and uses it: the server's menu. */
    private AbstractContainerMenu open(BlockPos pos, Block block) {
        ServerLevel level = game.level();
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // The player is placed at y equal to the machine's and two blocks along z, so this stone
        // is the block under its feet.
        level.setBlock(pos.offset(0, -1, 2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        dev.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        // Used with no item in hand; if the block opened nothing, containerMenu would still be the
        // player's own inventory menu and the screen checks would fail.
        level.getBlockState(pos).useWithoutItem(level, dev, hit(pos));
        return dev.containerMenu;
    }

    /** Shift-clicks the stack in from the player's first inventory slot (menu slot `at`); gives what stayed. */
    private ItemStack shiftIn(int at, ItemStack stack) {
        // Slot 9 is the first main-inventory slot after the nine hotbar slots, so the stack never
        // touches the hotbar.
        dev.getInventory().setItem(9, stack);
        dev.containerMenu.clicked(at, 0, ClickType.QUICK_MOVE, dev);
        // Takes back whatever the quick-move left and empties slot 9, so the next shiftIn starts
        // from an empty slot and the count returned is exactly the refused part.
        return dev.getInventory().removeItemNoUpdate(9);
    }

    /**
     * Renders the open screen once with the mouse at 0,0 and no partial tick; the returned
     * graphics holds the recorded calls the tests count.
     */
    private static GuiGraphics draw() {
        GuiGraphics graphics = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        MC.screen.render(graphics, 0, 0, 0.0F);
        return graphics;
    }

    @Test
    void hashPressPressesThreeFlowersIntoHashOfTheirVariant() {
        AbstractContainerMenu menu = open(new BlockPos(3000, 64, 0), ModBlocks.HASH_PRESS);
        assertInstanceOf(HashPressScreen.class, MC.screen);
        // Two flowers are too few: nothing is pressed and no arrow shows.
        assertTrue(shiftIn(2, new ItemStack(Mixing.BANANA_KUSH, 2)).isEmpty());
        // A hundred ticks with two flowers leaves the output empty, showing the press waits for
        // the third rather than running slowly.
        game.tick(100);
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        // Draw calls with no progress, the baseline the arrow is measured against.
        int panel = draw().count("blit");
        assertTrue(shiftIn(2, new ItemStack(Mixing.BANANA_KUSH)).isEmpty());
        // Forty ticks into the run the arrow is drawn; by eighty ticks the hash is out.
        game.tick(40);
        assertEquals(panel + 1, draw().count("blit"), "the arrow, from the synced progress");
        game.tick(40);
        // Copied so the later shift-click and removal cannot change the stack compared against.
        ItemStack hash = menu.getSlot(1).getItem().copy();
        assertTrue(hash.is(ModItems.HASH) && hash.getCount() == 1 && menu.getSlot(0).getItem().isEmpty());
        assertEquals(KushVariant.BANANA, KushVariants.of(hash));
        // Saved and loaded again (a chunk reload) with the input empty, the hash stays in the output.
        BlockEntity press = game.level().getBlockEntity(new BlockPos(3000, 64, 0));
        // Writes the block entity's data and reads it back into the same entity; the menu sees the
        // same container, so its slots show the loaded state.
        press.loadWithComponents(press.saveWithoutMetadata(game.level().registryAccess()), game.level().registryAccess());
        assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().is(ModItems.HASH));
        // Plain OG kush makes plain hash, which waits while the banana hash fills the output.
        assertTrue(shiftIn(2, new ItemStack(ModItems.OG_KUSH_FLOWER, 3)).isEmpty());
        // Eighty ticks, enough for a full press, and all three OG kush flowers remain because the
        // output still holds the banana hash.
        game.tick(80);
        assertEquals(3, menu.getSlot(0).getItem().getCount());
        // Shift-click from the output goes to the player.
        menu.clicked(1, 0, ClickType.QUICK_MOVE, dev);
        // Searched by the copied banana hash, so a match means the output stack itself reached the
        // inventory.
        int slot = dev.getInventory().findSlotMatchingItem(hash);
        assertTrue(slot >= 0 && menu.getSlot(1).getItem().isEmpty());
        // Cleared so the player's inventory does not carry the hash into later tests.
        dev.getInventory().removeItemNoUpdate(slot);
        game.tick(80);
        assertTrue(menu.getSlot(1).getItem().is(ModItems.HASH));
        // No variant on the hash pressed from OG kush.
        assertEquals(null, KushVariants.of(menu.getSlot(1).getItem()));
    }

    @Test
    void cookingVatCooksRawCocaineOverEighteenHundredBurningTicks() {
        BlockPos pos = new BlockPos(3010, 64, 0);
        AbstractContainerMenu menu = open(pos, ModBlocks.COOKING_VAT);
        assertInstanceOf(CookingVatScreen.class, MC.screen);
        // Each input finds its own slot by shift-click; dirt fits none and stays with the player.
        assertEquals(1, shiftIn(4, new ItemStack(Items.DIRT)).getCount());
        assertTrue(shiftIn(4, new ItemStack(Items.COAL, 2)).isEmpty());
        assertTrue(shiftIn(4, new ItemStack(ModItems.COCA_LEAF, 8)).isEmpty());
        assertTrue(shiftIn(4, new ItemStack(ModItems.GASOLINE)).isEmpty());
        // The vat's slots in order: slot 0 holds the 8 coca leaves, slot 1 the gasoline, slot 2
        // the 2 coal.
        assertEquals(List.of(8, 1, 2), List.of(menu.getSlot(0).getItem().getCount(), menu.getSlot(1).getItem().getCount(),
                menu.getSlot(2).getItem().getCount()));
        int panel = draw().count("blit");
        // One tick short of 1800: the output slot is still empty but the arrow already shows.
        game.tick(1799);
        assertTrue(menu.getSlot(3).getItem().isEmpty());
        assertEquals(panel + 1, draw().count("blit"), "the arrow, from the synced progress");
        game.tick(1);
        // One coal burns 1600 ticks, so the second was lit too.
        assertTrue(menu.getSlot(3).getItem().is(ModItems.RAW_COCAINE));
        // The whole batch is used up: all 8 leaves, the gasoline and both coal.
        assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().isEmpty() && menu.getSlot(2).getItem().isEmpty());
    }

    @Test
    void dryingRackCuresOneLeafPerSlotAndShowsThemOnTheClient() {
        BlockPos pos = new BlockPos(3020, 64, 0);
        AbstractContainerMenu menu = open(pos, ModBlocks.DRYING_RACK);
        assertInstanceOf(DryingRackScreen.class, MC.screen);
        assertEquals(1, shiftIn(9, new ItemStack(Items.DIRT)).getCount());
        // Three leaves, shift-clicked as one stack, end up one to a slot in slots 0 to 2.
        assertTrue(shiftIn(9, new ItemStack(ModItems.TOBACCO_LEAF, 3)).isEmpty());
        for (int i = 0; i < 3; i++) assertEquals(1, menu.getSlot(i).getItem().getCount());
        int bars = draw().count("fill");
        // Halfway, at 12000 ticks, each of the 3 leaves has a bar and a fill drawn: 6 more fill
        // calls.
        game.tick(12000);
        assertEquals(bars + 6, draw().count("fill"), "a bar and its fill under each drying leaf");
        // Another 12000, 24000 in all, and every leaf is cured.
        game.tick(12000);
        DryingRackBlockEntity rack = (DryingRackBlockEntity) game.level().getBlockEntity(pos);
        for (int i = 0; i < 3; i++) assertTrue(rack.getItem(i).is(ModItems.CURED_TOBACCO_LEAF));
        // The client's rack got the cured leaves and its renderer draws them.
        DryingRackBlockEntity shown = (DryingRackBlockEntity) MC.level.getBlockEntity(pos);
        // Cleared so only the items of this one render are counted.
        MC.getItemRenderer().rendered.clear();
        MC.getBlockEntityRenderDispatcher().render(shown, 0.0F, new PoseStack(), MC.renderBuffers().bufferSource());
        assertEquals(3, MC.getItemRenderer().rendered.stream().filter(s -> s.is(ModItems.CURED_TOBACCO_LEAF)).count());
        // Hopper faces: cured leaves come out, raw ones stay; leaves go only into empty slots.
        assertTrue(rack.canTakeItemThroughFace(0, rack.getItem(0), Direction.DOWN));
        assertFalse(rack.canTakeItemThroughFace(0, new ItemStack(ModItems.TOBACCO_LEAF), Direction.DOWN));
        assertFalse(rack.canPlaceItemThroughFace(0, new ItemStack(ModItems.TOBACCO_LEAF), Direction.UP));
        // Slot 3 was never filled; an empty slot takes a raw leaf but not dirt.
        assertTrue(rack.canPlaceItemThroughFace(3, new ItemStack(ModItems.TOBACCO_LEAF), Direction.UP));
        assertFalse(rack.canPlaceItemThroughFace(3, new ItemStack(Items.DIRT), Direction.UP));
    }

    @Test
    void humidorAgesACigarOneTierEverySixThousandTicks() {
        BlockPos pos = new BlockPos(3030, 64, 0);
        AbstractContainerMenu menu = open(pos, ModBlocks.HUMIDOR);
        assertInstanceOf(HumidorScreen.class, MC.screen);
        // A tobacco leaf is refused; a rough cigar is taken into slot 0.
        assertEquals(1, shiftIn(9, new ItemStack(ModItems.TOBACCO_LEAF)).getCount());
        assertTrue(shiftIn(9, new ItemStack(ModItems.ROUGH_CIGAR)).isEmpty());
        int bars = draw().count("fill");
        // At 3000 ticks, half of a tier, one bar fill is drawn for the aging cigar.
        game.tick(3000);
        assertEquals(bars + 1, draw().count("fill"), "the aging cigar's bar fills");
        List<Item> tiers = List.of(ModItems.STANDARD_CIGAR, ModItems.FINE_CIGAR, ModItems.PREMIUM_CIGAR);
        for (int i = 0; i < 3; i++) {
            // The first pass adds 3000 to finish the first 6000; then each tier needs 6000 more,
            // so standard at 6000, fine at 12000 and premium at 18000 ticks.
            game.tick(i == 0 ? 3000 : 6000);
            assertTrue(menu.getSlot(0).getItem().is(tiers.get(i)), "tier " + i);
        }
        // Hopper faces: only premium cigars come out; only cigars that still age go in.
        HumidorBlockEntity humidor = (HumidorBlockEntity) game.level().getBlockEntity(pos);
        assertTrue(humidor.canTakeItemThroughFace(0, humidor.getItem(0), Direction.DOWN));
        assertFalse(humidor.canTakeItemThroughFace(0, new ItemStack(ModItems.FINE_CIGAR), Direction.DOWN));
        // Slot 1 is empty and takes a rough cigar, which can still age; a premium cigar is
        // refused.
        assertTrue(humidor.canPlaceItemThroughFace(1, new ItemStack(ModItems.ROUGH_CIGAR), Direction.UP));
        assertFalse(humidor.canPlaceItemThroughFace(1, new ItemStack(ModItems.PREMIUM_CIGAR), Direction.UP));
    }

    @Test
    void growingBedGrowsMushroomsFromSubstrateAndSpores() {
        ServerLevel level = game.level();
        BlockPos pos = new BlockPos(3040, 64, 0);
        // A second player stands two blocks along z; it is used directly, with no menu involved.
        ServerPlayer grower = Launch.player("machines-grower", pos.offset(0, 0, 2));
        level.setBlock(pos, ModBlocks.GROWING_BED.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack syringe = new ItemStack(ModItems.SPORE_SYRINGE);
        // Spores need substrate first; an unready bed gives nothing.
        level.getBlockState(pos).useItemOn(syringe, level, grower, InteractionHand.MAIN_HAND, hit(pos));
        assertFalse(level.getBlockState(pos).getValue(ModBlocks.SPORED));
        assertEquals(InteractionResult.PASS, level.getBlockState(pos).useWithoutItem(level, grower, hit(pos)));
        ItemStack substrate = new ItemStack(ModItems.SUBSTRATE);
        level.getBlockState(pos).useItemOn(substrate, level, grower, InteractionHand.MAIN_HAND, hit(pos));
        level.getBlockState(pos).useItemOn(syringe, level, grower, InteractionHand.MAIN_HAND, hit(pos));
        // Substrate and syringe each lost one point of durability rather than being used up.
        assertEquals(List.of(1, 1), List.of(substrate.getDamageValue(), syringe.getDamageValue()));
        // 3499 ticks after the spores the bed is not ready; the next tick makes it so.
        game.tick(3499);
        assertFalse(level.getBlockState(pos).getValue(ModBlocks.READY));
        game.tick(1);
        BlockState ready = level.getBlockState(pos);
        assertTrue(ready.getValue(ModBlocks.FILLED) && ready.getValue(ModBlocks.SPORED) && ready.getValue(ModBlocks.READY));
        ready.useWithoutItem(level, grower, hit(pos));
        // Drops are looked for in the block above the bed grown by one block each way.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.above()).inflate(1));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModItems.MAGIC_MUSHROOMS));
        int count = drops.get(0).getItem().getCount();
        assertTrue(count >= 4 && count <= 6, "picked " + count);
        // Picking resets the bed to its default state: no substrate, no spores, not ready.
        assertEquals(ModBlocks.GROWING_BED.defaultBlockState(), level.getBlockState(pos));
        // Removed so the item entity does not linger in the world for later tests.
        drops.get(0).discard();
    }
}
