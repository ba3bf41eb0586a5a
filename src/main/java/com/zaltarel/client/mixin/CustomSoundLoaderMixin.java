/*
 * Serves the two custom sound ids from CustomHitSound and CustomTotemSound streams instead of
 * letting class_4237 load them, and passes every other id through untouched.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2960;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4237.class)
public abstract class CustomSoundLoaderMixin {
    @Inject(method = "method_19744", at = @At("HEAD"), cancellable = true)
    private void zaltarel$localAudio(
            class_2960 id,
            boolean preload,
            CallbackInfoReturnable<CompletableFuture<class_4234>> cir
    ) {
        // A matching id cancels the loader and returns an already completed future, so callers get
        // the stream at once. The preload flag is never looked at. Ids that match neither location
        // fall through to the original loading path.
        if (CustomHitSound.LOCATION.equals(id)) cir.setReturnValue(CompletableFuture.completedFuture(CustomHitSound.stream()));
        else if (CustomTotemSound.LOCATION.equals(id)) {
            cir.setReturnValue(CompletableFuture.completedFuture(CustomTotemSound.stream()));
        }
    }
}
