/*
 * Sets the mod up at startup: it loads the stored settings, registers the commands globally, and
 * then logs the version together with the loaded enabled flag and range.
 */
package evrelia.mods.configurablezombieai.bta

import net.fabricmc.api.ModInitializer

import evrelia.mods.configurablezombieai.bta.command.BtaZombieAiCommands
import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore

import org.slf4j.LoggerFactory

object ConfigurableZombieAi : ModInitializer {
    const val ID = "configurablezombieai"

    private val logger = LoggerFactory.getLogger(ID)

    override fun onInitialize() {
        // The log line reports the settings returned by this reload, not a later read.
        val settings = BtaConfigStore.reload()
        BtaZombieAiCommands.registerGlobally()
        logger.info(
            "Configurable Zombie AI {} initialized for Better Than Adventure (enabled={}, range={})",
            BtaConfigStore.VERSION,
            settings.modEnabled,
            settings.viewDistance,
        )
    }
}
