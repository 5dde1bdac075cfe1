/*
 * Lets the player pick which job a chemist recipe slot uses. The server's Recipes message opens
 * the screen through receive, which remembers whatever screen was open. Each of the ten buttons
 * sends ChooseRecipe with the slot and job, and both that and closing return to the remembered
 * screen.
 */
package com.pelnelio.client;

import com.pelnelio.employment.EmployeeRecord;
import com.pelnelio.villager.CustomerNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MixingRecipeScreen extends Screen {
    private final CustomerNetwork.Recipes message;
    private final Screen parent;

    public MixingRecipeScreen(CustomerNetwork.Recipes message) {
        // Slots are zero-based in the message and shown from 1.
        super(Component.literal("Chemist Recipe Slot " + (message.slot() + 1)));
        this.message = message;
        parent = Minecraft.getInstance().screen;
    }

    public static void receive(CustomerNetwork.Recipes message) {
        Minecraft.getInstance().setScreen(new MixingRecipeScreen(message));
    }

    @Override
    protected void init() {
        int left = (width - 350) / 2;
        int top = (height - 232) / 2;
        // Buttons fill two columns of five: index 7 lands in column 1, row 3, at left plus 177 and
        // top plus 141.
        for (int index = 0; index < 10; index++) {
            // The last button clears the slot.
            int job = index == 9 ? -1 : index;
            addRenderableWidget(Button.builder(
                    Component.literal((job == message.selected() ? "> " : "") + EmployeeRecord.jobLabel(job)),
                    button -> {
                        CustomerNetwork.CHANNEL.sendToServer(new CustomerNetwork.ChooseRecipe(message.slot(), job));
                        minecraft.setScreen(parent);
                    }).bounds(left + 12 + (index % 2) * 165, top + 48 + (index / 2) * 31, 161, 25).build());
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that was open when this one was created, or closes outright if
        // there was none.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = (width - 350) / 2;
        int top = (height - 232) / 2;
        graphics.fill(left, top, left + 350, top + 232, 0xff373737);
        graphics.fill(left + 2, top + 2, left + 348, top + 230, 0xffc6c6c6);
        graphics.drawString(font, title, width / 2 - font.width(title) / 2, top + 14, 0xff20252b, false);
        String subtitle = "Cycles jobs; empty slots use no ingredients";
        graphics.drawString(font, subtitle, width / 2 - font.width(subtitle) / 2, top + 30, 0xff505050, false);
    }
}
