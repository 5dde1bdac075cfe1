// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's AbstractButton, with only the members the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void onPress();

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the normal and disabled sprites are used; Minecraft also uses a highlighted sprite
        // when hovered or focused.
        guiGraphics.blitSprite(net.minecraft.resources.ResourceLocation.withDefaultNamespace(active ? "widget/button" : "widget/button_disabled"),
                getX(), getY(), getWidth(), getHeight());
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }
}
