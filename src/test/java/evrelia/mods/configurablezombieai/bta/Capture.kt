/*
 * Shared test helpers: where the mod's settings file sits in the loader's config folder, and a way
 * to capture what a block prints.
 */
package evrelia.mods.configurablezombieai.bta

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

import net.fabricmc.loader.api.FabricLoader

internal val settingsFile: Path
    get() = FabricLoader.getInstance().configDir.resolve("configurablezombieai-bta.properties")

/** What the block prints to standard output, or to standard error when [error] is set. */
internal fun captured(error: Boolean = false, block: () -> Unit): String {
    val buffer = ByteArrayOutputStream()
    val original = if (error) System.err else System.out
    // Autoflush sends each println to the buffer at once. The finally block puts the original
    // stream back even when the block throws, so a failing test leaves output working.
    val stream = PrintStream(buffer, true)
    if (error) System.setErr(stream) else System.setOut(stream)
    try {
        block()
    } finally {
        if (error) System.setErr(original) else System.setOut(original)
    }
    return buffer.toString()
}
