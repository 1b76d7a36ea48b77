// Stand-in for the game's client: a fixed 400x300 window, its font and the screen on display.
package net.minecraft.client;

import net.minecraft.client.gui.Screen;
import net.minecraft.client.render.Font;

public class Minecraft {
    public final int width = 400;
    public final int height = 300;
    public final Font font = new Font();
    public Screen currentScreen;

    public void displayScreen(Screen screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
