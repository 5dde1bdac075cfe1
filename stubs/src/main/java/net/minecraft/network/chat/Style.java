// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Style: the formats applied to a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) { this.formats = formats; }

    /**
     * Formats only accumulate; Minecraft replaces the colour and clears on RESET.
     */
    public Style applyFormat(ChatFormatting format) {
        Set<ChatFormatting> next = EnumSet.noneOf(ChatFormatting.class);
        next.addAll(formats);
        next.add(format);
        return new Style(next);
    }

    public Style withColor(ChatFormatting format) { return applyFormat(format); }

    public Style withItalic(Boolean italic) { return italic != null && italic ? applyFormat(ChatFormatting.ITALIC) : this; }

    public Style withBold(Boolean bold) { return bold != null && bold ? applyFormat(ChatFormatting.BOLD) : this; }

    public boolean has(ChatFormatting format) { return formats.contains(format); }
}
