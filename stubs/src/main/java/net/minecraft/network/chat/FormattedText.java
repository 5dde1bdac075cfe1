// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FormattedText, with only the members the mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) { return () -> text; }
}
