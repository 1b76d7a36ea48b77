/*
 * Runs the stub start with scripted standard input and checks what it prints. The run must create
 * the settings file, make a zombie target a player 20 blocks away with a path, and get a reply
 * from the reload command. The menu must render and the unknown line must be reported.
 */
package evrelia.mods.configurablezombieai.bta

import java.io.ByteArrayInputStream
import java.nio.file.Files

import net.minecraft.client.Start

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `the start loads the mod and plays typed lines`() {
        Files.deleteIfExists(settingsFile)
        val original = System.`in`
        System.setIn(ByteArrayInputStream("player alice 20 64 0\nzombie 0 64 0\ntick\n/zombieai reload\nmenu\nfly\n".toByteArray()))
        val output = try {
            captured { Start.main(emptyArray()) }
        } finally {
            System.setIn(original)
        }
        assertTrue(Files.exists(settingsFile))
        assertTrue(Regex("zombie \\d+ at 0.0 64.0 0.0: target alice, path yes").containsMatchIn(output), output)
        assertTrue(output.contains("Configurable Zombie AI reloaded (enabled=true, range=35.0)"), output)
        assertTrue(output.contains("button (disabled) \"1/4: General\""), output)
        assertTrue(output.contains("Unknown line \"fly\""), output)
    }
}
