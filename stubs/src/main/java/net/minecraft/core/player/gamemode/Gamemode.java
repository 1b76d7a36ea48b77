// Stand-in for the game's game modes: survival has hostile mobs, creative has none.
package net.minecraft.core.player.gamemode;

public class Gamemode {
    public static final Gamemode survival = new Gamemode(true);
    public static final Gamemode creative = new Gamemode(false);

    private final boolean hostileMobs;

    private Gamemode(boolean hostileMobs) {
        this.hostileMobs = hostileMobs;
    }

    public boolean hasHostileMobs() {
        return hostileMobs;
    }
}
