package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HumidorScreen extends AbstractContainerScreen<HumidorScreenHandler> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pelnelio", "textures/gui/humidor.png");

    public HumidorScreen(HumidorScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // 166 - 94 = 72 for the player inventory label.
        this.f_97727_ = 166;
        this.f_97731_ = f_97727_ - 94; // For player inventory
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Horizontal centering of f_96539_: (f_97726_ - text width) / 2.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        renderProgressBars(guiGraphics, x, y);
    }

    private void renderProgressBars(GuiGraphics guiGraphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Row-major order, which matches the handler's j + i * 3 slot numbering. Each bar
                // therefore reads its own slot's data.
                int slotIndex = col + (row * 3);

                int barX = x + 62 + (col * 18);
                // Slot top 17 plus slot height 16 plus a 1-pixel gap gives 34 for row 0, then 18
                // more per row.
                int barY = y + 17 + 16 + 1 + (row * 18); // Just below each slot

                // Draw a dark background for the progress bar
                guiGraphics.m_280509_(barX, barY, barX + 16, barY + 2, 0xFF404040);

                // Draw the filled portion of the progress bar
                int progressWidth = this.f_97732_.getScaledProgress(slotIndex, 16);
                if (progressWidth > 0) {
                    guiGraphics.m_280509_(barX, barY, barX + progressWidth, barY + 2, 0xFF55FF55);
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // 1. Render the dimmed screen background
        super.m_280273_(guiGraphics);

        // 2. Render the container contents
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);

        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
