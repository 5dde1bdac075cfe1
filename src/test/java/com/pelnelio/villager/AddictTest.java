/*
 * Checks addict villagers: a drug sample given to a villager turns it, 40 ticks later, into the
 * ADDICT profession with a category, and the kick then raises it to level 2 and drops its job
 * site. It also checks that the profession and category survive a save and load, that premium
 * pricing applies to banana-marked kush, and that offers restock every 15000 server ticks.
 * Villagers stand on stone floors far along x, players give items through interactOn, and trades
 * run through MerchantMenu slot clicks. floor and villagerOnFloor are package-visible so that
 * other villager tests can build the same setup.
 */
package com.pelnelio.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelnelio.Launch;
import com.pelnelio.event.VillageEconomyHandler;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.KushVariants;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.PremiumPricing;
import com.pelnelio.salvia.Salvia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.HostLauncher;
import org.junit.jupiter.api.Test;

/** A drug sample converts a villager, the level kick (mixin), category trades with premium pricing, restock. */
class AddictTest {
    private static final HostLauncher.Started GAME = Launch.game();

    static void floor(int x, int z) {
        for (int dx = -8; dx <= 8; dx++) {
            // A 17 by 17 square, from -8 to +8 on each axis, at y 63.
            for (int dz = -8; dz <= 8; dz++) GAME.level().setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 3);
        }
    }

    /** A stone floor around (x, 63, z) and a villager standing on it. */
    static Villager villagerOnFloor(int x, int z) {
        floor(x, z);
        Villager villager = EntityType.VILLAGER.create(GAME.level());
        villager.moveTo(x + 0.5, 64, z + 0.5, 0.0F, 0.0F);
        // create only builds the entity; addFreshEntity puts it in the level, centred on the
        // stone.
        GAME.level().addFreshEntity(villager);
        return villager;
    }

    static MerchantOffer offerFor(Villager villager, Item cost) {
        // The first offer whose first cost is the given item; orElseThrow fails the test when
        // there is none.
        return villager.getOffers().stream().filter(o -> o.getBaseCostA().is(cost)).findFirst().orElseThrow();
    }

    @Test
    void sampleConvertsTheVillagerAndTheKickRaisesIt() {
        Villager villager = villagerOnFloor(6020, 0);
        ServerPlayer player = Launch.player("addict_conv", new BlockPos(6018, 64, 0));
        // Cash is a pelnelio item but no product: nothing is taken.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CASH, 3));
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals(3, player.getMainHandItem().getCount());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Mixing.CRYSTAL_METH, 3));
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        // While the conversion is pending, a second click takes nothing.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        // Three meth and two clicks, but only one meth is taken.
        assertEquals(2, player.getMainHandItem().getCount());
        GAME.tick(39);
        assertNotSame(ModVillagers.ADDICT, villager.getVillagerData().getProfession());
        GAME.tick(1);
        // Thirty-nine ticks are not enough; on the fortieth the villager is an addict at level 1.
        assertSame(ModVillagers.ADDICT, villager.getVillagerData().getProfession());
        assertEquals(1, villager.getVillagerData().getLevel());
        assertEquals(50, offerFor(villager, Mixing.CRYSTAL_METH).getResult().getCount());

        // The kick comes on the fifth AI step: level 2, level-2 trades, no job site.
        villager.getBrain().setMemory(MemoryModuleType.JOB_SITE, GlobalPos.of(Level.OVERWORLD, villager.blockPosition()));
        GAME.tick(4);
        assertEquals(1, villager.getVillagerData().getLevel());
        GAME.tick(1);
        // Still level 1 after four ticks; on the fifth it is level 2 with 20 xp.
        assertEquals(2, villager.getVillagerData().getLevel());
        assertEquals(20, villager.getVillagerXp());
        assertFalse(villager.getBrain().hasMemoryValue(MemoryModuleType.JOB_SITE));
        MerchantOffer meth = offerFor(villager, Mixing.CRYSTAL_METH);
        assertEquals(3, meth.getBaseCostA().getCount());
        assertEquals(64, meth.getResult().getCount());
        assertTrue(offerFor(villager, Mixing.METH_GLASS_PIPE).getResult().is(ModItems.CASH));

        // Saved and loaded after a restart (the category cache is gone): still a METH addict.
        CompoundTag saved = villager.saveWithoutId(new CompoundTag());
        // Removing the cache entry makes the loaded copy take its category from the saved
        // "AddictCategory" value.
        VillageEconomyHandler.CATEGORY_CACHE.remove(villager.getUUID());
        Villager loaded = EntityType.VILLAGER.create(GAME.level());
        // The load goes into a fresh entity that is never added to the level.
        loaded.load(saved);
        assertSame(ModVillagers.ADDICT, loaded.getVillagerData().getProfession());
        assertEquals("METH", loaded.getPersistentData().getString("AddictCategory"));
        assertEquals(64, offerFor(loaded, Mixing.CRYSTAL_METH).getResult().getCount());
        villager.discard();
    }

    @Test
    void premiumAddictTradesMarkedKushForCashAndRestocks() {
        Villager villager = villagerOnFloor(6070, 0);
        Villager salvia = villagerOnFloor(6070, 30);
        // Thirty blocks north and south, far enough apart; they are given Salvia leaves and hash.
        Villager plain = villagerOnFloor(6070, -30);
        ServerPlayer player = Launch.player("addict_trade", new BlockPos(6068, 64, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Salvia.LEAVES));
        player.interactOn(salvia, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HASH));
        player.interactOn(plain, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Mixing.BANANA_KUSH, 5));
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        // Forty-five ticks pass the 40-tick conversion, so all three villagers are addicts by now.
        GAME.tick(45);

        // No SALVIA listing: the fallback offer, one kush flower for 10 cash.
        assertEquals(1, salvia.getOffers().size());
        assertEquals(10, offerFor(salvia, ModItems.OG_KUSH_FLOWER).getResult().getCount());
        // Premium: 4 flowers for 20 become 4 banana kush for 30; 2 hash for 60 become 1 banana hash for 45.
        MerchantOffer flowers = offerFor(villager, Mixing.BANANA_KUSH);
        assertInstanceOf(PremiumPricing.ExactOffer.class, flowers);
        assertEquals(4, flowers.getBaseCostA().getCount());
        assertEquals(30, flowers.getResult().getCount());
        MerchantOffer hash = offerFor(villager, ModItems.HASH);
        // The cost stack of the premium hash offer carries the BANANA mark.
        assertSame(KushVariant.BANANA, KushVariants.of(hash.getBaseCostA()));
        assertEquals(1, hash.getBaseCostA().getCount());
        assertEquals(45, hash.getResult().getCount());

        // A plain addict's hash (2 for 60) refuses banana-marked hash.
        assertEquals(60, offerFor(plain, ModItems.HASH).getResult().getCount());
        player.interactOn(plain, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, player.containerMenu);
        player.getInventory().setItem(1, KushVariants.mark(new ItemStack(ModItems.HASH, 2), KushVariant.BANANA));
        // Picks up the marked hash from menu slot 31, the second hotbar slot, and drops it on
        // payment slot 0; result slot 2 stays empty.
        menu.clicked(31, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(menu.getSlot(2).getItem().isEmpty());
        player.closeContainer();

        // The four banana kush left in hand buy 30 cash from the premium addict.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        menu = assertInstanceOf(MerchantMenu.class, player.containerMenu);
        // Slot 30 holds the four banana kush left of the five; they go on payment slot 0, and the
        // result comes from slot 2.
        menu.clicked(30, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.clicked(2, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().is(ModItems.CASH));
        assertEquals(30, menu.getCarried().getCount());
        // Four paid exactly matches the offer's cost, so the payment slot empties.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(1, flowers.getUses());
        player.closeContainer();

        // The next multiple of 15000 server ticks restocks every addict offer.
        GAME.tick(15000 - GAME.server().getTickCount() % 15000 - 1);
        assertEquals(1, flowers.getUses());
        GAME.tick(1);
        assertEquals(0, flowers.getUses());
        villager.discard();
        salvia.discard();
        plain.discard();
    }
}
