/*
 * Drives the mod's config screen as a player would, using the ModMenu stub and a client with no
 * window. Each render is captured as printed lines, and clicks and keystrokes go to positions read
 * from those lines. One test covers opening from the stored settings, edits kept across pages,
 * Defaults, Cancel returning to the mod list without saving, and Save writing the file.
 */
package evrelia.mods.configurablezombieai.bta

import io.github.prospector.modmenu.ModMenu

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.TextFieldElement

import evrelia.mods.configurablezombieai.bta.client.BtaZombieAiConfigScreen
import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore
import evrelia.mods.configurablezombieai.bta.config.BtaZombieAiSettings

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConfigScreenTest {
    private val mc = Minecraft()

    /**
     * Each printed line names the element kind and its quoted text and ends with `at x,y`, for
     * example `field "40.0" at x,y`, which position() parses.
     */
    private fun drawn(): List<String> = captured { mc.currentScreen.render(0, 0, 0f) }.lines()

    private fun position(line: String): Pair<Int, Int> =
        Regex("at (\\d+),(\\d+)").find(line)!!.destructured.let { (x, y) -> x.toInt() to y.toInt() }

    /** What is drawn in the row of [label], a row's label, or the element drawn with [label]. */
    private fun control(label: String): String {
        val lines = drawn()
        val line = lines.first { it.contains("\"$label\"") }
        return if (line.startsWith("text")) {
            lines.first { !it.startsWith("text") && position(it).second == position(line).second }
        } else {
            line
        }
    }

    private fun click(label: String) {
        val (x, y) = position(control(label))
        // One pixel inside the control's top-left corner counts as a hit on it, and button 0 is
        // the left button.
        mc.currentScreen.mouseClicked(x + 1, y + 1, 0)
    }

    private fun type(label: String, text: String) {
        click(label)
        // The 24 backspaces only clear fields whose text is at most 24 characters long. Longer
        // text would leave a prefix in front of what is typed next.
        repeat(24) { mc.currentScreen.keyPressed('\b', TextFieldElement.KEY_BACKSPACE, 0, 0) }
        text.forEach { mc.currentScreen.keyPressed(it, 0, 0, 0) }
    }

    @Test
    fun `the config screen opens from the stored settings, keeps edits across pages, and cancels or saves`() {
        BtaConfigStore.save(BtaZombieAiSettings.DEFAULT.copy(viewDistance = 40.0))
        ModMenu.openConfigScreen(mc)
        val parent = mc.currentScreen.parentScreen
        assertTrue(drawn().any { it.contains("\"1/4: General\"") })
        assertTrue(control("View distance").startsWith("field \"40.0\""))

        click("Ignore line of sight")
        assertTrue(control("Ignore line of sight").startsWith("button \"ON\""))
        type("View distance", "50")
        click("Next >")
        // The text abc does not parse; when the page is revisited below, the field shows 0.0.
        type("Distance variability", "abc")
        type("Closest-target chance", "75")
        click("Next >")
        click("< Previous")
        assertTrue(control("Distance variability").startsWith("field \"0.0\""))
        click("< Previous")
        assertTrue(control("View distance").startsWith("field \"50.0\""))

        click("Defaults")
        // Defaults restores DEFAULT, whose view distance is 35.0.
        assertTrue(control("View distance").startsWith("field \"35.0\""))
        click("Cancel")
        assertSame(parent, mc.currentScreen)
        // Cancel dropped every edit: the store still holds the 40.0 saved at the start.
        assertEquals(40.0, BtaConfigStore.current().viewDistance)

        // A fresh screen reads the stored settings again, so the edits are redone before Save.
        ModMenu.openConfigScreen(mc)
        click("Ignore line of sight")
        type("View distance", "50")
        click("Next >")
        type("Closest-target chance", "75")
        click("Save")
        // Every other value matches DEFAULT because the stored settings differed from it only in
        // view distance, and that was retyped to 50.
        val saved = BtaZombieAiSettings.DEFAULT.copy(ignoreLineOfSight = true, viewDistance = 50.0, acquisitionClosestChancePercent = 75.0)
        assertEquals(saved, BtaConfigStore.current())
        // reload rereads the file, so this shows Save wrote it as well as making it current.
        assertEquals(saved, BtaConfigStore.reload())
        assertTrue(mc.currentScreen !is BtaZombieAiConfigScreen)
    }
}
