// Stand-in for the game's player: a name, a game mode, and it can die.
package net.minecraft.core.entity.player;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.player.gamemode.Gamemode;
import net.minecraft.core.world.World;

public class Player extends Entity {
    public final String username;
    public Gamemode gamemode = Gamemode.survival;
    public boolean dead;

    public Player(World world, String username) {
        super(world);
        this.username = username;
    }

    @Override
    public boolean isAlive() {
        return !dead && super.isAlive();
    }
}
