/*
 * Checks the settings store against the real file in the loader's config folder. It covers a first
 * start writing defaults, a hand-edited file parsed key by key, save clamping values and becoming
 * current, an unreadable file keeping the last settings, and the reload command's reply collected
 * from a lambda command source.
 */
package evrelia.mods.configurablezombieai.bta

import java.nio.file.Files
import java.util.Properties

import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.core.net.command.CommandManager

import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore
import evrelia.mods.configurablezombieai.bta.config.BtaZombieAiSettings

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConfigTest {
    private fun loadMod() =
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer::class.java).forEach(ModInitializer::onInitialize)

    /**
     * The file is read back with java.util.Properties, so keys and values are checked as that
     * format parses them.
     */
    private fun storedProperties() = Properties().apply { Files.newBufferedReader(settingsFile).use(::load) }

    private fun reload(): List<String> {
        val replies = mutableListOf<String>()
        // The lambda is the command source, so every reply is collected in the order it was sent.
        CommandManager.execute("zombieai reload") { replies += it }
        return replies
    }

    @Test
    fun `loading the mod writes the default settings file, registers the command and logs enabled and range`() {
        Files.deleteIfExists(settingsFile)
        // The startup line goes to standard error, so that stream is the one captured.
        val log = captured(error = true) { loadMod() }
        assertTrue(log.contains("initialized for Better Than Adventure (enabled=true, range=35.0)"), log)
        assertEquals(BtaZombieAiSettings.DEFAULT, BtaConfigStore.current())
        assertEquals("35.0", storedProperties().getProperty("view_distance"))
        assertEquals(listOf("Configurable Zombie AI reloaded (enabled=true, range=35.0)"), reload())
    }

    @Test
    fun `a hand-edited file is read key by key, falling back or clamping each bad value`() {
        Files.writeString(
            settingsFile,
            """
            disable_zombie_despawn = True
            ignore_line_of_sight=yes
            view_distance=9000
            acquisition_closest_chance_percent=abc
            switch_interval_ticks=40.5
            switch_target_bias=-3.5
            """.trimIndent(),
        )
        // Key by key: `True` gives true, so case does not matter, and spaces around = are allowed.
        // `yes` falls back to the default, 9000 clamps to 4096.0, and `abc` and 40.5 (not a whole
        // tick count) fall back to defaults. The negative bias -3.5 is kept.
        assertEquals(
            BtaZombieAiSettings.DEFAULT.copy(disableZombieDespawn = true, viewDistance = 4096.0, switchTargetBias = -3.5),
            BtaConfigStore.reload(),
        )
    }

    @Test
    fun `save writes the file and becomes current, and an unreadable file keeps the last valid settings`() {
        val saved = BtaConfigStore.save(BtaZombieAiSettings.DEFAULT.copy(viewDistance = 0.5, switchEnabled = true))
        // 0.5 is below the lowest allowed view distance, so save clamps it to 1.0 and returns the
        // clamped settings.
        assertEquals(1.0, saved.viewDistance)
        assertEquals(saved, BtaConfigStore.current())
        assertEquals("1.0", storedProperties().getProperty("view_distance"))
        assertEquals("true", storedProperties().getProperty("switch_enabled"))

        Files.writeString(settingsFile, "view_distance=\\uZZZZ")
        assertEquals(saved, BtaConfigStore.reload())
    }

    @Test
    fun `zombieai reload applies the edited file and replies with its values`() {
        loadMod()
        Files.writeString(settingsFile, "mod_enabled=false\nview_distance=50")
        // The reply already shows the file's values, with 50 printed as 50.0, and they stay
        // current afterwards.
        assertEquals(listOf("Configurable Zombie AI reloaded (enabled=false, range=50.0)"), reload())
        assertEquals(50.0, BtaConfigStore.current().viewDistance)
    }
}
