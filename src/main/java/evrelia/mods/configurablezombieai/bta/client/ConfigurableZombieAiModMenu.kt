/*
 * Registers the mod with Mod Menu under the mod's ID and supplies a factory that opens the
 * settings editor.
 */
package evrelia.mods.configurablezombieai.bta.client

import io.github.prospector.modmenu.api.ModMenuApi

import java.util.function.Function

import net.minecraft.client.gui.Screen

import evrelia.mods.configurablezombieai.bta.ConfigurableZombieAi
import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore

class ConfigurableZombieAiModMenu : ModMenuApi {
    override fun getModId(): String = ConfigurableZombieAi.ID

    override fun getConfigScreenFactory(): Function<Screen, out Screen> =
        Function { parent ->
            BtaZombieAiConfigScreen(parent, BtaConfigStore.current())
        }
}
