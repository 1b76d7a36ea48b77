// Stand-in for Mod Menu: its list of mods opens over the current screen, and each `modmenu`
// entrypoint's config screen opens over that list.
package io.github.prospector.modmenu;

import io.github.prospector.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Screen;

public final class ModMenu {
    private ModMenu() {
    }

    public static void openConfigScreen(Minecraft mc) {
        Screen mods = new Screen(mc.currentScreen) {
            @Override
            public void render(int mouseX, int mouseY, float partialTick) {
                drawStringCenteredShadow(fontRenderer, "Mods", width / 2, 12, 0xFFFFFF);
            }
        };
        mc.displayScreen(mods);
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            mc.displayScreen(api.getConfigScreenFactory().apply(mods));
        }
    }
}
