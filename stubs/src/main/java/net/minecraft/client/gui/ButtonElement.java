// Stand-in for the game's button: a labelled box that runs its listener when clicked while enabled.
package net.minecraft.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.render.Font;

public class ButtonElement {
    public final int id;
    public final int x, y, width, height;
    public String displayString;
    public boolean enabled = true;
    private Consumer<ButtonElement> listener = button -> { };

    public ButtonElement(int id, int x, int y, int width, int height, String displayString) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = displayString;
    }

    public ButtonElement setListener(Consumer<ButtonElement> listener) {
        this.listener = listener;
        return this;
    }

    boolean contains(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Unlike the game's button, a click here plays no sound and only runs the listener.
     */
    void click() {
        listener.accept(this);
    }

    void draw(Font font) {
        font.drawElement(enabled ? "button" : "button (disabled)", displayString, x, y, width, height);
    }
}
