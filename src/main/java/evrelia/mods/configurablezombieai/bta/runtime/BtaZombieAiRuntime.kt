/*
 * Decides whether the settings from BtaConfigStore.current() replace vanilla target range,
 * line-of-sight checks and despawning for a zombie, and picks which attackable player it targets.
 * Settings are read afresh on every call, so nothing is cached here. Initial and switch selection
 * both gather candidates through players, which keeps living players in hostile-mob game modes,
 * checks visibility unless line of sight is ignored, and sorts them by distance. Switch selection
 * scores each candidate with exponential biases and draws one through weightedPick.
 */
package evrelia.mods.configurablezombieai.bta.runtime

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.random.Random
import net.minecraft.core.entity.Entity
import net.minecraft.core.entity.monster.MobZombie
import net.minecraft.core.entity.player.Player
import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore
import evrelia.mods.configurablezombieai.bta.config.BtaZombieAiSettings

/**
 * Server-side zombie targeting, line-of-sight and despawn decisions driven by
 * the current [BtaZombieAiSettings].
 */
object BtaZombieAiRuntime {

    /**
     * Tolerance for distance comparisons, so distances this close count as ties.
     */
    private const val EPSILON = 1.0e-6

    @JvmStatic
    fun isEnabled(zombie: MobZombie): Boolean = BtaConfigStore.current().modEnabled && !zombie.world.isClientSide

    @JvmStatic
    fun targetRange(zombie: MobZombie, vanillaRange: Float): Float {
        val settings = BtaConfigStore.current()
        // The configured view distance applies only on the server with the mod enabled; otherwise
        // the vanilla range is returned unchanged.
        return if (settings.modEnabled && !zombie.world.isClientSide) settings.viewDistance.toFloat() else vanillaRange
    }

    @JvmStatic
    fun shouldBypassLineOfSight(zombie: MobZombie, entity: Entity): Boolean {
        // Non-player entities never bypass line of sight.
        val player = entity as? Player ?: return false
        val settings = BtaConfigStore.current()
        // Comparing squared distances avoids a square root; a viewDistance of 16 admits
        // distanceToSqr up to 256.
        return !zombie.world.isClientSide && settings.modEnabled && settings.ignoreLineOfSight &&
            isAttackable(player) && zombie.distanceToSqr(player) <= settings.viewDistance * settings.viewDistance
    }

    @JvmStatic
    fun shouldPreventDespawn(zombie: MobZombie): Boolean {
        val settings = BtaConfigStore.current()
        return !zombie.world.isClientSide && settings.modEnabled && settings.disableZombieDespawn
    }

    @JvmStatic
    fun selectInitialTarget(zombie: MobZombie): Player? {
        val settings = BtaConfigStore.current()
        if (!settings.modEnabled) return null
        val candidates = players(zombie, settings.viewDistance, settings)
        if (candidates.isEmpty()) return null

        val closestDistance = candidates.first().distance
        // The window is measured from the nearest candidate: nearest at 5.0 with variability 3
        // keeps players up to 8.0.
        val pool = candidates.filter { it.distance <= closestDistance + settings.acquisitionDistanceVariability + EPSILON }
        val closest = pool.filter { abs(it.distance - closestDistance) <= EPSILON }
        val others = pool.filter { it.distance - closestDistance > EPSILON }
        // With no farther player in the window, the choice is uniform among those tied at the
        // nearest distance.
        if (others.isEmpty()) return closest.randomOrNull(Random.Default)?.player

        // A uniform draw in [0, 100) against the percent: 70 picks the nearest group about 70% of
        // the time, otherwise a random farther player from the window.
        val chooseClosest = Random.Default.nextDouble(100.0) < settings.acquisitionClosestChancePercent
        return (if (chooseClosest) closest else others).randomOrNull(Random.Default)?.player
    }

    @JvmStatic
    fun selectSwitchTarget(zombie: MobZombie): Player? {
        val settings = BtaConfigStore.current()
        if (zombie.world.isClientSide || !settings.modEnabled || !settings.switchEnabled) return null
        val current = zombie.getTarget() as? Player ?: return null
        if (!isAttackable(current)) return null
        // Adding the entity id offsets the check between zombies: interval 20, tick 35 and id 5
        // give 40 % 20 = 0, so this zombie evaluates now.
        if ((zombie.tickCount + zombie.id) % settings.switchIntervalTicks != 0) return null

        val candidates = players(zombie, settings.switchSearchRadius, settings).toMutableList()
        // The current target stays a candidate even beyond the switch radius or out of sight,
        // provided it is within viewDistance.
        if (candidates.none { it.player.id == current.id } && zombie.distanceToSqr(current) <= settings.viewDistance * settings.viewDistance) {
            candidates.add(Candidate(current, zombie.distanceTo(current)))
        }
        if (candidates.isEmpty()) return null

        val currentDistance = zombie.distanceTo(current)
        val closestDistance = candidates.minOf { it.distance }
        val farthestDistance = candidates.maxOf { it.distance }
        // proximity runs from 1 for the nearest to 0 for the farthest; relative is positive when
        // the candidate is nearer than the current target, e.g. current 10, candidate 6 gives 0.4.
        return weightedPick(candidates) { candidate ->
            val proximity = if (farthestDistance - closestDistance <= EPSILON) 1.0 else
                1.0 - ((candidate.distance - closestDistance) / (farthestDistance - closestDistance)).coerceIn(0.0, 1.0)
            val relative = ((currentDistance - candidate.distance) / max(currentDistance, 1.0)).coerceIn(-1.0, 1.0)
            /*
             * Each bias scales its term exponentially; a bias of zero leaves
             * that term neutral.
             */
            exp(settings.switchTargetBias * proximity) *
                exp(settings.switchCloserThanCurrentBias * relative) *
                (if (candidate.player.id == current.id) exp(settings.switchCurrentTargetBias) else 1.0)
        }?.player
    }

    private fun players(zombie: MobZombie, range: Double, settings: BtaZombieAiSettings): List<Candidate> =
        zombie.world.getPlayersWithinRange(zombie.x, zombie.y, zombie.z, range)
            .asSequence()
            .filter(::isAttackable)
            .filter { settings.ignoreLineOfSight || zombie.canEntityBeSeen(it) }
            .map { Candidate(it, zombie.distanceTo(it)) }
            .sortedBy(Candidate::distance)
            .toList()

    // Picks a candidate with probability proportional to its weight; non-finite or negative weights count as zero.
    private fun weightedPick(candidates: List<Candidate>, weight: (Candidate) -> Double): Candidate? {
        val weighted = candidates.map { it to weight(it).takeIf(Double::isFinite).orZero().coerceAtLeast(0.0) }
        val total = weighted.sumOf { it.second }
        // When every weight is zero, the pick is uniform.
        if (total <= EPSILON) return candidates.randomOrNull(Random.Default)
        // Subtracting weights walks cumulative ranges: weights 1 and 3 with cursor 2.5 leave 1.5,
        // then −1.5, so the second wins.
        var cursor = Random.Default.nextDouble(total)
        for ((candidate, candidateWeight) in weighted) {
            cursor -= candidateWeight
            if (cursor <= 0.0) return candidate
        }
        // Covers floating-point rounding leaving the cursor slightly positive after the loop.
        return weighted.lastOrNull()?.first
    }

    private fun Double?.orZero(): Double = this ?: 0.0

    private fun isAttackable(player: Player): Boolean =
        player.isAlive && player.gamemode.hasHostileMobs()

    private data class Candidate(val player: Player, val distance: Double)
}
