// Stand-in for the game's zombie: a plain monster.
package net.minecraft.core.entity.monster;

import net.minecraft.core.world.World;

public class MobZombie extends MobMonster {
    public MobZombie(World world) {
        super(world);
    }
}
