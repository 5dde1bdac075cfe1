// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FormattedCharSink, with only the members the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int positionInCurrentSequence, Style style, int codePoint);
}
