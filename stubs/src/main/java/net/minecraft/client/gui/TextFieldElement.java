// Stand-in for the game's text field: a click focuses it, the focused one takes typed characters
// and backspace (key code 14), up to its maximum length.
package net.minecraft.client.gui;

import net.minecraft.client.render.Font;

public class TextFieldElement {
    public static final int KEY_BACKSPACE = 14;

    private final Font font;
    private final int x, y, width, height;
    private String text;
    private int maxStringLength = 32;
    private boolean focused;

    public TextFieldElement(Screen parent, Font font, int x, int y, int width, int height, String text,
            String placeholder) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMaxStringLength(int maxStringLength) {
        this.maxStringLength = maxStringLength;
    }

    public void mouseClicked(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void textboxKeyTyped(char character, int keyCode) {
        if (!focused) {
            return;
        }
        if (keyCode == KEY_BACKSPACE) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (character >= ' ' && text.length() < maxStringLength) {
            text += character;
        }
    }

    /** The stand-in draws no cursor, so there is no blink to time. */
    public void updateCursorCounter() {
    }

    public void drawTextBox() {
        font.drawElement(focused ? "field (focused)" : "field", text, x, y, width, height);
    }
}
