package com.pelnelio.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import com.pelnelio.Launch;
import com.pelnelio.client.CustomerScreen;
import com.pelnelio.item.ModItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/**
 * The idle addict comes to the player, plays its antic, asks through the customer screen,
 * and each reply does what it says. The launcher's own player is the one with a client, so it
 * visits this region for the test.
 */
class CustomerVisitTest {
    private static final HostLauncher.Started GAME = Launch.game();

    /** Server and client tick together; the client's request screen stays open while its villager is near. */
    private static void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            GAME.tick(1);
            Minecraft.getInstance().tick();
        }
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    private static CustomerScreen screen() { return assertInstanceOf(CustomerScreen.class, Minecraft.getInstance().screen); }

    private static void press(String label) {
        screen().children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals(label))
            .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /** The player walks there: its client and the server have it in the same place. */
    private static void walkTo(Vec3 spot) {
        GAME.player().moveTo(spot.x, spot.y, spot.z, 0.0F, 0.0F);
        Minecraft.getInstance().player.moveTo(spot.x, spot.y, spot.z, 0.0F, 0.0F);
    }

    private static int phase(Villager villager) { return villager.getPersistentData().getInt("CustomerPhase"); }

    @Test
    void idleAddictVisitsAndEachReplyDoesWhatItSays() {
        ServerPlayer dev = GAME.player();
        Vec3 home = dev.position();
        float health = dev.getHealth();
        ItemStack hand = dev.getMainHandItem().copy();
        Villager villager = AddictTest.villagerOnFloor(6300, 9);
        AddictTest.floor(6300, 0);
        try {
            walkTo(new Vec3(6300.5, 64, 0.5));
            dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COCAINE));
            dev.interactOn(villager, InteractionHand.MAIN_HAND);
            GAME.tick(45);

            // Idle until the next visit is due, then it comes to the player in sight and asks.
            tickUntil(() -> phase(villager) != 0, (int) CustomerBehavior.WAIT + 20);
            tickUntil(() -> Minecraft.getInstance().screen instanceof CustomerScreen, 600);
            assertTrue(villager.distanceToSqr(dev) < 9);
            // The request draws its background once (a second blur in one frame throws).
            screen().render(new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource()), 0, 0, 0.0F);
            press("Sell the Addict Something");
            MerchantMenu menu = assertInstanceOf(MerchantMenu.class, dev.containerMenu);
            // The sale hook sets the next visit.
            dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GLASS_PIPE));
            menu.clicked(30, 0, ClickType.PICKUP, dev);
            menu.clicked(0, 0, ClickType.PICKUP, dev);
            menu.clicked(2, 0, ClickType.PICKUP, dev);
            assertTrue(menu.getCarried().is(ModItems.CASH));
            assertEquals(dev.level().getGameTime() + CustomerBehavior.WAIT, villager.getPersistentData().getLong("CustomerNext"));
            dev.closeContainer();

            // The test command with the aggressive antic: three beats, then the request; refused, it attacks.
            assertTrue(ClientCommandHandler.runCommand("pelnelio_test_addict aggressive"));
            tickUntil(() -> Minecraft.getInstance().screen instanceof CustomerScreen, 600);
            assertEquals(3, villager.getPersistentData().getInt("CustomerAnticBeats"));
            // Asked for again while a request is open: refused, in the client's chat.
            assertTrue(ClientCommandHandler.runCommand("pelnelio_test_addict"));
            GuiGraphics hud = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
            Minecraft.getInstance().gui.render(hud, DeltaTracker.ONE);
            assertTrue(hud.drawn.stream().anyMatch(d -> d.endsWith(" Answer the current request first.")), hud.drawn.toString());
            press("Deny Request");
            assertEquals(3, phase(villager));
            float before = dev.getHealth();
            tickUntil(() -> phase(villager) == 4, 120);
            assertTrue(dev.getHealth() <= before - 2, "hit by the customer");

            // Closed without a choice: dismissed. A repeated reply does nothing.
            dev.setHealth(health);
            tickUntil(() -> phase(villager) == 0, 200);
            GAME.tick(20);
            // The customer fled to a random spot: the player walks up to it.
            walkTo(villager.position());
            assertTrue(ClientCommandHandler.runCommand("pelnelio_test_addict"));
            tickUntil(() -> Minecraft.getInstance().screen instanceof CustomerScreen, 600);
            screen().onClose();
            assertNull(Minecraft.getInstance().screen);
            assertEquals(0, phase(villager));
            assertFalse(CustomerBehavior.APPROACHING.containsKey(dev.getUUID()));
            CustomerNetwork.Open open = (CustomerNetwork.Open) NetworkRegistry.sentToClients().stream().filter(e -> e.getKey() == dev)
                .map(e -> e.getValue()).filter(p -> p instanceof CustomerNetwork.Open).reduce((a, b) -> b).orElseThrow();
            PacketDistributor.sendToServer(new CustomerNetwork.Reply(open.nonce(), 1));
            assertEquals(0, phase(villager));
        } finally {
            villager.discard();
            Minecraft.getInstance().setScreen(null);
            dev.closeContainer();
            dev.setItemInHand(InteractionHand.MAIN_HAND, hand);
            dev.setHealth(health);
            CustomerBehavior.PENDING.remove(dev.getUUID());
            CustomerBehavior.APPROACHING.remove(dev.getUUID());
            dev.getPersistentData().remove("CustomerQuietUntil");
            dev.getPersistentData().remove("CustomerTestNext");
            walkTo(home);
        }
    }
}
