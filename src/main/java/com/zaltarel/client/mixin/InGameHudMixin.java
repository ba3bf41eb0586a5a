/*
 * Cancels class_329 HUD render methods at their start so their vanilla drawing is skipped. Most
 * hooks go through cancelIfHidden, which cancels only when the module for that HUD part can
 * render, is available, and its setting asks to hide vanilla. The pumpkin, portal and nausea
 * overlays each check a single feature flag instead. The crosshair is also suppressed whenever
 * WorldComputer reports focus, whatever the config says.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
	@Inject(method = "method_1759", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideHotbar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		cancelIfHidden(VisualFeature.CUSTOM_HOTBAR, ci);
	}

	@Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideCrosshair(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		// The focus check returns first, so the config is not consulted while focused.
		if (WorldComputer.focused()) {
			ci.cancel();
			return;
		}
		cancelIfHidden(VisualFeature.CUSTOM_CROSSHAIR, ci);
	}

	@Inject(method = "method_55803(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideScoreboard(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		cancelIfHidden(VisualFeature.SCOREBOARD, ci);
	}

	@Inject(method = "method_55804", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hidePlayerList(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		cancelIfHidden(VisualFeature.TAB_LIST, ci);
	}

	@Inject(method = "method_70837", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideBossBars(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		cancelIfHidden(VisualFeature.BOSS_BARS, ci);
	}

	@Inject(method = "method_1765", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideStatusEffects(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		cancelIfHidden(VisualFeature.POTIONS, ci);
	}

	@Inject(method = "method_31977", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hidePumpkinOverlay(class_332 context, class_2960 texture, float opacity, CallbackInfo ci) {
		// Only textures whose path contains "pumpkinblur" are cancelled; the null check guards the
		// method_12832 call, and any other overlay draws normally.
		if (texture != null && texture.method_12832().contains("pumpkinblur") && ZaltaRelClient.config().enabled(VisualFeature.NO_PUMPKIN_OVERLAY)) ci.cancel();
	}

	@Inject(method = "method_1746", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hidePortalOverlay(class_332 context, float opacity, CallbackInfo ci) {
		if (ZaltaRelClient.config().enabled(VisualFeature.NO_PORTAL_OVERLAY)) ci.cancel();
	}

	@Inject(method = "method_61980", at = @At("HEAD"), cancellable = true)
	private void zaltarel$hideNauseaOverlay(class_332 context, float distortionStrength, CallbackInfo ci) {
		if (ZaltaRelClient.config().enabled(VisualFeature.NO_NAUSEA_OVERLAY)) ci.cancel();
	}

	/**
	 * Vanilla is hidden only if canRenderHud and isAvailable are both true and masterEnabled,
	 * enabled and hideVanilla are all set; any failing check leaves vanilla drawing, so that part
	 * stays visible whenever the replacement cannot show.
	 */
	private static void cancelIfHidden(VisualFeature feature, CallbackInfo ci) {
		BubblesConfig config = ZaltaRelClient.config();
		BubblesConfig.ModuleSetting setting = config.module(feature);
		class_310 client = class_310.method_1551();
		if (!ZaltaRelClient.modules().canRenderHud(feature, client, config)) return;
		if (!ZaltaRelClient.modules().isAvailable(feature, config)) return;
		if (config.masterEnabled && setting.enabled && setting.hideVanilla) ci.cancel();
	}
}
