// Stand-in for Mod Menu's API: what a mod's `modmenu` entrypoint implements.
package io.github.prospector.modmenu.api;

import java.util.function.Function;

import net.minecraft.client.gui.Screen;

public interface ModMenuApi {
    String getModId();

    Function<Screen, ? extends Screen> getConfigScreenFactory();
}
