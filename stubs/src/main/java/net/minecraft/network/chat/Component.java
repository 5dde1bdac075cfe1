// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Component: chat text (literal or a translation key with arguments).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    String getString();

    Style getStyle();

    java.util.List<Component> getSiblings();

    MutableComponent copy();

    default MutableComponent plainCopy() { return copy(); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
