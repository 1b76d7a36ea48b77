/*
 * Injects at the head of Mob.canEntityBeSeen so a zombie reports the given entity as visible,
 * skipping the vanilla sight check, whenever the runtime's shouldBypassLineOfSight answers true
 * for that zombie and entity.
 */
package evrelia.mods.configurablezombieai.bta.mixin;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.monster.MobZombie;

import evrelia.mods.configurablezombieai.bta.runtime.BtaZombieAiRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobLineOfSightMixin {
    @Inject(method = "canEntityBeSeen", at = @At("HEAD"), cancellable = true)
    private void configurablezombieai$bypassLineOfSight(Entity entity, CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof MobZombie zombie && BtaZombieAiRuntime.shouldBypassLineOfSight(zombie, entity)) {
            // Setting a return value also cancels the method; when the check is false, vanilla
            // line-of-sight logic runs unchanged.
            callback.setReturnValue(true);
        }
    }
}
