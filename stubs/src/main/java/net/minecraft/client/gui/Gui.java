// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Gui (as NeoForge 21.1 patches it): the HUD's layers between RenderGuiEvent.Pre and Post.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private final Minecraft minecraft;
    /** Of the vanilla layers, only the action bar's message and the chat draw in the stand-in; mods' layers are added by RegisterGuiLayersEvent. */
    private final GuiLayerManager layerManager = new GuiLayerManager();
    private final net.minecraft.client.gui.components.ChatComponent chat;
    private net.minecraft.network.chat.Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new net.minecraft.client.gui.components.ChatComponent(minecraft);
        for (ResourceLocation name : new ResourceLocation[]{VanillaGuiLayers.CAMERA_OVERLAYS, VanillaGuiLayers.CROSSHAIR,
                VanillaGuiLayers.HOTBAR, VanillaGuiLayers.JUMP_METER, VanillaGuiLayers.EXPERIENCE_BAR, VanillaGuiLayers.PLAYER_HEALTH,
                VanillaGuiLayers.ARMOR_LEVEL, VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.SELECTED_ITEM_NAME,
                VanillaGuiLayers.EFFECTS, VanillaGuiLayers.BOSS_OVERLAY, VanillaGuiLayers.SLEEP_OVERLAY, VanillaGuiLayers.DEBUG_OVERLAY,
                VanillaGuiLayers.SCOREBOARD_SIDEBAR, VanillaGuiLayers.OVERLAY_MESSAGE, VanillaGuiLayers.TITLE, VanillaGuiLayers.CHAT,
                VanillaGuiLayers.TAB_LIST, VanillaGuiLayers.SUBTITLE_OVERLAY, VanillaGuiLayers.SAVING_INDICATOR}) {
            layerManager.add(name, (guiGraphics, deltaTracker) -> {
                // Drawn in plain white with no fade, and animateColor is ignored; Minecraft fades
                // the message out and can cycle its color.
                if (name == VanillaGuiLayers.OVERLAY_MESSAGE && overlayMessageTime > 0) {
                    guiGraphics.drawCenteredString(minecraft.font, overlayMessage, guiGraphics.guiWidth() / 2, guiGraphics.guiHeight() - 68, 0xFFFFFF);
                }
                if (name == VanillaGuiLayers.CHAT) chat.render(guiGraphics);
            });
        }
    }

    /** The action bar's message, shown for 60 ticks. */
    public void setOverlayMessage(net.minecraft.network.chat.Component message, boolean animateColor) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public net.minecraft.client.gui.components.ChatComponent getChat() { return chat; }

    public void tick(boolean paused) {
        // Counts down even while paused; Minecraft's Gui ticks the message only when the game is
        // not paused.
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, deltaTracker)).isCanceled()) {
            layerManager.render(guiGraphics, deltaTracker);
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, deltaTracker));
    }
}
