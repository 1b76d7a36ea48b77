// Stand-in for the game's mob: sight along a straight line, despawn far from players, then its AI.
package net.minecraft.core.entity;

import net.minecraft.core.world.World;

public class Mob extends Entity {
    public Mob(World world) {
        super(world);
    }

    /** True when no solid block lies on the line between the two. */
    public boolean canEntityBeSeen(Entity entity) {
        int steps = (int) Math.ceil(distanceTo(entity) * 10);
        for (int step = 1; step < steps; step++) {
            double along = (double) step / steps;
            if (world.isBlockSolid((int) Math.floor(x + (entity.x - x) * along),
                    (int) Math.floor(y + (entity.y - y) * along),
                    (int) Math.floor(z + (entity.z - z) * along))) {
                return false;
            }
        }
        return true;
    }

    public void tryToDespawn() {
        if (world.getPlayersWithinRange(x, y, z, 128.0).isEmpty()) {
            removed = true;
        }
    }

    protected void updateAI() {
    }

    @Override
    public void tick() {
        super.tick();
        tryToDespawn();
        if (!removed) {
            updateAI();
        }
    }
}
