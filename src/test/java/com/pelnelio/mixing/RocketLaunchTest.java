/*
 * Runs a full rocket launch on the launcher's player and checks both the server player and its
 * client. While charging, the player stays in place and the client clears its forward input, then
 * the player rises HEIGHT blocks, coasts and lands without damage. Afterwards the client lock is
 * gone and the worn joint starts no second launch.
 */
package com.pelnelio.mixing;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.Launch;
import com.pelnelio.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A worn jet fuel joint launches the launcher's player, whose client is locked while it charges. */
class RocketLaunchTest {
    @Test
    void jetFuelChargesRisesTwentyBlocksCoastsAndLandsUnhurt() {
        ServerPlayer dev = Launch.game().player();
        LocalPlayer local = Minecraft.getInstance().player;
        Vec3 home = dev.position();
        Bench.floor(5300, 0);
        dev.teleportTo(5300.5, 64.0, 0.5);
        ItemStack joint = KushVariants.mark(new ItemStack(ModItems.OG_KUSH_JOINT), KushVariant.JET_FUEL);
        dev.setItemInHand(InteractionHand.MAIN_HAND, joint);
        joint.use(Bench.level(), dev, InteractionHand.MAIN_HAND);
        // Advances to the next game time divisible by 40, for example six ticks from 1234 to 1240,
        // after which the launch marker must be set.
        Bench.tick(40 - (int) (Bench.level().getGameTime() % 40));
        assertTrue(dev.getPersistentData().contains(RocketLaunch.KEY));
        // The server's effect packet gave it to the client.
        assertTrue(local.hasEffect(Mixing.ROCKET));
        float health = dev.getHealth();
        double top = 0;
        int ticks = 0;
        // Stops once the marker is cleared, with a cap of 400 ticks.
        for (; dev.getPersistentData().contains(RocketLaunch.KEY) && ticks < 400; ticks++) {
            local.input.forwardImpulse = 1.0F;
            Minecraft.getInstance().tick();
            // Before the last charge tick the player stays at y 64 and the client has zeroed the
            // forward input set just above.
            if (ticks < RocketLaunch.CHARGE_TICKS - 1) assertTrue(dev.getY() == 64.0 && local.input.forwardImpulse == 0.0F, "charging " + ticks);
            Bench.tick(1);
            top = Math.max(top, dev.getY());
        }
        // The highest y seen must be within 0.08 of 64 plus HEIGHT.
        assertEquals(64.0 + RocketLaunch.HEIGHT, top, 0.08);
        assertTrue(ticks > 150 && dev.getY() == 64.0 && dev.getHealth() == health, "landed after " + ticks);
        // The client's lock has run out; the worn joint does not relaunch while the effect lasts.
        local.input.forwardImpulse = 1.0F;
        Minecraft.getInstance().tick();
        assertEquals(1.0F, local.input.forwardImpulse);
        Bench.tick(80);
        assertFalse(dev.getPersistentData().contains(RocketLaunch.KEY));
        dev.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        dev.removeEffect(Mixing.ROCKET);
        local.input.forwardImpulse = 0.0F;
        dev.teleportTo(home.x, home.y, home.z);
    }
}
