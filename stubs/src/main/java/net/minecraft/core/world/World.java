// Stand-in for the game's world: entities, solid blocks, players in range and straight-line paths.
package net.minecraft.core.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.pathfinder.Path;

public class World {
    public final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();

    public World(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void setBlockSolid(int x, int y, int z) {
        solidBlocks.add(List.of(x, y, z));
    }

    public boolean isBlockSolid(int x, int y, int z) {
        return solidBlocks.contains(List.of(x, y, z));
    }

    /** Ticks every entity, then drops those that were removed. */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.removed) {
                entity.tick();
            }
        }
        entities.removeIf(entity -> entity.removed);
    }

    public List<Player> getPlayersWithinRange(double x, double y, double z, double range) {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            double dx = entity.x - x, dy = entity.y - y, dz = entity.z - z;
            if (entity instanceof Player player && dx * dx + dy * dy + dz * dz <= range * range) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * The game searches blocks for a walkable route; this stub ignores blocks and returns a
     * straight line to the target within range.
     */
    public Path getPathToEntity(Entity from, Entity to, float range) {
        return from.distanceTo(to) <= range ? new Path(to.x, to.y, to.z) : null;
    }
}
