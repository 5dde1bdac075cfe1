// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's GuiGraphics: nothing is drawn; each call is recorded in drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    /** The stand-in's record of this frame's drawing, one entry a call, e.g. "fill 0,0,10,10 ff373737". */
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }

    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public PoseStack pose() { return pose; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    /**
     * Only records the call; Minecraft ends the buffer source's batch here, drawing what was
     * queued.
     */
    public void flush() { drawn.add("flush"); }

    /** How many recorded calls start with the given word ("fill", "gradient", "blit", "text", "item", "tooltip", "entity", "background"). */
    public int count(String kind) {
        int n = 0;
        for (String entry : drawn) if (entry.equals(kind) || entry.startsWith(kind + " ")) n++;
        return n;
    }

    private static String text(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) { fill(minX, minY, maxX, maxY, 0, color); }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        // The z level is ignored, and nothing is drawn.
        drawn.add("fill " + minX + "," + minY + "," + maxX + "," + maxY + " " + Integer.toHexString(color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        drawn.add("gradient " + x1 + "," + y1 + "," + x2 + "," + y2 + " " + Integer.toHexString(colorFrom) + " " + Integer.toHexString(colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        // The color and the shadow are left out of the record.
        drawn.add("text " + x + "," + y + " " + text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, text(text), x, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        blit(atlasLocation, x, y, (float) uOffset, (float) vOffset, uWidth, vHeight, 256, 256);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        // The texture size is ignored.
        drawn.add("blit " + atlasLocation + " " + x + "," + y + " " + (int) uOffset + "," + (int) vOffset + " " + width + "x" + height);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add("blit " + sprite + " " + x + "," + y + " 0,0 " + width + "x" + height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("item " + x + "," + y + " " + stack.getCount() + " " + stack.getItem());
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> tooltipLines, int mouseX, int mouseY) {
        List<String> lines = new ArrayList<>();
        for (FormattedCharSequence line : tooltipLines) lines.add(text(line));
        drawn.add("tooltip " + mouseX + "," + mouseY + " " + String.join("\n", lines));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawn.add("tooltip " + mouseX + "," + mouseY + " " + text.getString());
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Records only the hover name; Minecraft shows the item's whole tooltip, with all its
        // lines.
        drawn.add("tooltip " + mouseX + "," + mouseY + " " + stack.getHoverName().getString());
    }
}
