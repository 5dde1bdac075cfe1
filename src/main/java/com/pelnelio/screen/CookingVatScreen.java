/*
 * Client screen for the cooking vat menu. renderBg blits the panel texture centered in the window
 * and, while the menu reports crafting, overlays a partial arrow whose width the menu supplies.
 * init centers the title, and render adds item tooltips after the standard drawing.
 */
package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CookingVatScreen extends AbstractContainerScreen<CookingVatScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/gui/cooking_vat.png");

    public CookingVatScreen(CookingVatScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Centers title across imageWidth. For example, a panel width of 176 and a text width of
        // 60 give (176 - 60) / 2 = 58.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float delta, int mouseX, int mouseY) {
        // The shader, a full white tint and the texture are set before blitting, so the panel is
        // drawn untinted.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        // Top-left corner of the centered panel. For example, a window width of 427 and an
        // imageWidth of 176 give (427 - 176) / 2 = 125, using integer division.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
        renderProgressArrow(guiGraphics, x, y);
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (this.menu.isCrafting()) {
            // Copies a 17-pixel-tall strip of the texture starting at (176, 14) to offset (79, 34)
            // inside the panel. The strip is as wide as getScaledProgress returns, so the arrow
            // grows left to right as that value rises.
            guiGraphics.blit(TEXTURE, x + 79, y + 34, 176, 14, this.menu.getScaledProgress(), 17);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // Drawing order sets layering: super.render puts renderBackground under everything, and renderTooltip is drawn
        // last so it stays on top.
        super.render(guiGraphics, mouseX, mouseY, delta);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
