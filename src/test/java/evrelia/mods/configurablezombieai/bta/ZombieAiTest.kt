/*
 * Exercises the mod's zombie targeting in a stub world that is ticked by hand. It covers picks
 * beyond 16 blocks, first-target rules, sight through blocks, despawning, path length and
 * switching targets. Each test saves the settings it needs through BtaConfigStore before ticking,
 * since saving makes them current at once.
 */
package evrelia.mods.configurablezombieai.bta

import net.minecraft.core.entity.Entity
import net.minecraft.core.entity.monster.MobMonster
import net.minecraft.core.entity.monster.MobZombie
import net.minecraft.core.entity.player.Player
import net.minecraft.core.player.gamemode.Gamemode
import net.minecraft.core.world.World

import evrelia.mods.configurablezombieai.bta.config.BtaConfigStore
import evrelia.mods.configurablezombieai.bta.config.BtaZombieAiSettings

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ZombieAiTest {
    private val world = World(false)

    private fun settings(value: BtaZombieAiSettings = BtaZombieAiSettings.DEFAULT) {
        // save writes the file and makes the settings current, so the next tick already uses them.
        BtaConfigStore.save(value)
    }

    /**
     * Every entity stands at y 64 and z 0, so each distance below is just the difference in x.
     */
    private fun <T : Entity> World.place(entity: T, x: Double): T = addEntity(entity.apply { moveTo(x, 64.0, 0.0) })

    private fun player(name: String, x: Double) = world.place(Player(world, name), x)

    private fun zombie(world: World = this.world) = world.place(MobZombie(world), 0.0)

    /** The target a zombie picks afresh on its next tick. */
    private fun firstTarget(zombie: MobZombie): Entity? {
        // Clearing the target forces a fresh pick instead of keeping the last one.
        zombie.setTarget(null)
        world.tick()
        return zombie.target
    }

    @Test
    fun `a zombie targets the closest attackable player within view distance, past 16 blocks`() {
        settings()
        val zombie = zombie()
        player("creative", 18.0).gamemode = Gamemode.creative
        player("dead", 19.0).dead = true
        val near = player("near", 25.0)
        player("far", 30.0)
        // creative at 18 and dead at 19 are nearer but cannot be attacked, and far at 30 is
        // farther, so near at 25 wins. All of them lie past 16 blocks.
        world.tick()
        assertSame(near, zombie.target)
    }

    @Test
    fun `first target skips hidden players, draws from the farther pool, and is vanilla when off or on a client`() {
        val zombie = zombie()
        val hidden = player("hidden", -10.0)
        // The solid block at x -5 stands between the zombie at 0 and hidden at -10.
        world.setBlockSolid(-5, 64, 0)
        val seen = player("seen", 20.0)
        val farther = player("farther", 30.0)

        settings()
        // With defaults, hidden at 10 is blocked, so seen at 20 is picked.
        assertSame(seen, firstTarget(zombie))
        settings(BtaZombieAiSettings.DEFAULT.copy(ignoreLineOfSight = true))
        assertSame(hidden, firstTarget(zombie))
        settings(BtaZombieAiSettings.DEFAULT.copy(acquisitionDistanceVariability = 15.0, acquisitionClosestChancePercent = 0.0))
        // With a 0 percent chance for the closest, the pick comes from the farther pool that the
        // 15-block variability opens: farther at 30 rather than seen at 20.
        assertSame(farther, firstTarget(zombie))
        settings(BtaZombieAiSettings.DEFAULT.copy(modEnabled = false))
        // With the mod off no target is found, since both visible players are past 16 blocks.
        assertNull(firstTarget(zombie))

        settings()
        // World(true) is a client world, where a player at 20 blocks still gives no target.
        val client = World(true)
        val clientZombie = zombie(client)
        client.place(Player(client, "seen"), 20.0)
        client.tick()
        assertNull(clientZombie.target)
    }

    @Test
    fun `with ignore_line_of_sight a zombie sees players through blocks within view distance, other mobs do not`() {
        settings(BtaZombieAiSettings.DEFAULT.copy(ignoreLineOfSight = true))
        val zombie = zombie()
        val monster = world.place(MobMonster(world), 0.0)
        world.setBlockSolid(5, 64, 0)
        val near = player("near", 10.0)
        val far = player("far", 40.0)
        // near at 10 is within the default view distance of 35 despite the block at 5, while far
        // at 40 is beyond it.
        assertTrue(zombie.canEntityBeSeen(near))
        assertFalse(zombie.canEntityBeSeen(far))
        assertFalse(monster.canEntityBeSeen(near))
        settings()
        // Back on defaults, the block at x 5 hides near again.
        assertFalse(zombie.canEntityBeSeen(near))
    }

    @Test
    fun `a zombie with no player near despawns unless zombie despawn is disabled, other mobs always do`() {
        settings()
        val zombie = zombie()
        world.tick()
        // One tick with no player anywhere is enough to remove a zombie under default settings.
        assertTrue(zombie.removed)

        settings(BtaZombieAiSettings.DEFAULT.copy(disableZombieDespawn = true))
        val kept = zombie()
        val monster = world.place(MobMonster(world), 0.0)
        world.tick()
        assertFalse(kept.removed)
        // The setting covers zombies only, so the plain monster still despawns.
        assertTrue(monster.removed)
    }

    @Test
    fun `the path to a target is built up to view distance, and up to 16 blocks when the mod is off`() {
        settings()
        val zombie = zombie()
        val player = player("player", 25.0)
        world.tick()
        // The target at 25 blocks, beyond 16, gets a path whose x is the player's 25.0.
        assertEquals(25.0, zombie.path?.x)

        settings(BtaZombieAiSettings.DEFAULT.copy(modEnabled = false))
        val vanilla = zombie()
        vanilla.setTarget(player)
        world.tick()
        assertSame(player, vanilla.target)
        // With the mod off, a target set by hand at 25 blocks is kept but gets no path, since 25
        // is past 16.
        assertNull(vanilla.path)
    }

    /**
     * Interval 1 considers a switch on every tick, looking within 35 blocks.
     */
    private val switching = BtaZombieAiSettings.DEFAULT.copy(
        switchEnabled = true,
        switchIntervalTicks = 1,
        switchSearchRadius = 35.0,
        switchTargetBias = 20.0,
        switchCurrentTargetBias = 0.0,
    )

    @Test
    fun `with switching a zombie moves to a player who came much closer and paths anew, without it stays`() {
        settings(switching)
        val zombie = zombie()
        val first = player("first", 10.0)
        world.tick()
        val second = player("second", -2.0)
        world.tick()
        // second at 2 blocks is 8 closer than first at 10, which is enough with these biases, and
        // the path is rebuilt toward x -2.
        assertSame(second, zombie.target)
        assertEquals(-2.0, zombie.path?.x)

        settings(switching.copy(switchEnabled = false))
        second.moveTo(20.0, 64.0, 0.0)
        first.moveTo(-1.0, 64.0, 0.0)
        world.tick()
        // With switching off, the target stays second even after first moves to 1 block and second
        // to 20.
        assertSame(second, zombie.target)
    }

    @Test
    fun `switching is considered only on ticks where tick count plus id is a multiple of the interval`() {
        settings(switching.copy(switchIntervalTicks = 5))
        val zombie = zombie()
        val first = player("first", 10.0)
        world.tick()
        val second = player("second", -2.0)
        // The loop stops before the tick on which tickCount plus id hits a multiple of 5, assuming
        // tickCount rises by one per world tick. For example, with tickCount 1 and id 3, the next
        // tick gives 5 and the loop body never runs.
        while ((zombie.tickCount + 1 + zombie.id) % 5 != 0) {
            world.tick()
            assertSame(first, zombie.target)
        }
        world.tick()
        assertSame(second, zombie.target)
    }
}
