/*
 * Client screen for the humidor. renderBg blits the panel centered in the window, then draws a 3
 * by 3 grid of two-pixel progress bars, one under each humidor slot. Each bar has a dark track
 * that is always drawn and a green fill sized by the menu's scaled progress for that slot. The
 * grid mirrors the slot positions that HumidorScreenHandler uses, and render adds tooltips after
 * the standard drawing.
 */
package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HumidorScreen extends AbstractContainerScreen<HumidorScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/gui/humidor.png");

    public HumidorScreen(HumidorScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageHeight = 166;
        // 166 - 94 = 72. imageWidth is left at the base class default.
        this.inventoryLabelY = imageHeight - 94; // For player inventory
    }

    @Override
    protected void init() {
        super.init();
        // Horizontal centering of title: (imageWidth - text width) / 2.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        guiGraphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
        renderProgressBars(guiGraphics, x, y);
    }

    private void renderProgressBars(GuiGraphics guiGraphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Uses the same index order as the handler's humidor slots, j + i * 3, so each bar
                // matches its slot. For example, row 1, column 2 is slot 5.
                int slotIndex = col + (row * 3);

                int barX = x + 62 + (col * 18);
                // Slot top 17, plus a 16-pixel slot, plus a 1-pixel gap. Row 0 gives y + 34 and
                // row 2 gives y + 70.
                int barY = y + 17 + 16 + 1 + (row * 18); // Just below each slot

                // Draw a dark background for the progress bar
                guiGraphics.fill(barX, barY, barX + 16, barY + 2, 0xFF404040);

                // Draw the filled portion of the progress bar
                int progressWidth = this.menu.getScaledProgress(slotIndex, 16);
                // The fill is not clamped, so progress past the limit draws beyond the 16-pixel
                // track.
                if (progressWidth > 0) {
                    guiGraphics.fill(barX, barY, barX + progressWidth, barY + 2, 0xFF55FF55);
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // super.render draws the dimmed screen background first, then the container contents.
        super.render(guiGraphics, mouseX, mouseY, delta);

        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
