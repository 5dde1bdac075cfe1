/*
 * Checks that Ozempic acts only after a 40-tick hold, gives weight loss, leaves an empty syringe
 * for each dose, and raises both arms of the client player while injecting. The server part uses a
 * bench player and the bench clock. The client part puts the dose in the launch game's player's
 * hand, ticks once so it reaches the client's player, starts the use there, then renders that
 * player and reads the arm rotations.
 */
package com.pelnelio.item;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelnelio.Launch;
import com.pelnelio.mixing.Bench;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Ozempic, injected over 40 ticks, with its arm pose on the client. */
class OzempicTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    @Test
    void aFullInjectionGivesWeightLossAnEmptySyringeAndItsArmPose() {
        ServerPlayer player = Bench.player("ozempic", 5330, 0);
        // Two doses, so the first injection can be seen to leave a dose in the hand and put the
        // syringe elsewhere.
        player.setItemInHand(MAIN, new ItemStack(Mixing.OZEMPIC, 2));
        // Let go early: nothing happens.
        player.getMainHandItem().use(Bench.level(), player, MAIN);
        Bench.tick(20);
        player.releaseUsingItem();
        player.getMainHandItem().use(Bench.level(), player, MAIN);
        // 39 ticks is one short of the injection; the 40th tick below completes it.
        Bench.tick(39);
        assertTrue(!player.hasEffect(Mixing.WEIGHT_LOSS) && player.getMainHandItem().getCount() == 2);
        Bench.tick(1);
        // 20 * 60 = 1200 ticks of weight loss.
        assertEquals(20 * 60, player.getEffect(Mixing.WEIGHT_LOSS).getDuration());
        assertEquals(1, player.getMainHandItem().getCount());
        // With a dose still in the hand, the empty syringe goes into the inventory.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Mixing.EMPTY_SYRINGE)));
        // The last dose leaves the syringe in the hand.
        player.getMainHandItem().use(Bench.level(), player, MAIN);
        Bench.tick(40);
        assertTrue(player.getMainHandItem().is(Mixing.EMPTY_SYRINGE));
        // The client's player injecting raises both arms; the dose reaches its hand through the inventory sync.
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer local = minecraft.player;
        ServerPlayer dev = Launch.game().player();
        ItemStack held = dev.getMainHandItem();
        dev.setItemInHand(MAIN, new ItemStack(Mixing.OZEMPIC));
        Bench.tick(1);
        local.getMainHandItem().use(minecraft.level, local, MAIN);
        PlayerRenderer renderer = (PlayerRenderer) minecraft.getEntityRenderDispatcher().getRenderer(local);
        // Rendering sets the model's arm angles, which are read right after.
        minecraft.getEntityRenderDispatcher().render(local, 0, 0, 0, 0.0F, 0.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        // Right arm at -1.1 and left at -0.9 radians around x.
        assertTrue(renderer.getModel().rightArm.xRot == -1.1F && renderer.getModel().leftArm.xRot == -0.9F);
        // Stop the client's use and restore the server player's item so later tests find it as it
        // was.
        local.stopUsingItem();
        dev.setItemInHand(MAIN, held);
        Bench.tick(1);
    }
}
