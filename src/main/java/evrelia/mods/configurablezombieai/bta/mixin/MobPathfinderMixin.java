/*
 * Changes MobPathfinder.updateAI for zombies in two ways: at the head of each update the runtime
 * may supply a different target, and the 16.0f float constant inside updateAI is swapped for the
 * runtime's targetRange. Target switching happens before the rest of updateAI runs, so the vanilla
 * body already sees the new target.
 */
package evrelia.mods.configurablezombieai.bta.mixin;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.MobPathfinder;
import net.minecraft.core.entity.monster.MobZombie;
import net.minecraft.core.world.pathfinder.Path;

import evrelia.mods.configurablezombieai.bta.runtime.BtaZombieAiRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MobPathfinder.class)
public abstract class MobPathfinderMixin {
    /**
     * Shadowed members bind to MobPathfinder's own field and methods, letting this injector read
     * and reset the live target and path.
     */
    @Shadow protected Path pathToEntity;

    @Shadow public abstract Entity getTarget();
    @Shadow public abstract void setTarget(Entity target);

    @Inject(method = "updateAI", at = @At("HEAD"))
    private void configurablezombieai$switchTarget(CallbackInfo callback) {
        if ((Object) this instanceof MobZombie zombie) {
            Entity target = BtaZombieAiRuntime.selectSwitchTarget(zombie);
            // A null selection keeps the current target, and picking the same target again leaves
            // its existing path in place.
            if (target != null && target != getTarget()) {
                setTarget(target);
                // Drop the old path so a new one is computed toward the new target
                pathToEntity = null;
            }
        }
    }

    /**
     * Each 16.0f float literal in updateAI passes through here; only zombies get the runtime's
     * value, while all other pathfinders keep 16.0f.
     */
    @ModifyConstant(method = "updateAI", constant = @Constant(floatValue = 16.0f))
    private float configurablezombieai$targetRange(float vanillaRange) {
        if ((Object) this instanceof MobZombie zombie) {
            return BtaZombieAiRuntime.targetRange(zombie, vanillaRange);
        }
        return vanillaRange;
    }
}
