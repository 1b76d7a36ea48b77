// Stand-in for the game's renderer: drawing prints each string and element with its position.
package net.minecraft.client.render;

public class Font {
    public int getStringWidth(String text) {
        return text.length() * 6;
    }

    public void drawString(String text, int x, int y, int color) {
        System.out.printf("text \"%s\" at %d,%d%n", text, x, y);
    }

    public void drawElement(String kind, String text, int x, int y, int width, int height) {
        System.out.printf("%s \"%s\" at %d,%d %dx%d%n", kind, text, x, y, width, height);
    }
}
