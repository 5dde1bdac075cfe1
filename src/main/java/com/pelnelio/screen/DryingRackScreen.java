package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DryingRackScreen extends AbstractContainerScreen<DryingRackScreenHandler> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pelnelio", "textures/gui/drying_rack.png");

    public DryingRackScreen(DryingRackScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // 133 - 94 = 39. If f_97727_ changes, the f_97731_ below follows it.
        this.f_97727_ = 133;
        this.f_97726_ = 176;
        this.f_97731_ = f_97727_ - 94; // For player inventory title placement
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Same centering as the other screens: (176 - text width) / 2.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    // Progress bars are drawn with the labels, in coordinates relative to the GUI's top-left corner.
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280003_(guiGraphics, mouseX, mouseY);

        // Manually draw the progress bar under each slot.
        for (int i = 0; i < 9; i++) {
            // A width of 16 matches the slot size. A progress of 12000 out of 24000 gives 8
            // pixels.
            int progressWidth = this.f_97732_.getScaledProgress(i, 16);
            // Slots with zero progress get no bar at all, not even the gray background.
            if (progressWidth > 0) {
                // Matches the handler's slot x of 8 + i * 18. Slots start at y 20 and are 16 tall,
                // so y 37 sits one pixel below them.
                int barX = 8 + i * 18;
                int barY = 37;

                // Draw a background for the progress bar
                guiGraphics.m_280046_(barX, barY, barX + 16, barY + 2, 200, 0xFF333333); // Dark gray
                // Draw the progress fill
                guiGraphics.m_280046_(barX, barY, barX + progressWidth, barY + 2, 201, 0xFF55FF55); // Green
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // m_280273_ goes first so it is underneath. m_280072_ goes last so it draws over the
        // slots.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
