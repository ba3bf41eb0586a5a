/*
 * Reacts to entity status packets handled by method_11148 of class_634. A wrapped sound call lets
 * CustomTotemSound take the place of the vanilla totem sound. A TAIL hook runs after the vanilla
 * handling and sends status 3 to the death module, status 2 to DamageFeedback and status 35 to the
 * totem-pop module. Each branch acts only when the packet's world is the client's current
 * field_1687, so packets aimed at another world instance do nothing here.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.util.DamageFeedback;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1309;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_634;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class EntityStatusMixin {
    @Shadow private class_638 field_3699;

    /**
     * Wrapping keeps the original sound call under this code's control: returning early drops it,
     * and otherwise it plays with its arguments unchanged.
     */
    @WrapOperation(
            method = "method_11148",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V")
    )
    private void zaltarel$totemAudio(
            class_638 instance, double x, double y, double z, class_3414 soundEvent,
            class_3419 soundSource, float volume, float pitch, boolean distanceDelay,
            Operation<Void> original,
            class_2663 packet
    ) {
        // Status 35 is the totem activation; the custom sound replaces the vanilla one when handled
        if (packet.method_11470() == 35
                && class_310.method_1551().field_1687 == instance
                && CustomTotemSound.handleActivation(packet.method_11469(instance), ZaltaRelClient.config())) return;
        // Reached when the status isn't 35, the world differs, or handleActivation returns false.
        original.call(instance, x, y, z, soundEvent, soundSource, volume, pitch, distanceDelay);
    }

    @Inject(method="method_11148", at=@At("TAIL"))
    private void zaltarel$handleTotemPop(class_2663 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        // Status 3 calls onDeath only when KILL_GHOST is enabled and the entity resolves to a
        // class_1309. Entities of other types, or ids that don't resolve, are skipped.
        if (packet.method_11470() == 3
                && this.field_3699 != null && client.field_1687 == this.field_3699
                && packet.method_11469(this.field_3699) instanceof class_1309 killed
                && ZaltaRelClient.config().enabled(VisualFeature.KILL_GHOST)) {
            ZaltaRelClient.modules().onDeath(client, killed, ZaltaRelClient.config());
        }

        // For status 2, only the entity's numeric id from method_5628 is passed to DamageFeedback.
        if (packet.method_11470() == 2
                && this.field_3699 != null && client.field_1687 == this.field_3699
                && packet.method_11469(this.field_3699) instanceof class_1309 hurt) {
            DamageFeedback.hurtAnimation(hurt.method_5628());
        }

        // This runs whether or not the wrapped sound call was dropped, because dropping it skips
        // only that one call. Totem-pop effects therefore don't depend on which sound played.
        if (packet.method_11470() == 35
                && this.field_3699 != null && client.field_1687 == this.field_3699
                && packet.method_11469(this.field_3699) instanceof class_1309 living) {
            ZaltaRelClient.modules().onTotemPop(client, living, ZaltaRelClient.config());
        }
    }
}
