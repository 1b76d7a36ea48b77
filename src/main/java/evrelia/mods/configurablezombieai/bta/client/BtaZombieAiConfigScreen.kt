/*
 * Provides a paged editor for the zombie AI settings. Each page shows a subset of the Field
 * entries. On/off options become toggle buttons that change the draft at once. Numeric options
 * become text boxes, and these are only parsed into the draft when collectDraft runs. Changing
 * page builds a new screen that carries the collected draft and the new page index, so edits
 * survive navigation. Save normalizes and stores the draft, while Cancel returns to the parent
 * without storing. The text boxes are never added as widgets, so this class draws them, ticks them
 * and feeds them input itself.
 */
package evrelia.mods.configurablezombieai.bta.client

import net.minecraft.client.gui.ButtonElement
import net.minecraft.client.gui.Screen
import net.minecraft.client.gui.TextFieldElement

import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore
import evrelia.mods.configurablezombieai.bta.config.BtaZombieAiSettings

/**
 * draft is the working copy this screen edits. page indexes PAGES and never changes for one screen
 * instance, so changing page always replaces the screen.
 */
class BtaZombieAiConfigScreen private constructor(
    parent: Screen?,
    private var draft: BtaZombieAiSettings,
    private val page: Int,
) : Screen(parent) {
    /**
     * Holds only the numeric fields of the current page, in row order. Boolean fields never enter
     * this map, so collectDraft only re-parses numbers.
     */
    private val textFields = LinkedHashMap<Field, TextFieldElement>()

    /**
     * Public entry point: it normalizes the incoming settings and always starts on the first page.
     */
    constructor(parent: Screen?, initial: BtaZombieAiSettings) : this(
        parent,
        initial.normalized(),
        0,
    )

    /**
     * The boolean flag picks the widget: true gives an ON/OFF button and false gives a text box.
     * Each entry is served by one pair of accessors below, and the other pair falls through to its
     * else branch.
     */
    private enum class Field(
        val label: String,
        val description: String,
        val boolean: Boolean = false,
    ) {
        MOD_ENABLED("Mod enabled", "Master switch for every behavior below.", true),
        IGNORE_LOS("Ignore line of sight", "Acquire and retain players through blocks.", true),
        PREVENT_DESPAWN("Prevent zombie despawn", "Stops natural distance and age despawning.", true),
        VIEW_DISTANCE("View distance", "Detection and pathfinding range in blocks."),
        ACQUISITION_VARIABILITY(
            "Distance variability",
            "Include players this far beyond the closest.",
        ),
        CLOSEST_CHANCE("Closest-target chance", "Percent chance to choose the closest candidate."),
        SWITCH_ENABLED("Target switching", "Periodically reconsider the current player.", true),
        SWITCH_INTERVAL("Switch interval", "Ticks between weighted target lotteries."),
        SWITCH_RADIUS("Switch search radius", "Range used to find alternative players."),
        SWITCH_TARGET_BIAS("Proximity bias", "Positive values prefer nearer players."),
        SWITCH_CURRENT_BIAS("Current-target bias", "Positive values prefer keeping the target."),
        SWITCH_CLOSER_BIAS("Closer-target bias", "Positive values reward an improvement."),
        ;

        // Only the four boolean entries map to settings. Numeric entries read as false, but
        // booleanLabel and the toggle listener only ask boolean fields.
        fun getBoolean(settings: BtaZombieAiSettings): Boolean =
            when (this) {
                MOD_ENABLED -> settings.modEnabled
                IGNORE_LOS -> settings.ignoreLineOfSight
                PREVENT_DESPAWN -> settings.disableZombieDespawn
                SWITCH_ENABLED -> settings.switchEnabled
                else -> false
            }

        // Returns a changed copy. For a non-boolean entry the settings come back unchanged.
        fun setBoolean(
            settings: BtaZombieAiSettings,
            value: Boolean,
        ): BtaZombieAiSettings =
            when (this) {
                MOD_ENABLED -> settings.copy(modEnabled = value)
                IGNORE_LOS -> settings.copy(ignoreLineOfSight = value)
                PREVENT_DESPAWN -> settings.copy(disableZombieDespawn = value)
                SWITCH_ENABLED -> settings.copy(switchEnabled = value)
                else -> settings
            }

        // Supplies the starting text for a box. Boolean entries yield an empty string.
        fun numericText(settings: BtaZombieAiSettings): String =
            when (this) {
                VIEW_DISTANCE -> settings.viewDistance.toString()
                ACQUISITION_VARIABILITY -> settings.acquisitionDistanceVariability.toString()
                CLOSEST_CHANCE -> settings.acquisitionClosestChancePercent.toString()
                SWITCH_INTERVAL -> settings.switchIntervalTicks.toString()
                SWITCH_RADIUS -> settings.switchSearchRadius.toString()
                SWITCH_TARGET_BIAS -> settings.switchTargetBias.toString()
                SWITCH_CURRENT_BIAS -> settings.switchCurrentTargetBias.toString()
                SWITCH_CLOSER_BIAS -> settings.switchCloserThanCurrentBias.toString()
                else -> ""
            }

        // Text that fails to parse keeps the current value rather than throwing. For example,
        // VIEW_DISTANCE with "abc" leaves viewDistance as it was. Range checks are left to
        // normalized(), which collectDraft calls afterwards.
        fun setNumeric(
            settings: BtaZombieAiSettings,
            text: String,
        ): BtaZombieAiSettings =
            when (this) {
                VIEW_DISTANCE -> settings.copy(viewDistance = text.toDoubleOrNull() ?: settings.viewDistance)
                ACQUISITION_VARIABILITY ->
                    settings.copy(
                        acquisitionDistanceVariability = text.toDoubleOrNull() ?: settings.acquisitionDistanceVariability,
                    )
                CLOSEST_CHANCE ->
                    settings.copy(
                        acquisitionClosestChancePercent = text.toDoubleOrNull() ?: settings.acquisitionClosestChancePercent,
                    )
                // The interval is parsed as an Int, so "20.5" is rejected and the old tick count
                // stays.
                SWITCH_INTERVAL ->
                    settings.copy(switchIntervalTicks = text.toIntOrNull() ?: settings.switchIntervalTicks)
                SWITCH_RADIUS ->
                    settings.copy(switchSearchRadius = text.toDoubleOrNull() ?: settings.switchSearchRadius)
                SWITCH_TARGET_BIAS ->
                    settings.copy(switchTargetBias = text.toDoubleOrNull() ?: settings.switchTargetBias)
                SWITCH_CURRENT_BIAS ->
                    settings.copy(switchCurrentTargetBias = text.toDoubleOrNull() ?: settings.switchCurrentTargetBias)
                SWITCH_CLOSER_BIAS ->
                    settings.copy(
                        switchCloserThanCurrentBias = text.toDoubleOrNull() ?: settings.switchCloserThanCurrentBias,
                    )
                else -> settings
            }
    }

    private data class Page(val title: String, val fields: List<Field>)

    companion object {
        /**
         * Rows start at y=43 and are 35 pixels apart, so the third row (index 2) sits at 43 + 2*35
         * = 113. Within the centred 300-pixel content width, text starts at left and controls
         * start at left+190 with width 110, ending exactly at left+300.
         */
        private const val CONTENT_TOP = 43
        private const val ROW_HEIGHT = 35
        private const val CONTENT_WIDTH = 300
        /**
         * This list order is the page order used by page indexes and by the "n/size" indicator.
         * Each of the twelve Field entries appears on exactly one page.
         */
        private val PAGES =
            listOf(
                Page(
                    "General",
                    listOf(
                        Field.MOD_ENABLED,
                        Field.IGNORE_LOS,
                        Field.PREVENT_DESPAWN,
                        Field.VIEW_DISTANCE,
                    ),
                ),
                Page(
                    "Target Acquisition",
                    listOf(
                        Field.ACQUISITION_VARIABILITY,
                        Field.CLOSEST_CHANCE,
                    ),
                ),
                Page(
                    "Target Switching",
                    listOf(
                        Field.SWITCH_ENABLED,
                        Field.SWITCH_INTERVAL,
                        Field.SWITCH_RADIUS,
                    ),
                ),
                Page(
                    "Switching Weights",
                    listOf(
                        Field.SWITCH_TARGET_BIAS,
                        Field.SWITCH_CURRENT_BIAS,
                        Field.SWITCH_CLOSER_BIAS,
                    ),
                ),
            )
    }

    private val currentFields: List<Field>
        get() = PAGES[page].fields

    override fun init() {
        // Cleared first so that, if init runs again, boxes from an earlier layout do not linger
        // and get parsed by collectDraft.
        textFields.clear()
        // With a screen width of 400, left = (400-300)/2 = 50.
        val left = (width - CONTENT_WIDTH) / 2

        currentFields.forEachIndexed { index, field ->
            val y = CONTENT_TOP + index * ROW_HEIGHT
            if (field.boolean) {
                // Button ids are 100 plus the enum ordinal. For example, SWITCH_ENABLED (ordinal
                // 6) gets 106, which keeps these ids apart from the 200–205 navigation ids.
                val button =
                    ButtonElement(
                        100 + field.ordinal,
                        left + 190,
                        y + 2,
                        110,
                        20,
                        booleanLabel(field),
                    )
                button.setListener {
                    // Writes the toggle straight into draft and refreshes this button's label.
                    // Nothing is stored until Save.
                    draft = field.setBoolean(draft, !field.getBoolean(draft))
                    button.displayString = booleanLabel(field)
                }
                add(button)
            } else {
                // This box is never passed to add() and lives only in textFields. That is why
                // render, tick, keyPressed and mouseClicked forward to it by hand.
                val textField =
                    TextFieldElement(
                        this,
                        fontRenderer,
                        left + 190,
                        y + 2,
                        110,
                        20,
                        field.numericText(draft),
                        "",
                    )
                textField.setMaxStringLength(24)
                textFields[field] = textField
            }
        }

        // The navigation row sits 52 pixels above the bottom edge, and the Defaults/Cancel/Save
        // row sits 28 pixels above it.
        val navigationY = height - 52
        // Previous is left out on the first page and Next on the last, so openPage only ever
        // receives an index within PAGES.
        if (page > 0) {
            add(
                ButtonElement(
                    200,
                    width / 2 - 152,
                    navigationY,
                    74,
                    20,
                    "< Previous",
                ).setListener { openPage(page - 1) },
            )
        }
        if (page < PAGES.lastIndex) {
            add(
                ButtonElement(
                    201,
                    width / 2 + 78,
                    navigationY,
                    74,
                    20,
                    "Next >",
                ).setListener { openPage(page + 1) },
            )
        }
        // A disabled button serves as the page indicator, e.g. "2/4: Target Acquisition" for page
        // index 1.
        add(
            ButtonElement(
                202,
                width / 2 - 74,
                navigationY,
                148,
                20,
                "${page + 1}/${PAGES.size}: ${PAGES[page].title}",
            ).apply { enabled = false },
        )

        val footerY = height - 28
        add(
            ButtonElement(
                203,
                width / 2 - 152,
                footerY,
                96,
                20,
                "Defaults",
            ).setListener {
                // Replaces the screen with default values on the same page. Current edits are
                // dropped, and nothing is stored until Save is pressed on the new screen.
                mc.displayScreen(BtaZombieAiConfigScreen(parentScreen, BtaZombieAiSettings.DEFAULT, page))
            },
        )
        // Leaves without calling collectDraft or save, so edits from every page are discarded.
        add(
            ButtonElement(
                204,
                width / 2 - 48,
                footerY,
                96,
                20,
                "Cancel",
            ).setListener { mc.displayScreen(parentScreen) },
        )
        add(
            ButtonElement(
                205,
                width / 2 + 56,
                footerY,
                96,
                20,
                "Save",
            ).setListener {
                // Text box contents are folded in and normalized before storing.
                BtaConfigStore.save(collectDraft())
                mc.displayScreen(parentScreen)
            },
        )
    }

    override fun render(
        mouseX: Int,
        mouseY: Int,
        partialTick: Float,
    ) {
        // Drawing order is background, headings, row labels and descriptions, text boxes, and
        // finally the superclass render.
        renderBackground()
        drawStringCenteredShadow(fontRenderer, "Configurable Zombie AI", width / 2, 12, 0xFFFFFF)
        drawStringCenteredShadow(fontRenderer, "BTA 8.0 - ${PAGES[page].title}", width / 2, 25, 0xA0A0A0)
        val left = (width - CONTENT_WIDTH) / 2

        currentFields.forEachIndexed { index, field ->
            val y = CONTENT_TOP + index * ROW_HEIGHT
            // The label goes on the row's top line, with the grey description 12 pixels lower,
            // both starting at left.
            drawStringShadow(fontRenderer, field.label, left, y + 2, 0xFFFFFF)
            drawStringShadow(fontRenderer, field.description, left, y + 14, 0x909090)
        }

        textFields.values.forEach(TextFieldElement::drawTextBox)
        super.render(mouseX, mouseY, partialTick)
    }

    override fun tick() {
        // Advances each box's cursor counter, because the superclass does not manage these boxes.
        textFields.values.forEach(TextFieldElement::updateCursorCounter)
        super.tick()
    }

    override fun keyPressed(
        character: Char,
        keyCode: Int,
        mouseX: Int,
        mouseY: Int,
    ) {
        // Every text box receives each key before the superclass handles it.
        textFields.values.forEach { it.textboxKeyTyped(character, keyCode) }
        super.keyPressed(character, keyCode, mouseX, mouseY)
    }

    override fun mouseClicked(
        mouseX: Int,
        mouseY: Int,
        button: Int,
    ) {
        textFields.values.forEach { it.mouseClicked(mouseX, mouseY, button) }
        super.mouseClicked(mouseX, mouseY, button)
    }

    /**
     * Opening this screen does not pause the game.
     */
    override fun isPauseScreen(): Boolean = false

    /**
     * Collects typed numbers first so they carry over into the new page's screen.
     */
    private fun openPage(nextPage: Int) {
        mc.displayScreen(BtaZombieAiConfigScreen(parentScreen, collectDraft(), nextPage))
    }

    /**
     * Applies each text box of the current page to the draft in row order, then normalizes. The
     * result is written back to draft, so later toggles and page changes start from the normalized
     * values. Fields on other pages have no boxes here, so their values come only from draft.
     */
    private fun collectDraft(): BtaZombieAiSettings {
        var value = draft
        textFields.forEach { (field, textField) ->
            value = field.setNumeric(value, textField.text)
        }
        draft = value.normalized()
        return draft
    }

    private fun booleanLabel(field: Field): String = if (field.getBoolean(draft)) "ON" else "OFF"
}
