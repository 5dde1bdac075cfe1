/*
 * Drives the mod's consumable items through the started game and checks the effects, wear and
 * leftovers each one gives. Each test places a server player at its own x with holding, starts a
 * main-hand use with use, then advances the shared game clock with GAME.tick before asserting.
 * Snorted, eaten and vaped items are held for 32 ticks. The bong is crafted full by recipe and
 * released after 5 ticks. Worn items (joint, cigars, pipes) go on the head and act on a fixed beat
 * of game time, which tickToBeat lines up with.
 */
package com.pelnelio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.effect.ModEffects;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** The consumables, used by a player in the started game. */
class ConsumablesTest {
    /**
     * Held statically, so every test in the class works in the same game and on the same running
     * clock.
     */
    private static final HostLauncher.Started GAME = Launch.game();
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * Spawns a named server player at (x, 64, 0) with stack in the main hand; each test passes a
     * different name and x.
     */
    private static ServerPlayer holding(String name, int x, ItemStack stack) {
        ServerPlayer player = Launch.player(name, new BlockPos(x, 64, 0));
        player.setItemInHand(MAIN, stack);
        return player;
    }

    /** A right click with the main hand, as the server handles it. */
    private static InteractionResult use(ServerPlayer player) {
        // Only starts or performs the use; for held-use items the effects land once the game has
        // been ticked through the use duration.
        return player.getMainHandItem().use(player.level(), player, MAIN).getResult();
    }

    /** Ticks until the game time is the next multiple of beat. */
    private static void tickToBeat(int beat) {
        // At game time 103 with beat 40, 103 % 40 = 23, so it ticks 17 to reach 120; at an exact
        // multiple it ticks a whole beat, never zero.
        GAME.tick(beat - (int) (GAME.level().getGameTime() % beat));
    }

    private static boolean inInventory(ServerPlayer player, Item item) {
        // Searches only the main inventory list, so an item worn on the head does not count as
        // found.
        return player.getInventory().items.stream().anyMatch(s -> s.is(item));
    }

    @Test
    void cocaineAndMethAreSnortedForTheirEffects() {
        // Two in the stack so that one finished sniff can be seen to leave a count of 1.
        ServerPlayer p = holding("cons_snort", 1010, new ItemStack(ModItems.COCAINE, 2));
        assertEquals(UseAnim.TOOT_HORN, p.getMainHandItem().getUseAnimation());
        // A sniff let go early gives nothing and uses nothing up.
        assertEquals(InteractionResult.CONSUME, use(p));
        // Ten ticks is short of the full use, so releasing here cancels it before it finishes.
        GAME.tick(10);
        p.releaseUsingItem();
        assertFalse(p.hasEffect(ModEffects.HIGH_HOLDER));
        // This sniff is held the full 32 ticks, so it completes and takes one from the stack.
        use(p);
        GAME.tick(32);
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(1500, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertTrue(p.hasEffect(Mixing.STIMULANT));
        // Cocaine gives speed and strength at amplifier 1 (level II) and the stimulant, but not
        // crystal focus, which is what the meth check below tells apart.
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertFalse(p.hasEffect(Mixing.CRYSTAL_FOCUS));

        // Swapping the stack leaves cocaine's effects on the player, so crystal focus is the one
        // effect that proves the meth worked.
        p.setItemInHand(MAIN, new ItemStack(Mixing.CRYSTAL_METH));
        assertEquals(UseAnim.TOOT_HORN, p.getMainHandItem().getUseAnimation());
        use(p);
        GAME.tick(32);
        assertTrue(p.hasEffect(Mixing.CRYSTAL_FOCUS));
        // A single meth is used up, leaving the hand empty.
        assertTrue(p.getMainHandItem().isEmpty());
    }

    @Test
    void brownieHashAndMushroomsAreEatenForTheirEffects() {
        ServerPlayer p = holding("cons_food", 1030, new ItemStack(ModItems.WEED_BROWNIE));
        // A player with a full hunger bar cannot eat the brownie.
        assertEquals(InteractionResult.FAIL, use(p));
        // FAIL also means no use was started, so nothing runs on in the background.
        assertFalse(p.isUsingItem());
        // Half of the 20-point food bar, which leaves room to eat.
        p.setFoodLevel(10);
        assertEquals(InteractionResult.CONSUME, use(p));
        GAME.tick(32);
        // The brownie gives a 1200-tick high along with hunger and levitation.
        assertEquals(1200, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertTrue(p.hasEffect(MobEffects.HUNGER));
        assertTrue(p.hasEffect(MobEffects.LEVITATION));

        p.setItemInHand(MAIN, new ItemStack(ModItems.HASH));
        use(p);
        GAME.tick(32);
        // Hash gives slowness at amplifier 2 (level III) and darkness.
        assertEquals(2, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.DARKNESS));

        p.setItemInHand(MAIN, new ItemStack(ModItems.MAGIC_MUSHROOMS));
        use(p);
        GAME.tick(32);
        // Mushrooms leave a stronger and longer high than the brownie's 1200 ticks: amplifier 1
        // for 2400 ticks.
        assertEquals(1, p.getEffect(ModEffects.HIGH_HOLDER).getAmplifier());
        assertEquals(2400, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
    }

    @Test
    void vapePenDrawsWearItAndTheFiftiethGivesAnEmptyPen() {
        ServerPlayer p = holding("cons_vape", 1050, new ItemStack(ModItems.THC_VAPE_PEN));
        use(p);
        GAME.tick(31);
        // Nothing lands before the 32-tick draw is over.
        assertFalse(p.hasEffect(ModEffects.HIGH_HOLDER));
        // The 32nd tick completes the draw: an 800-tick high, slowness II, regeneration, nausea
        // and one point of damage on the pen.
        GAME.tick(1);
        assertEquals(800, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.REGENERATION));
        assertTrue(p.hasEffect(MobEffects.CONFUSION));
        assertEquals(1, p.getMainHandItem().getDamageValue());

        // With instabuild set, the draw leaves the damage at 1; the flag is cleared afterwards so
        // later draws wear the pen again.
        p.getAbilities().instabuild = true;
        use(p);
        GAME.tick(32);
        p.getAbilities().instabuild = false;
        assertEquals(1, p.getMainHandItem().getDamageValue());

        // Damage 49 makes the next draw the fiftieth, which turns the pen into an empty vape pen.
        p.getMainHandItem().setDamageValue(49);
        use(p);
        GAME.tick(32);
        assertTrue(p.getMainHandItem().is(ModItems.EMPTY_VAPE_PEN));
    }

    private static ItemStack craftBong(Item fuel) {
        // A 2x1 grid holding a bong and the fuel; the first matching crafting recipe is assembled,
        // and orElseThrow fails the test if none matches.
        CraftingInput grid = CraftingInput.of(2, 1, List.of(new ItemStack(ModItems.BONG), new ItemStack(fuel)));
        return GAME.level().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, GAME.level()).orElseThrow()
            .value().assemble(grid, GAME.level().registryAccess());
    }

    private static void drawBong(ServerPlayer p) {
        // The draw starts, is held 5 ticks and then released; effects are checked right after the
        // release.
        assertEquals(InteractionResult.CONSUME, use(p));
        GAME.tick(5);
        p.releaseUsingItem();
    }

    @Test
    void bongIsFilledByRecipeDrawnAndEmptiedWhenWornOut() {
        ServerPlayer p = holding("cons_bong", 1070, new ItemStack(ModItems.BONG));
        // An unfilled bong cannot be drawn.
        assertEquals(InteractionResult.FAIL, use(p));
        assertFalse(p.isUsingItem());

        // A hash-filled bong gives an 800-tick high, nausea II and darkness, with no regeneration;
        // the kush fill below differs in that.
        p.setItemInHand(MAIN, craftBong(ModItems.HASH));
        drawBong(p);
        assertEquals(800, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertEquals(1, p.getEffect(MobEffects.CONFUSION).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.DARKNESS));
        assertFalse(p.hasEffect(MobEffects.REGENERATION));
        assertEquals(1, p.getMainHandItem().getDamageValue());

        ItemStack kush = craftBong(Mixing.BANANA_KUSH);
        // Damage 9 makes the next draw the tenth hit.
        kush.setDamageValue(9);
        p.setItemInHand(MAIN, kush);
        drawBong(p);
        assertTrue(p.hasEffect(MobEffects.REGENERATION));
        // The tenth hit empties the bong; it stays in the hand, named a plain bong again.
        ItemStack bong = p.getMainHandItem();
        assertEquals("item.pelnelio.bong", bong.getHoverName().getString());
        // Emptying resets the damage to 0 and the custom-data filled flag to false; a missing flag
        // also reads false through getBoolean.
        assertEquals(0, bong.getDamageValue());
        assertFalse(bong.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("filled"));
        // Once empty, it refuses to draw, like the bong at the start.
        assertEquals(InteractionResult.FAIL, use(p));
    }

    @Test
    void jointIsWornBurnsDownAndComesOffWithAnEmptyHandSwing() {
        // Used on the client (the inventory sync gave it the joint), the joint passes and stays in the hand.
        LocalPlayer local = Minecraft.getInstance().player;
        // The launch game's player's item is saved so it can be put back after the client check.
        ItemStack held = GAME.player().getMainHandItem();
        GAME.player().setItemInHand(MAIN, new ItemStack(ModItems.OG_KUSH_JOINT));
        GAME.tick(1);
        assertEquals(InteractionResult.PASS, local.getMainHandItem().use(local.level(), local, MAIN).getResult());
        assertTrue(local.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && local.getMainHandItem().is(ModItems.OG_KUSH_JOINT));
        // Restore the item and tick once so the client's player sees it again.
        GAME.player().setItemInHand(MAIN, held);
        GAME.tick(1);

        ServerPlayer p = holding("cons_joint", 1090, new ItemStack(ModItems.CIGARETTE));
        // A cigarette is worn first and the clock is aligned to the 40-tick beat, so the joint
        // below has to replace it.
        use(p);
        tickToBeat(40);
        p.setItemInHand(MAIN, new ItemStack(ModItems.OG_KUSH_JOINT));
        // Using the joint with the head taken succeeds, moves the joint to the head and sends the
        // cigarette back to the inventory.
        assertEquals(InteractionResult.SUCCESS, use(p));
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.OG_KUSH_JOINT));
        assertTrue(inInventory(p, ModItems.CIGARETTE));
        // A swing within the 10-tick grace period leaves it on.
        p.swing(MAIN);
        // Eleven ticks after the swing the joint is still worn, and no high has landed because the
        // next beat is still 29 ticks away.
        GAME.tick(11);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.OG_KUSH_JOINT));
        assertFalse(p.hasEffect(ModEffects.HIGH_HOLDER));
        // 11 + 29 = 40 ticks after aligning, the beat lands: a 400-tick high and one point of
        // wear.
        GAME.tick(29);
        assertEquals(400, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertEquals(1, p.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        // With the grace period over and the hand empty, a swing takes the joint off into the
        // inventory.
        p.swing(MAIN);
        GAME.tick(1);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertTrue(inInventory(p, ModItems.OG_KUSH_JOINT));

        // The last puff burns it out: the head is bare and a short levitation follows.
        ItemStack stub = new ItemStack(ModItems.OG_KUSH_JOINT);
        // Damage 199 makes the next beat the last puff.
        stub.setDamageValue(199);
        p.setItemInHand(MAIN, stub);
        use(p);
        tickToBeat(40);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertTrue(p.hasEffect(MobEffects.LEVITATION));
    }

    @Test
    void cigarsAndPipesAreWornAndBurnOnTheirBeat() {
        ServerPlayer p = holding("cons_cigar", 1110, new ItemStack(ModItems.STANDARD_CIGAR));
        // Aligning to the 55-tick beat first makes the cigar timing below predictable.
        tickToBeat(55);
        use(p);
        p.setItemInHand(MAIN, new ItemStack(ModItems.PREMIUM_CIGAR));
        // The premium cigar replaces the worn standard one, which goes back to the inventory.
        assertEquals(InteractionResult.SUCCESS, use(p));
        assertTrue(inInventory(p, ModItems.STANDARD_CIGAR));
        GAME.tick(11);
        // A swing with something in the hand leaves it on.
        p.setItemInHand(MAIN, new ItemStack(Items.STONE));
        p.swing(MAIN);
        // 18 ticks after wearing it, the premium cigar is still on despite the swing.
        GAME.tick(7);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.PREMIUM_CIGAR));
        p.setItemInHand(MAIN, ItemStack.EMPTY);
        // With the hand empty, the next beat gives speed II, 1600 ticks of resistance and
        // regeneration, and wears the cigar by one point.
        tickToBeat(55);
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(1600, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getDuration());
        assertTrue(p.hasEffect(MobEffects.REGENERATION));
        assertEquals(1, p.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        // An empty-hand swing now takes it off.
        p.swing(MAIN);
        GAME.tick(1);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());

        ItemStack cigarette = new ItemStack(ModItems.CIGARETTE);
        // Damage 59 makes the cigarette burn out on its next beat, leaving the head bare.
        cigarette.setDamageValue(59);
        p.setItemInHand(MAIN, cigarette);
        use(p);
        tickToBeat(55);
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());

        p.setItemInHand(MAIN, new ItemStack(ModItems.GLASS_PIPE));
        use(p);
        // Pipes work on a 60-tick beat; a glass pipe gives a 600-tick high and the stimulant but
        // not crystal focus.
        tickToBeat(60);
        assertEquals(600, p.getEffect(ModEffects.HIGH_HOLDER).getDuration());
        assertTrue(p.hasEffect(Mixing.STIMULANT));
        assertFalse(p.hasEffect(Mixing.CRYSTAL_FOCUS));
        ItemStack meth = new ItemStack(Mixing.METH_GLASS_PIPE);
        // Damage 49: on its next beat the meth pipe both gives crystal focus and burns out.
        meth.setDamageValue(49);
        p.setItemInHand(MAIN, meth);
        use(p);
        tickToBeat(60);
        assertTrue(p.hasEffect(Mixing.CRYSTAL_FOCUS));
        // Burnt out, it leaves an empty pipe on the head.
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.EMPTY_GLASS_PIPE));
    }
}
