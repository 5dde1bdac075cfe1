package com.pelnelio.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HashPressScreen extends AbstractContainerScreen<HashPressScreenHandler> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pelnelio", "textures/gui/hash_press.png");

    public HashPressScreen(HashPressScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // 176 x 166 is the panel size, and it must match the texture region drawn below.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        // 166 - 94 = 72, which places the label just above the player inventory rows at y 84.
        this.f_97731_ = f_97727_ - 94; // Position player inventory title correctly
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The trailing 256, 256 give the texture sheet size used to map u and v.
        graphics.m_280163_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_, 256, 256);
        renderProgressArrow(graphics, x, y);
    }

    private void renderProgressArrow(GuiGraphics graphics, int x, int y) {
        if(((HashPressScreenHandler)this.f_97732_).isCrafting()) {
            // The same arrow spot as the cooking vat. Width is 0-24 while progress does not exceed
            // max.
            graphics.m_280163_(TEXTURE, x + 79, y + 34, 176, 14, ((HashPressScreenHandler)this.f_97732_).getScaledProgress(), 17, 256, 256);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, delta);
        m_280072_(graphics, mouseX, mouseY);
    }
}
