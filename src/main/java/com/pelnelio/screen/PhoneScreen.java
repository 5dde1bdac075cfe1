package com.pelnelio.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A minimal phone screen with a title and a "Check Stock" button that does nothing.
 */
public class PhoneScreen extends Screen {

    public PhoneScreen() {
        super(Component.m_237113_("Pelnelio Logistics"));
    }

    @Override
    protected void m_7856_() {
        // The 100-wide button starts at half the width minus 50, so it is centred. At width 320 it
        // spans x 110 to 210.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Check Stock"), button -> {
        }).m_252987_(this.f_96543_ / 2 - 50, 60, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // The line is drawn centred at y 20, above the button at y 60.
        guiGraphics.m_280137_(this.f_96547_, "Pelnelio uhhh idk this isnt used anymore", this.f_96543_ / 2, 20, 0x00FF00);
    }
}
