/*
 * Runs the mod's commerce screen end to end through a Station fixture: it presses buttons by label
 * on the client, then checks the player's cash, the server account, and the client menu's synced
 * data and messages. The first test walks one business cycle: deposit, buying supplies, a
 * customer's order, packing, shipping, collecting the payout, and reloading the saved data. The
 * second checks refusals and toggles on the bank, delivery and product buttons. The third checks
 * that an addict with its category only in persistent data becomes a customer on interaction. A
 * press made too soon after another is refused with a wait message, so the tests tick between
 * presses.
 */
package com.pelnelio.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;
import com.pelnelio.villager.ModVillagers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import org.junit.jupiter.api.Test;

/** Commerce through the station's tabs: bank, supplies, products, customer orders, pack, ship, collect, saved accounts, advancements. */
class CommerceTest {
    /** A villager at pos that took a sample from the player and was then claimed by him as a customer. */
    private static Villager customer(Station s, BlockPos pos) {
        Villager villager = new Villager(EntityType.VILLAGER, s.game.level());
        villager.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        s.game.level().addFreshEntity(villager);
        // Cocaine in hand makes the sample cocaine, which is why the saved customer below has
        // category COCAINE.
        s.dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COCAINE));
        s.dev.interactOn(villager, InteractionHand.MAIN_HAND);
        // The claim is made 40 ticks after the sample.
        s.game.tick(40);
        s.dev.interactOn(villager, InteractionHand.MAIN_HAND);
        return villager;
    }

    @Test
    void theTabsRunTheBusinessFromDepositToACollectedDelivery() throws Exception {
        Station s = new Station(new BlockPos(4100, 64, 0));
        ServerLevel level = s.game.level();
        Villager villager = customer(s, new BlockPos(4104, 64, 3));
        try {
            // A loading pad three blocks along z from the station, where orders are staged for
            // delivery.
            level.setBlock(s.pos.offset(0, 0, 3), Logistics.LOADING_PAD.defaultBlockState(), 3);
            s.dev.getInventory().setItem(1, new ItemStack(ModItems.CASH, 100));
            s.dev.getInventory().setItem(2, new ItemStack(ModItems.COCAINE, 32));
            s.open();
            s.press("Banking");
            // Deposit takes 64 of the 100 cash: 36 stays in hand and the balance becomes 64.
            s.press("Deposit");
            assertEquals(36, s.cash());
            assertEquals(64, s.clientMenu().commerce.getLong("Balance"));
            s.game.tick(4);
            s.press("Supplies");
            s.pressLast(">");
            s.pressLast(">");
            // After paging right twice, the entry labelled with $2 is bought; placing the order
            // gives a box and leaves 62 in the bank.
            s.press(label -> label.endsWith(" $2"));
            s.press("Place order");
            assertTrue(s.dev.getInventory().contains(new ItemStack(Logistics.BOX_ITEM)));
            CommerceData.Account account = s.account();
            assertEquals(62, account.balance);

            // Within 10 ticks the claimed villager places an order, which also shows in the
            // client's synced list.
            s.game.tick(10);
            CommerceOrders.Order order = account.orders.get(0);
            assertEquals(villager.getUUID(), order.customer());
            assertEquals(1, s.clientMenu().commerce.getList("Orders", 10).size());
            s.press("Logistics");
            s.press("Customer Orders");
            // Postage is 4 plus one per started group of 16 items: 20 items give 4 + (20 + 15) /
            // 16 = 6.
            long fee = 4 + (order.count() + 15) / 16;
            GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
            // Renders the orders screen and looks for a drawn line ending with the payout and
            // postage.
            Minecraft.getInstance().screen.render(graphics, 0, 0, 0.0F);
            assertTrue(graphics.drawn.stream().anyMatch(d -> d.endsWith(" Payout $" + order.payout() + " | Postage $" + fee)));
            s.press("Pack");
            // Packing takes exactly the ordered count from the cocaine stack.
            assertEquals(32 - order.count(), s.dev.getInventory().getItem(2).getCount());
            s.game.tick(10);
            s.press("Shipping");
            s.press("Dispatch 1 box");
            // Dispatch charges the postage to the bank.
            assertEquals(62 - fee, account.balance);

            s.game.tick(1190);
            Minecraft.getInstance().tick();
            // At 1190 ticks the payout is not yet collectable and the balance stays put; 10 ticks
            // later the same button pays it.
            s.press("Collect $" + order.payout());
            assertEquals(62 - fee, account.balance);
            s.game.tick(10);
            s.press("Collect $" + order.payout());
            assertEquals(62 - fee + order.payout(), account.balance);
            // The first delivery also awards the first_delivery advancement's earned criterion.
            assertTrue(s.dev.getAdvancements().isAwarded(s.game.server().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("pelnelio", "commerce/first_delivery")), "earned"));

            // Writes the data storage to disk, reads pelnelio_commerce back, and compares both the
            // account's saved form and the customer record.
            level.getDataStorage().save();
            CommerceData saved = CommerceData.load(level.getDataStorage().readTagFromDisk("pelnelio_commerce", null, 0)
                .getCompound("data"), level.registryAccess());
            assertEquals(account.save(level.registryAccess()), saved.accounts.get(s.dev.getUUID()).save(level.registryAccess()));
            assertEquals(new CommerceData.Customer(s.dev.getUUID(), "COCAINE", ""), saved.customers.get(villager.getUUID()));
        } finally {
            s.close();
            villager.discard();
        }
    }

    @Test
    void bankOrderAndProductButtonsKeepToTheirRules() {
        Station s = new Station(new BlockPos(4150, 64, 0));
        ServerLevel level = s.game.level();
        Villager villager = customer(s, new BlockPos(4154, 64, 3));
        try {
            s.dev.getInventory().setItem(1, new ItemStack(ModItems.CASH, 40));
            s.open();
            CommerceData.Account account = s.account();
            s.press("Banking");
            // The two presses come back to back: the withdraw is refused with the wait message, so
            // all 40 stay in the bank.
            s.press("Dep. all");
            s.press("With. all");
            assertEquals(40, account.balance);
            assertEquals("Please wait a moment.", s.clientMenu().commerceMessage);
            s.game.tick(4);
            ((EditBox) Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof EditBox).findFirst().get()).setValue("15");
            s.press("Withdraw");
            assertEquals(25, account.balance);
            assertEquals(15, s.cash());
            s.game.tick(4);
            s.press("With. all");
            assertEquals(40, s.cash());

            s.game.tick(10);
            s.press("Logistics");
            // Deliver with nothing staged answers with the staging hint.
            s.press("Deliver");
            assertEquals("Stage matching orders on loading pads; postage is paid from your bank.", s.clientMenu().commerceMessage);
            // A parcel box that matches no order stays in the parcel slot.
            s.dev.getInventory().setItem(5, PackageItem.packed(List.of(new ItemStack(ModItems.COCAINE)), level.registryAccess()));
            // Shift-clicks menu slot 34 to move the one-cocaine box into the parcel slot.
            s.menu().clicked(34, 0, ClickType.QUICK_MOVE, s.dev);
            s.game.tick(4);
            s.press("Deliver");
            // The box matches no order, so Deliver refuses and the box stays in the parcel slot.
            assertEquals("Pack the exact products and quantities shown in your orders.", s.clientMenu().commerceMessage);
            assertTrue(s.menu().parcel.getItem(0).is(Logistics.BOX_ITEM));
            s.game.tick(4);
            s.press("Customer Orders");
            // Declining removes the order and puts the next one at least 5990 ticks away.
            s.press("Decline");
            s.game.tick(10);
            assertTrue(account.orders.isEmpty());
            assertTrue(account.nextOrderAt >= CommerceService.now(s.dev) + 5990);

            // The first catalog entry (OG kush flower) is listed by default; the button removes it and lists it again.
            String flower = CommerceCatalog.key(CommerceCatalog.entries().get(0));
            s.press("Products I Sell");
            s.press("Remove product");
            assertFalse(CommerceCatalog.selection(account).contains(flower));
            // Wait before the next press, and tick the client so the screen picks up the change.
            s.game.tick(4);
            Minecraft.getInstance().tick();
            s.press("List product");
            assertTrue(CommerceCatalog.selection(account).contains(flower));
        } finally {
            s.close();
            villager.discard();
        }
    }

    @Test
    void anOldAddictWhoseCategoryIsOnlyInItsSavedDataBecomesACustomer() {
        ServerLevel level = Launch.game().level();
        ServerPlayer player = Launch.player("commerce-linker", new BlockPos(4190, 64, 0));
        Villager villager = new Villager(EntityType.VILLAGER, level);
        villager.moveTo(4191.5, 64, 0.5, 0.0F, 0.0F);
        level.addFreshEntity(villager);
        // The villager is made an addict directly, without the sample step that customer() goes
        // through.
        villager.setVillagerData(villager.getVillagerData().setProfession(ModVillagers.ADDICT));
        // An addict from before the sample record, loaded with its trades: the category is only where the
        // conversion writes it, the villager's NeoForge data.
        villager.getPersistentData().putString("AddictCategory", "METH");
        villager.setOffers(new MerchantOffers());
        // Interacting alone has to create the customer record from the persistent category.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        try {
            assertEquals(new CommerceData.Customer(player.getUUID(), "METH", ""), CommerceData.get(level).customers.get(villager.getUUID()));
        } finally {
            // The record is removed from the level's commerce data so it does not remain for later
            // tests.
            CommerceData.get(level).customers.remove(villager.getUUID());
            villager.discard();
            player.discard();
        }
    }
}
