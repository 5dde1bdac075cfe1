// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Font: text widths (6 px a glyph, 4 a space) and line wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * These are fixed advances; Minecraft reads each glyph's width from the font and adds one
     * pixel for bold.
     */
    private static int glyph(int codePoint) { return codePoint == ' ' ? 4 : 6; }

    public int width(String text) {
        if (text == null) return 0;
        return text.codePoints().map(Font::glyph).sum();
    }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += glyph(codePoint);
            return true;
        });
        return width[0];
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            width += glyph(codePoint);
            if (width > maxWidth) return text.substring(0, i);
            i += Character.charCount(codePoint);
        }
        return text;
    }

    /** Wraps at spaces (or inside a word longer than the line) so each line fits maxWidth. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth || line.isEmpty() && width(word) <= maxWidth) {
                    line = joined;
                    continue;
                }
                // Lines are built with Style.EMPTY, so styles are lost, unlike Minecraft, which
                // carries each span's style into the split lines.
                if (!line.isEmpty()) lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
                line = word;
                while (width(line) > maxWidth) {
                    String head = plainSubstrByWidth(line, maxWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(FormattedCharSequence.forward(head, Style.EMPTY));
                    line = line.substring(head.length());
                }
            }
            lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }
        return lines;
    }
}
