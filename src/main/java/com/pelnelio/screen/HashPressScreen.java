/*
 * Client screen for the hash press. It fixes a 176 by 166 panel, centers the title and blits the
 * panel texture centered in the window. While the menu's first data value is positive, it overlays
 * a progress arrow up to 24 pixels wide, with the width taken from the menu.
 */
package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HashPressScreen extends AbstractContainerScreen<HashPressScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("pelnelio", "textures/gui/hash_press.png");

    public HashPressScreen(HashPressScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // These are set in the constructor so that super.init, which places the panel from
        // imageWidth and imageHeight, already sees these sizes.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        // 166 - 94 = 72, which puts the label just above the player's main inventory rows at y 84.
        this.inventoryLabelY = imageHeight - 94; // Position player inventory title correctly
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        graphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
        renderProgressArrow(graphics, x, y);
    }

    private void renderProgressArrow(GuiGraphics graphics, int x, int y) {
        if(this.menu.isCrafting()) {
            // The trailing 256, 256 give the texture size for the UV lookup. For example, progress
            // 50 of 200 gives 50 * 24 / 200 = 6 pixels of arrow.
            graphics.blit(TEXTURE, x + 79, y + 34, 176, 14, this.menu.getScaledProgress(), 17, 256, 256);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
