// Stand-in for the game's path: a straight line that ends at the target's position.
package net.minecraft.core.world.pathfinder;

public class Path {
    public final double x, y, z;

    public Path(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
