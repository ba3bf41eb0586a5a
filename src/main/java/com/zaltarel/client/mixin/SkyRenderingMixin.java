/*
 * Restyles the sky for the custom sky feature. After method_74926 fills its class_12076 state, two
 * colors are blended toward configured targets and two other fields are zeroed, while the sun and
 * moon methods are cancelled outright. All three hooks require a current client world that
 * SkyVisibility supports and an available CUSTOM_SKY module; shouldUseCustomSky holds that shared
 * test.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.CustomSkyVisual;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.SkyVisibility;

import net.minecraft.class_12076;
import net.minecraft.class_12131;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9975.class)
public abstract class SkyRenderingMixin {
    @Inject(method = "method_74926", at = @At("RETURN"))
    private void zaltarel$tintSky(
            class_638 world,
            float tickProgress,
            class_4184 camera,
            class_12076 state,
            CallbackInfo ci
    ) {
        BubblesConfig config = ZaltaRelClient.config();
        class_310 client = class_310.method_1551();
        // The tint applies only to the world the client is currently in, not to any other world
        // passed in.
        if (client == null || world == null || client.field_1687 != world || !SkyVisibility.supports(world, config)) return;
        if (!ZaltaRelClient.modules().isAvailable(VisualFeature.CUSTOM_SKY, config)) return;
        // Opacity is divided by 110 and clamped, so 55 gives 0.5 and anything from 110 up gives 1.
        // The horizon below uses 0.65 of this value, which is 0.325 in that example.
        float strength = ColorUtil.clamp01(config.sky.overlayOpacity / 110.0f);
        int targetSky = CustomSkyVisual.skyColor(client, config);
        // The horizon target mixes nightColor into horizonColor by a factor of 0.22.
        int targetHorizon = ColorUtil.lerp(config.sky.horizonColor, config.sky.nightColor, 0.22f);
        state.field_63097 = ColorUtil.lerp(state.field_63097, targetSky, strength);
        state.field_63095 = ColorUtil.lerp(state.field_63095, targetHorizon, strength * 0.65f);
        // field_63093 is zeroed only when NO_RAIN_OVERLAY is on, the same flag as the weather hook
        // in WorldRendererMixin; field_63094 is zeroed every time.
        if (config.enabled(VisualFeature.NO_RAIN_OVERLAY)) state.field_63093 = 0.0f;
        state.field_63094 = 0.0f;
    }

    @Inject(method = "method_62303", at = @At("HEAD"), cancellable = true)
    private void zaltarel$hideVanillaSun(float size, class_4587 matrices, CallbackInfo ci) {
        if (shouldUseCustomSky()) ci.cancel();
    }

    @Inject(method = "method_62304", at = @At("HEAD"), cancellable = true)
    private void zaltarel$hideVanillaMoon(
            class_12131 moonPhase,
            float size,
            class_4587 matrices,
            CallbackInfo ci
    ) {
        if (shouldUseCustomSky()) ci.cancel();
    }

    /**
     * This is the same test as the tint guard, minus the check that a specific world is the
     * current one.
     */
    private static boolean shouldUseCustomSky() {
        BubblesConfig config = ZaltaRelClient.config();
        class_310 client = class_310.method_1551();
        return client != null
                && client.field_1687 != null
                && SkyVisibility.supports(client.field_1687, config)
                && ZaltaRelClient.modules().isAvailable(VisualFeature.CUSTOM_SKY, config);
    }
}
