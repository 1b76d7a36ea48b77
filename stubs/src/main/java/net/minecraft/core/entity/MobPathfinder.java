// Stand-in for the game's pathfinding mob: it keeps a target and a path to it, within 16 blocks.
package net.minecraft.core.entity;

import net.minecraft.core.world.World;
import net.minecraft.core.world.pathfinder.Path;

public class MobPathfinder extends Mob {
    protected Entity target;
    protected Path pathToEntity;

    public MobPathfinder(World world) {
        super(world);
    }

    public Entity getTarget() {
        return target;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public Path getPath() {
        return pathToEntity;
    }

    protected Entity findPlayerToAttack() {
        return null;
    }

    /**
     * The game's version also recomputes paths now and then and wanders without one; here a path
     * stays until the target dies.
     */
    @Override
    protected void updateAI() {
        if (target != null && !target.isAlive()) {
            target = null;
            pathToEntity = null;
        }
        if (target == null) {
            target = findPlayerToAttack();
        }
        if (target != null && pathToEntity == null) {
            pathToEntity = world.getPathToEntity(this, target, 16.0f);
        }
    }
}
