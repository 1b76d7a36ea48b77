// Stand-in for the game's entity: a position in a world, an id and a tick count.
package net.minecraft.core.entity;

import net.minecraft.core.world.World;

public abstract class Entity {
    private static int nextId;

    public World world;
    public double x, y, z;
    public final int id = nextId++;
    public int tickCount;
    public boolean removed;

    protected Entity(World world) {
        this.world = world;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceTo(Entity entity) {
        return Math.sqrt(distanceToSqr(entity));
    }

    public double distanceToSqr(Entity entity) {
        double dx = entity.x - x, dy = entity.y - y, dz = entity.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * The game's entity tick also updates movement, fire and water; this stub only counts ticks.
     */
    public void tick() {
        tickCount++;
    }
}
