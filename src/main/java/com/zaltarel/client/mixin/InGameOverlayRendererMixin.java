/*
 * Cancels the static class_4603 method_23070 render at its start when the NO_FIRE module is
 * enabled with hideVanilla and the master switch is on.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
public abstract class InGameOverlayRendererMixin {
	@Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
	private static void zaltarel$hideFire(class_4587 matrices, class_4597 vertexConsumers, class_1058 sprite, CallbackInfo ci) {
		BubblesConfig config = ZaltaRelClient.config();
		BubblesConfig.ModuleSetting setting = config.module(VisualFeature.NO_FIRE);
		// Unlike InGameHudMixin.cancelIfHidden, no availability or render check applies here;
		// these three flags alone decide.
		if (config.masterEnabled && setting.enabled && setting.hideVanilla) ci.cancel();
	}
}
