// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's ChatComponent: the chat's messages, the newest drawn lowest.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final Minecraft minecraft;
    private final List<Component> messages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) { this.minecraft = minecraft; }

    public void addMessage(Component message) { messages.add(message); }

    /** The ten newest messages, above the hotbar. */
    public void render(GuiGraphics graphics) {
        for (int i = 0; i < Math.min(10, messages.size()); i++) {
            graphics.drawString(minecraft.font, messages.get(messages.size() - 1 - i), 4, graphics.guiHeight() - 48 - 9 * i, 0xFFFFFF);
        }
    }
}
