/*
 * Adds the `zombieai reload` command to the game's command manager. Running it rereads the
 * settings through BtaConfigStore and sends the enabled flag and view distance it now holds back
 * to whoever ran it.
 */
package evrelia.mods.configurablezombieai.bta.command

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.ArgumentBuilderLiteral

import net.minecraft.core.net.command.CommandManager
import net.minecraft.core.net.command.CommandSource

import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore

object BtaZombieAiCommands {
    /**
     * Registers `zombieai reload`, which rereads the settings file and replies with the values the
     * startup log line reports.
     */
    fun registerGlobally() {
        CommandManager.registerCommand { dispatcher ->
            dispatcher.register(
                ArgumentBuilderLiteral.literal<CommandSource>("zombieai").then(
                    ArgumentBuilderLiteral.literal<CommandSource>("reload").executes { context ->
                        val settings = BtaConfigStore.reload()
                        context.source.sendMessage(
                            "Configurable Zombie AI reloaded (enabled=${settings.modEnabled}, range=${settings.viewDistance})",
                        )
                        Command.SINGLE_SUCCESS
                    },
                ),
            )
        }
    }
}
