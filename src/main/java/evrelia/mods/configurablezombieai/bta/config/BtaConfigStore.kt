/*
 * Keeps the mod's settings in a properties file in the Fabric config directory, and keeps the last
 * loaded or saved copy in memory for cheap reads. reload reads the file, or creates it from
 * defaults if it is missing, parses each key with a per-key fallback, normalizes the result and
 * replaces the cached copy. save normalizes first, writes the file, then replaces the cached copy.
 * Every write goes to a sibling temporary file that is then moved over the target. reload and save
 * lock on the object, while current reads the volatile field without locking.
 */
package evrelia.mods.configurablezombieai.bta.config

import java.nio.charset.StandardCharsets
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.Properties

import net.fabricmc.loader.api.FabricLoader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object BtaConfigStore {
    const val VERSION = "0.1.3"

    private val logger: Logger = LoggerFactory.getLogger("configurablezombieai/config")
    /**
     * The getter runs on every access, so the loader is asked for the config directory each time
     * rather than once.
     */
    private val path: Path get() = FabricLoader.getInstance().configDir.resolve(FILE_NAME)

    /**
     * Volatile, so a value set by reload or save under the lock is seen by current() on other
     * threads; it holds DEFAULT until the first reload.
     */
    @Volatile private var settings = BtaZombieAiSettings.DEFAULT

    /**
     * JvmStatic lets Java call this as a static method; it returns the cached snapshot and never
     * touches the file.
     */
    @JvmStatic
    fun current(): BtaZombieAiSettings = settings

    @Synchronized
    fun reload(): BtaZombieAiSettings {
        val path = path
        // When the file is missing, the cache is reset to defaults and they are written out; if
        // that write throws, the exception leaves reload with the cache already set to DEFAULT.
        if (!Files.exists(path)) {
            settings = BtaZombieAiSettings.DEFAULT
            write(settings)
            return settings
        }
        settings = try {
            Files.newBufferedReader(path, StandardCharsets.UTF_8).use { reader ->
                val properties = Properties()
                properties.load(reader)
                // fromProperties already normalizes; calling normalized() again leaves an in-range
                // value unchanged.
                fromProperties(properties).normalized()
            }
        } catch (exception: Exception) {
            // Reached only when reading or loading fails as a whole, such as an I/O error or a
            // malformed escape; a bad single key never gets here because it falls back to its
            // default.
            logger.error("Could not read {}; retaining the last valid settings", path, exception)
            settings
        }
        return settings
    }

    @Synchronized
    fun save(value: BtaZombieAiSettings): BtaZombieAiSettings {
        // The file is written before the cache is replaced, so a failed write throws and leaves
        // the previous settings in effect.
        val normalized = value.normalized()
        write(normalized)
        settings = normalized
        return normalized
    }

    private fun write(value: BtaZombieAiSettings) {
        val path = path
        Files.createDirectories(path.parent)
        // The temporary file sits in the same directory, which keeps the move on one file system.
        val temporary = path.resolveSibling("$FILE_NAME.tmp")
        Files.newBufferedWriter(temporary, StandardCharsets.UTF_8).use { writer ->
            toProperties(value).store(
                writer,
                "Configurable Zombie AI for Better Than Adventure 8.0\n" +
                    "This installation-level file is authoritative on a dedicated server.",
            )
        }
        try {
            // With ATOMIC_MOVE the target is replaced in one step, so a reader sees either the old
            // file or the complete new one.
            Files.move(
                temporary,
                path,
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // A plain replacing move is used where the file system cannot move atomically.
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING)
        }
    }

    /**
     * Each missing or unparsable key takes its default; for example view_distance=abc gives 35.0,
     * and view_distance=9999 is clamped to 4096.0 by the final normalized().
     */
    internal fun fromProperties(properties: Properties): BtaZombieAiSettings {
        val fallback = BtaZombieAiSettings.DEFAULT
        return BtaZombieAiSettings(
            modEnabled = properties.booleanOrDefault("mod_enabled", fallback.modEnabled),
            ignoreLineOfSight = properties.booleanOrDefault(
                "ignore_line_of_sight",
                fallback.ignoreLineOfSight,
            ),
            disableZombieDespawn = properties.booleanOrDefault(
                "disable_zombie_despawn",
                fallback.disableZombieDespawn,
            ),
            viewDistance = properties.doubleOrDefault("view_distance", fallback.viewDistance),
            acquisitionDistanceVariability = properties.doubleOrDefault(
                "acquisition_distance_variability",
                fallback.acquisitionDistanceVariability,
            ),
            acquisitionClosestChancePercent = properties.doubleOrDefault(
                "acquisition_closest_chance_percent",
                fallback.acquisitionClosestChancePercent,
            ),
            switchEnabled = properties.booleanOrDefault("switch_enabled", fallback.switchEnabled),
            switchIntervalTicks = properties.intOrDefault(
                "switch_interval_ticks",
                fallback.switchIntervalTicks,
            ),
            switchSearchRadius = properties.doubleOrDefault(
                "switch_search_radius",
                fallback.switchSearchRadius,
            ),
            switchTargetBias = properties.doubleOrDefault("switch_target_bias", fallback.switchTargetBias),
            switchCurrentTargetBias = properties.doubleOrDefault(
                "switch_current_target_bias",
                fallback.switchCurrentTargetBias,
            ),
            switchCloserThanCurrentBias = properties.doubleOrDefault(
                "switch_closer_than_current_bias",
                fallback.switchCloserThanCurrentBias,
            ),
        ).normalized()
    }

    internal fun toProperties(value: BtaZombieAiSettings): Properties {
        // Values are normalized first so the file only ever holds in-range values; Double.toString
        // writes forms such as 35.0 that doubleOrDefault reads back unchanged.
        val normalized = value.normalized()
        return Properties().apply {
            setProperty("mod_enabled", normalized.modEnabled.toString())
            setProperty("ignore_line_of_sight", normalized.ignoreLineOfSight.toString())
            setProperty("disable_zombie_despawn", normalized.disableZombieDespawn.toString())
            setProperty("view_distance", normalized.viewDistance.toString())
            setProperty(
                "acquisition_distance_variability",
                normalized.acquisitionDistanceVariability.toString(),
            )
            setProperty(
                "acquisition_closest_chance_percent",
                normalized.acquisitionClosestChancePercent.toString(),
            )
            setProperty("switch_enabled", normalized.switchEnabled.toString())
            setProperty("switch_interval_ticks", normalized.switchIntervalTicks.toString())
            setProperty("switch_search_radius", normalized.switchSearchRadius.toString())
            setProperty("switch_target_bias", normalized.switchTargetBias.toString())
            setProperty(
                "switch_current_target_bias",
                normalized.switchCurrentTargetBias.toString(),
            )
            setProperty(
                "switch_closer_than_current_bias",
                normalized.switchCloserThanCurrentBias.toString(),
            )
        }
    }

    /**
     * Matching trims and ignores case, so " TRUE " gives true, while "yes" or "1" give the
     * fallback.
     */
    private fun Properties.booleanOrDefault(key: String, fallback: Boolean): Boolean =
        when (getProperty(key)?.trim()?.lowercase()) {
            "true" -> true
            "false" -> false
            else -> fallback
        }

    private fun Properties.doubleOrDefault(key: String, fallback: Double): Double =
        getProperty(key)?.trim()?.toDoubleOrNull() ?: fallback

    /**
     * A decimal such as "40.5" or a number beyond the Int range gives the fallback.
     */
    private fun Properties.intOrDefault(key: String, fallback: Int): Int =
        getProperty(key)?.trim()?.toIntOrNull() ?: fallback

    private const val FILE_NAME = "configurablezombieai-bta.properties"
}
