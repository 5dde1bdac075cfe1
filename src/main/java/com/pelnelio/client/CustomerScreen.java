/*
 * Shows a villager customer's request and sends the player's answer to the server. The server's
 * Open message reaches receive, which opens the screen with the request's entity id, line index
 * and nonce. Either button, or closing the screen, sends one Reply carrying the nonce and an
 * action code. The screen closes itself without replying once the villager is gone, dead or too
 * far away. A client command also asks the server for a test customer.
 */
package com.pelnelio.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.pelnelio.villager.CustomerBehavior;
import com.pelnelio.villager.CustomerNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(modid = "pelnelio", value = Dist.CLIENT)
public final class CustomerScreen extends Screen {
    private final CustomerNetwork.Open request;
    /**
     * Set by the first answer, so the screen sends at most one Reply.
     */
    private boolean answered;

    public CustomerScreen(CustomerNetwork.Open request) {
        super(Component.literal("An Impatient Customer"));
        this.request = request;
    }

    public static void receive(CustomerNetwork.Open request) {
        Minecraft minecraft = Minecraft.getInstance();
        // Opens only in a world with a player, so a message arriving after leaving is ignored.
        if (minecraft.level != null && minecraft.player != null) {
            minecraft.setScreen(new CustomerScreen(request));
        }
    }

    @SubscribeEvent
    public static void command(RegisterClientCommandsEvent event) {
        // /pelnelio_test_addict asks the server for a customer event; the suffixes request a specific antic.
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("pelnelio_test_addict")
                .executes(context -> {
                    CustomerNetwork.CHANNEL.sendToServer(new CustomerNetwork.Test());
                    return 1;
                });
        String[] names = {"rant", "paranoid", "aggressive"};
        for (int index = 0; index < names.length; index++) {
            // Antic numbers start at 1: rant is 1, paranoid 2 and aggressive 3; the bare command
            // sends Test without one.
            int antic = index + 1;
            command.then(Commands.literal(names[index]).executes(context -> {
                CustomerNetwork.CHANNEL.sendToServer(new CustomerNetwork.Test(antic));
                return 1;
            }));
        }
        event.getDispatcher().register(command);
    }

    @Override
    protected void init() {
        // Centers a 300 by 220 panel, the same frame renderBackground draws; the two buttons sit
        // near its bottom.
        int left = (width - 300) / 2;
        int top = (height - 220) / 2;
        addRenderableWidget(Button.builder(Component.literal("Sell the Addict Something"), button -> answer(0))
                .bounds(left + 20, top + 157, 260, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Deny Request"), button -> answer(1))
                .bounds(left + 20, top + 184, 260, 20).build());
    }

    /**
     * Action codes: 0 sells, 1 denies, 2 means the screen was closed.
     */
    private void answer(int action) {
        if (answered) {
            return;
        }
        answered = true;
        CustomerNetwork.CHANNEL.sendToServer(new CustomerNetwork.Reply(request.nonce(), action));
        minecraft.setScreen(null);
    }

    @Override
    public void onClose() {
        answer(2);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        // Closes without a Reply when the entity is missing or not a Villager, has died, or is
        // more than 8 blocks away (64 is 8 squared).
        if (minecraft.level == null || minecraft.player == null
                || !(minecraft.level.getEntity(request.entity()) instanceof Villager villager)
                || !villager.isAlive() || villager.distanceToSqr(minecraft.player) > 64) {
            minecraft.setScreen(null);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = (width - 300) / 2;
        int top = (height - 220) / 2;
        // Grey frame with a white highlight along the top and left inner edges.
        graphics.fill(left, top, left + 300, top + 220, 0xff373737);
        graphics.fill(left + 2, top + 2, left + 298, top + 218, 0xffc6c6c6);
        graphics.fill(left + 2, top + 2, left + 298, top + 4, 0xffffffff);
        graphics.fill(left + 2, top + 2, left + 4, top + 218, 0xffffffff);
        graphics.drawString(font, title, width / 2 - font.width(title) / 2, top + 13, 0xff404040, false);

        graphics.fill(left + 12, top + 37, left + 99, top + 146, 0xff555555);
        graphics.fill(left + 14, top + 39, left + 97, top + 144, 0xff8b8b8b);
        // The preview box is drawn either way; the villager appears in it only while its entity is
        // loaded.
        if (minecraft.level != null && minecraft.level.getEntity(request.entity()) instanceof Villager villager) {
            InventoryScreen.renderEntityInInventoryFollowsMouse(graphics,
                    left + 12, top + 38, left + 98, top + 146, 42, 0.0625f, mouseX, mouseY, villager);
        }

        // floorMod keeps any line index in range, negative ones included: with five lines, 7 picks
        // 2 and -1 picks 4.
        String line = CustomerBehavior.LINES[Math.floorMod(request.line(), CustomerBehavior.LINES.length)];
        int y = top + 48;
        // Text wraps at 175 pixels, 12 pixels per line, to the right of the preview box.
        for (FormattedCharSequence wrapped : font.split(Component.literal(line), 175)) {
            graphics.drawString(font, wrapped, left + 111, y, 0xff303030, false);
            y += 12;
        }
    }
}
