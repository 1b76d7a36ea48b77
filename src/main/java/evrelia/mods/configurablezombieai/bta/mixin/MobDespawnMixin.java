/*
 * Hooks the start of Mob.tryToDespawn for every mob: when the mob is a MobZombie and the runtime's
 * shouldPreventDespawn returns true, the call is cancelled before any vanilla despawn logic runs.
 */
package evrelia.mods.configurablezombieai.bta.mixin;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.monster.MobZombie;

import evrelia.mods.configurablezombieai.bta.runtime.BtaZombieAiRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobDespawnMixin {
    @Inject(method = "tryToDespawn", at = @At("HEAD"), cancellable = true)
    private void configurablezombieai$preventDespawn(CallbackInfo callback) {
        // The cast through Object is needed because the mixin class is not a MobZombie at compile
        // time; other mob types skip the runtime check.
        if ((Object) this instanceof MobZombie zombie && BtaZombieAiRuntime.shouldPreventDespawn(zombie)) {
            callback.cancel();
        }
    }
}
