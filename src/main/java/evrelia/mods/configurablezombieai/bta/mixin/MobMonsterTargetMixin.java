/*
 * Takes over MobMonster.findPlayerToAttack for zombies the runtime reports as enabled, returning
 * selectInitialTarget's choice in place of the vanilla search.
 */
package evrelia.mods.configurablezombieai.bta.mixin;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.monster.MobMonster;
import net.minecraft.core.entity.monster.MobZombie;

import evrelia.mods.configurablezombieai.bta.runtime.BtaZombieAiRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobMonster.class)
public abstract class MobMonsterTargetMixin {
    @Inject(method = "findPlayerToAttack", at = @At("HEAD"), cancellable = true)
    private void configurablezombieai$selectTarget(CallbackInfoReturnable<Entity> callback) {
        // Disabled zombies and other monsters fall through to vanilla target finding.
        if ((Object) this instanceof MobZombie zombie && BtaZombieAiRuntime.isEnabled(zombie)) {
            // The method is cancelled even when the selection is null, so a null means no target
            // from this call rather than a vanilla fallback.
            callback.setReturnValue(BtaZombieAiRuntime.selectInitialTarget(zombie));
        }
    }
}
