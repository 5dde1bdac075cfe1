// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Tooltip, with only the members the mod calls.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
    private final Component message;
    private final Component narration;

    private Tooltip(Component message, Component narration) {
        this.message = message;
        this.narration = narration;
    }

    public static Tooltip create(Component message, Component narration) { return new Tooltip(message, narration); }

    public static Tooltip create(Component message) { return new Tooltip(message, message); }

    public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) { return minecraft.font.split(message, 170); }

    /** The stand-in's view of the tooltip text. */
    @Override
    public String toString() { return message.getString(); }
}
