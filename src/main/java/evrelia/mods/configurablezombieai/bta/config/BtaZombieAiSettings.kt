/*
 * Holds the zombie AI options as one immutable value with built-in defaults. normalized() returns
 * a copy in which every numeric field is clamped to a fixed range and any non-finite double is
 * replaced by its default, while the boolean fields pass through unchanged.
 */
package evrelia.mods.configurablezombieai.bta.config

data class BtaZombieAiSettings(
    val modEnabled: Boolean = true,
    val ignoreLineOfSight: Boolean = false,
    val disableZombieDespawn: Boolean = false,
    val viewDistance: Double = 35.0,
    val acquisitionDistanceVariability: Double = 0.0,
    val acquisitionClosestChancePercent: Double = 100.0,
    val switchEnabled: Boolean = false,
    val switchIntervalTicks: Int = 40,
    val switchSearchRadius: Double = 16.0,
    val switchTargetBias: Double = 0.0,
    val switchCurrentTargetBias: Double = 1.0,
    val switchCloserThanCurrentBias: Double = 1.5,
) {
    /**
     * The finite check runs before clamping because coerceIn passes NaN through, and so that
     * infinity takes the default rather than a bound. For example NaN or +Infinity in viewDistance
     * gives 35.0, 0.5 gives 1.0, a switchIntervalTicks of 0 gives 1, and a chance of 150 gives
     * 100.
     */
    fun normalized(): BtaZombieAiSettings = copy(
        viewDistance = viewDistance.finiteOr(DEFAULT.viewDistance).coerceIn(MIN_DISTANCE, MAX_DISTANCE),
        acquisitionDistanceVariability = acquisitionDistanceVariability.finiteOr(
            DEFAULT.acquisitionDistanceVariability,
        ).coerceIn(0.0, MAX_DISTANCE),
        acquisitionClosestChancePercent = acquisitionClosestChancePercent.finiteOr(
            DEFAULT.acquisitionClosestChancePercent,
        ).coerceIn(0.0, 100.0),
        switchIntervalTicks = switchIntervalTicks.coerceIn(MIN_SWITCH_INTERVAL, MAX_SWITCH_INTERVAL),
        switchSearchRadius = switchSearchRadius.finiteOr(DEFAULT.switchSearchRadius)
            .coerceIn(MIN_DISTANCE, MAX_DISTANCE),
        switchTargetBias = switchTargetBias.finiteOr(DEFAULT.switchTargetBias).coerceIn(MIN_BIAS, MAX_BIAS),
        switchCurrentTargetBias = switchCurrentTargetBias.finiteOr(
            DEFAULT.switchCurrentTargetBias,
        ).coerceIn(MIN_BIAS, MAX_BIAS),
        switchCloserThanCurrentBias = switchCloserThanCurrentBias.finiteOr(
            DEFAULT.switchCloserThanCurrentBias,
        ).coerceIn(MIN_BIAS, MAX_BIAS),
    )

    companion object {
        // JvmField exposes this as a static field to Java; every default already lies inside the
        // ranges that normalized() enforces.
        @JvmField
        val DEFAULT = BtaZombieAiSettings()

        // These bounds are shared by viewDistance and switchSearchRadius, while
        // acquisitionDistanceVariability uses 0.0 as its lower bound with MAX_DISTANCE as its
        // upper bound.
        const val MIN_DISTANCE = 1.0
        const val MAX_DISTANCE = 4096.0
        const val MIN_SWITCH_INTERVAL = 1
        const val MAX_SWITCH_INTERVAL = 12_000
        const val MIN_BIAS = -20.0
        const val MAX_BIAS = 20.0

        private fun Double.finiteOr(fallback: Double): Double =
            if (isFinite()) this else fallback
    }
}
