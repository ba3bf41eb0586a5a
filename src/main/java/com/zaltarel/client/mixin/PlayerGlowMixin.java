/*
 * Forces method_27022 to report true for any entity that PlayerGlowVisual marks as glowing.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.module.visual.PlayerGlowVisual;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class PlayerGlowMixin {
    @Inject(method = "method_27022", at = @At("HEAD"), cancellable = true)
    private void bubblesGlow(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // This only ever forces true; when glowing() is false, the target's own answer stands.
        if (PlayerGlowVisual.glowing(entity)) cir.setReturnValue(true);
    }
}
