// Stand-in for the game's monster: it attacks the closest player it can see within 16 blocks.
package net.minecraft.core.entity.monster;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.MobPathfinder;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.World;

/**
 * Targets the nearest living player within 16 blocks that its line-of-sight check can see, or
 * null.
 */
public class MobMonster extends MobPathfinder {
    public MobMonster(World world) {
        super(world);
    }

    @Override
    protected Entity findPlayerToAttack() {
        Player closest = null;
        for (Player player : world.getPlayersWithinRange(x, y, z, 16.0)) {
            if (player.isAlive() && canEntityBeSeen(player)
                    && (closest == null || distanceToSqr(player) < distanceToSqr(closest))) {
                closest = player;
            }
        }
        return closest;
    }
}
