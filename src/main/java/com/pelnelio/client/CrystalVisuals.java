/*
 * Draws a pale blue tint over the HUD while the client player has the crystal focus effect. The
 * tick handler feeds that effect's presence into a HeadGrowth once per unpaused client tick, and
 * replaces it with a fresh one when there is no player. The render handler reads the interpolated
 * scale, turns the part above 1 into an overlay strength, and draws top and bottom gradients plus
 * fading side bands.
 */
package com.pelnelio.client;

import com.pelnelio.mixing.HeadGrowth;
import com.pelnelio.mixing.Mixing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class CrystalVisuals {
    /**
     * Shared by both handlers; it is replaced rather than reset when the player is gone, so a new
     * world starts from a fresh state.
     */
    private static HeadGrowth fade = new HeadGrowth();

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            fade = new HeadGrowth();
        } else if (!minecraft.isPaused()) {
            fade.tick(minecraft.player.hasEffect(Mixing.CRYSTAL_FOCUS));
        }
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.options.hideGui) {
            return;
        }
        float amount = (fade.scale(event.getPartialTick().getGameTimeDeltaPartialTick(false)) - 1f)
                * minecraft.options.screenEffectScale().get().floatValue();
        if (amount <= 0f) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        // At amount 1 the alpha is 58 of 255; the top gradient fades from it to clear at a third
        // of the height, and the bottom one mirrors it.
        int alpha = (int) (58f * amount);
        graphics.fillGradient(0, 0, width, height / 3, (alpha << 24) | 0x00c3e9ff, 0x00c3e9ff);
        graphics.fillGradient(0, height * 2 / 3, width, height,
                0x00c3e9ff, (alpha << 24) | 0x00c3e9ff);

        for (int band = 0; band < 16; band++) {
            int edge = (int) (58f * amount * (1f - band / 16f) * 0.7f);
            int color = (edge << 24) | 0x00b5b9ff;
            // Each band is width/96 wide, so at width 480 the sixteen bands cover 80 pixels per
            // side; at amount 1 band 0 has alpha 40 and band 15 has 2.
            int left = band * width / 96;
            int right = (band + 1) * width / 96;
            graphics.fill(left, 0, right, height, color);
            graphics.fill(width - right, 0, width - left, height, color);
        }
    }
}
