/*
 * Suppresses four class_2398 particle types when custom hit particles are set to replace the
 * built-in ones, by stopping method_3056 before it builds anything.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2398;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_702.class)
public abstract class ParticleManagerMixin {
    @Inject(method = "method_3056(Lnet/minecraft/class_2394;DDDDDD)Lnet/minecraft/class_703;", at = @At("HEAD"), cancellable = true)
    private void zaltarel$replaceCombat(class_2394 effect, double x, double y, double z, double vx, double vy, double vz, CallbackInfoReturnable<class_703> cir) {
        BubblesConfig config = ZaltaRelClient.config();
        // All three switches must be on; if any one is off, the target runs unchanged.
        if (!config.enabled(VisualFeature.HIT_PARTICLES) || !config.effects.customHitParticles || !config.effects.replaceVanillaHitParticles) {
            return;
        }
        class_2396<?> type = effect.method_10295();
        if (type == class_2398.field_11205 || type == class_2398.field_11208 || type == class_2398.field_11209 || type == class_2398.field_11227) {
            // Setting a return value on a cancellable callback cancels the target, so it returns
            // null and no particle of these four types is made; every other type falls through.
            cir.setReturnValue(null);
        }
    }
}
