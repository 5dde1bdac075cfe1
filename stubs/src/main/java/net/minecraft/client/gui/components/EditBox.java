// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's EditBox: a text value with a length limit, a filter and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget implements Renderable {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean isEditable = true;
    private Consumer<String> responder;
    /**
     * The default filter passes null, unlike Minecraft's, which rejects it so setValue(null) does
     * nothing; here that call throws at the length check.
     */
    private Predicate<String> filter = text -> true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            onValueChange(text);
        }
    }

    public String getValue() { return value; }

    /** Inserts at the end (the stand-in's cursor stays at the end), within the length limit and the filter. */
    public void insertText(String textToWrite) {
        String inserted = value + textToWrite;
        if (inserted.length() > maxLength) inserted = inserted.substring(0, maxLength);
        if (filter.test(inserted)) {
            value = inserted;
            onValueChange(value);
        }
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isVisible() || !isFocused() || !isEditable) return false;
        // Any character is inserted here; Minecraft first refuses characters not allowed in chat,
        // such as control characters, and returns false.
        insertText(Character.toString(codePoint));
        return true;
    }

    public void setFilter(Predicate<String> validator) { this.filter = validator; }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setEditable(boolean enabled) { this.isEditable = enabled; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean isVisible) { this.visible = isVisible; }

    public void setHint(Component hint) { this.hint = hint; }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? -1 : 0xFFA0A0A0);
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        if (value.isEmpty() && hint != null) guiGraphics.drawString(font, hint, getX() + 4, getY() + (height - 8) / 2, 0xFF808080);
        else guiGraphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
    }
}
