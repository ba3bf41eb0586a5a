/*
 * Extends living-entity rendering in class_922 using extra fields attached to class_10042 through
 * LivingVisualState. After state extraction, bubblesExtract stores wound strength, resets ghost
 * alpha to -1, and may set an outline color. Three HEAD hooks then read ghost alpha, and any value
 * at or above zero replaces the effect flag, the color and the render layer. A negative alpha
 * means ghost mode is off, and each hook then leaves the vanilla result.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.module.visual.PlayerGlowVisual;
import com.zaltarel.client.module.visual.WoundsVisual;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.LivingVisualState;

import net.minecraft.class_10042;
import net.minecraft.class_12249;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEffectsMixin {
	@Shadow public abstract class_2960 method_3885(class_10042 state);

	@Inject(method = "method_62355(Lnet/minecraft/class_1309;Lnet/minecraft/class_10042;F)V", at = @At("TAIL"))
	private void bubblesExtract(class_1309 entity, class_10042 state, float delta, CallbackInfo ci) {
		LivingVisualState extra = (LivingVisualState) state;
		// The reset happens on every extraction, so ghost mode stays off unless something sets it
		// after this point.
		extra.bubblesGhost(-1.0f);
		extra.bubblesWound(WoundsVisual.strength(entity));
		// field_61821 is overwritten with combat.outlineColor only for glowing entities; otherwise
		// it keeps what extraction set.
		if (PlayerGlowVisual.glowing(entity)) state.field_61821 = ZaltaRelClient.config().combat.outlineColor;
	}

	@Inject(method = "method_62483", at = @At("HEAD"), cancellable = true)
	private void bubblesNoGhostEffects(class_10042 state, CallbackInfoReturnable<Boolean> cir) {
		// Any alpha of zero or more, zero included, forces false.
		if (((LivingVisualState) state).bubblesGhost() >= 0.0f) cir.setReturnValue(false);
	}

	@Inject(method = "method_62484", at = @At("HEAD"), cancellable = true)
	private void bubblesGhostColor(class_10042 state, CallbackInfoReturnable<Integer> cir) {
		float alpha = ((LivingVisualState) state).bubblesGhost();
		// The configured ghostColor, adjusted by ColorUtil.multiplyAlpha with this alpha, replaces
		// the vanilla color.
		if (alpha >= 0.0f) cir.setReturnValue(ColorUtil.multiplyAlpha(ZaltaRelClient.config().cosmetics.ghostColor, alpha));
	}

	@Inject(method = "method_24302", at = @At("HEAD"), cancellable = true)
	private void bubblesGhostLayer(class_10042 state, boolean visible, boolean translucent, boolean outline, CallbackInfoReturnable<class_1921> cir) {
		// The layer is built by class_12249.method_76000 from the texture returned by the shadowed
		// method_3885; the visible, translucent and outline arguments are ignored.
		if (((LivingVisualState) state).bubblesGhost() >= 0.0f) cir.setReturnValue(class_12249.method_76000(method_3885(state)));
	}
}
