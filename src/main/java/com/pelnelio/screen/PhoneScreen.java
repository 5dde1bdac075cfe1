/*
 * Shows a client screen with a literal title, a centered button whose press handler is empty, and
 * one line of green text drawn over the default rendering.
 */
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
        super(Component.literal("Pelnelio Logistics"));
    }

    @Override
    protected void init() {
        // The button is 100 pixels wide, so width / 2 - 50 centers it, 60 pixels from the top.
        this.addRenderableWidget(Button.builder(Component.literal("Check Stock"), button -> {
        }).bounds(this.width / 2 - 50, 60, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after super.render, so the text lands on top of the widgets.
        guiGraphics.drawCenteredString(this.font, "Pelnelio uhhh idk this isnt used anymore", this.width / 2, 20, 0x00FF00);
    }
}
