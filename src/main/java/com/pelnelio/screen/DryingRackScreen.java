package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DryingRackScreen extends AbstractContainerScreen<DryingRackScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/gui/drying_rack.png");

    public DryingRackScreen(DryingRackScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // 133 - 94 = 39. If imageHeight changes, the inventoryLabelY below follows it.
        this.imageHeight = 133;
        this.imageWidth = 176;
        this.inventoryLabelY = imageHeight - 94; // For player inventory title placement
    }

    @Override
    protected void init() {
        super.init();
        // Same centering as the other screens: (176 - text width) / 2.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        guiGraphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
    }

    // Progress bars are drawn with the labels, in coordinates relative to the GUI's top-left corner.
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);

        // Manually draw the progress bar under each slot.
        for (int i = 0; i < 9; i++) {
            // A width of 16 matches the slot size. A progress of 12000 out of 24000 gives 8
            // pixels.
            int progressWidth = this.menu.getScaledProgress(i, 16);
            // Slots with zero progress get no bar at all, not even the gray background.
            if (progressWidth > 0) {
                // Matches the handler's slot x of 8 + i * 18. Slots start at y 20 and are 16 tall,
                // so y 37 sits one pixel below them.
                int barX = 8 + i * 18;
                int barY = 37;

                // Draw a background for the progress bar
                guiGraphics.fill(barX, barY, barX + 16, barY + 2, 200, 0xFF333333); // Dark gray
                // Draw the progress fill
                guiGraphics.fill(barX, barY, barX + progressWidth, barY + 2, 201, 0xFF55FF55); // Green
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // super.render draws renderBackground first so it is underneath. renderTooltip goes last so it draws over the
        // slots.
        super.render(guiGraphics, mouseX, mouseY, delta);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
