/*
 * Hands the class_591 instance and its state to EmoteController after method_62110 finishes, so
 * the controller sees, and can change, what the target set.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.emote.EmoteController;

import net.minecraft.class_10055;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_591.class)
public abstract class PlayerEmoteMixin {
    @Inject(method = "method_62110(Lnet/minecraft/class_10055;)V", at = @At("TAIL"))
    private void bubblesPose(class_10055 state, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a class_591 at compile
        // time.
        EmoteController.apply((class_591) (Object) this, state);
    }
}
