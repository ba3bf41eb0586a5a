/*
 * Forwards two incoming packet kinds to DamageFeedback after class_634's handlers finish: a
 * class_8043 packet's comp_1202 value goes to hurtAnimation, and a class_8143 packet goes whole to
 * confirmed.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.util.DamageFeedback;

import net.minecraft.class_634;
import net.minecraft.class_8043;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class HitSoundDamageMixin {
	@Inject(method = "method_48295", at = @At("TAIL"))
	private void zaltarel$legacyHurt(class_8043 packet, CallbackInfo ci) {
		DamageFeedback.hurtAnimation(packet.comp_1202());
	}

	@Inject(method = "method_49034", at = @At("TAIL"))
	private void zaltarel$confirmedHit(class_8143 packet, CallbackInfo ci) {
		// Unlike the hurt path, this passes the entire packet rather than one field.
		DamageFeedback.confirmed(packet);
	}
}
