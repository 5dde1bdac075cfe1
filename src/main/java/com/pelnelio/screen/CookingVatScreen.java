package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for CookingVatScreenHandler. It draws the background texture, then a progress arrow while
 * isCrafting() is true.
 */
public class CookingVatScreen extends AbstractContainerScreen<CookingVatScreenHandler> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pelnelio", "textures/gui/cooking_vat.png");

    public CookingVatScreen(CookingVatScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers f_96539_ across f_97726_. For example, a panel width of 176 and a text width of
        // 60 give (176 - 60) / 2 = 58.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float delta, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        // Centers the panel on screen. Integer division drops the odd pixel.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        renderProgressArrow(guiGraphics, x, y);
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (this.f_97732_.isCrafting()) {
            // The arrow is placed at (79, 34) relative to the panel corner and read from texture u
            // 176, v 14. Its width comes from getScaledProgress(), and its height is fixed at 17.
            guiGraphics.m_280218_(TEXTURE, x + 79, y + 34, 176, 14, this.f_97732_.getScaledProgress(), 17);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // Drawing order sets layering: m_280273_ goes under everything, and m_280072_ is drawn
        // last so it stays on top.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
