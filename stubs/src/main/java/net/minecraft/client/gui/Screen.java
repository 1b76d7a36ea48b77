// Stand-in for the game's screen: it lays out on display, draws its buttons and hands them clicks.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.Font;

public class Screen {
    protected Minecraft mc;
    protected Font fontRenderer;
    public int width;
    public int height;
    public final Screen parentScreen;
    private final List<ButtonElement> buttons = new ArrayList<>();

    public Screen(Screen parentScreen) {
        this.parentScreen = parentScreen;
    }

    public void init(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.fontRenderer = mc.font;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    public void init() {
    }

    protected void add(ButtonElement button) {
        buttons.add(button);
    }

    public void render(int mouseX, int mouseY, float partialTick) {
        for (ButtonElement button : buttons) {
            button.draw(fontRenderer);
        }
    }

    /**
     * Empty in this stub, while the game's screen draws a darkened or dirt background here.
     */
    public void renderBackground() {
    }

    /**
     * This stub draws no shadow and passes the text straight to the font.
     */
    public void drawStringShadow(Font font, String text, int x, int y, int color) {
        font.drawString(text, x, y, color);
    }

    public void drawStringCenteredShadow(Font font, String text, int x, int y, int color) {
        font.drawString(text, x - font.getStringWidth(text) / 2, y, color);
    }

    public void tick() {
    }

    public void keyPressed(char character, int keyCode, int mouseX, int mouseY) {
    }

    /** The first enabled button under a left click runs its listener. */
    public void mouseClicked(int mouseX, int mouseY, int button) {
        for (ButtonElement element : buttons) {
            if (button == 0 && element.enabled && element.contains(mouseX, mouseY)) {
                element.click();
                return;
            }
        }
    }

    public boolean isPauseScreen() {
        return true;
    }
}
