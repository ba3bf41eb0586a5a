/*
 * Tints fog and pulls it closer inside method_3211, just before that method asks RenderSystem for
 * the GPU device, by editing the local fog data and color captured with @Local. The hook leaves
 * fog untouched in any of these cases: player or world is missing, SkyVisibility rejects the
 * world, the FOG feature is off, or fogStrength is zero or less. It also leaves fog alone when the
 * camera submersion type is neither of the two accepted ones, or when the camera entity has either
 * of two status effects. Otherwise the color is blended toward the configured color, and the start
 * and end distances can only move nearer.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.AtmosphereMath;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.SkyVisibility;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_7285;
import net.minecraft.class_758;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_758.class)
public abstract class FogRendererMixin {
    @Inject(method = "method_3211(Lnet/minecraft/class_4184;ILnet/minecraft/class_9779;FLnet/minecraft/class_638;)Lorg/joml/Vector4f;",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;getDevice()Lcom/mojang/blaze3d/systems/GpuDevice;"))
    private void zaltarel$customFog(CallbackInfoReturnable<Vector4f> cir,
            @Local class_7285 fogData,
            @Local Vector4f fogColor) {
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        if (client == null
                || client.field_1724 == null
                || client.field_1687 == null
                || !SkyVisibility.supports(client.field_1687, config)
                || !config.enabled(VisualFeature.FOG)
                || config.sky.fogStrength <= 0) return;
        class_4184 camera = client.field_1773.method_19418();
        class_5636 medium = camera.method_19334();
        if (medium != class_5636.field_27888 && medium != class_5636.field_60563) return;
        if (camera.method_19331() instanceof class_1309 living
                && (living.method_6059(class_1294.field_5919) || living.method_6059(class_1294.field_38092))) return;

        int color = config.sky.fogColor;
        // fogStrength is a percentage: 40 gives an alpha of 0.4, and anything above 100 clamps to
        // 1.
        float alpha = ColorUtil.clamp01(config.sky.fogStrength / 100.0f);
        // The w component is kept as it was. For example, a red of 0.2 blended toward 1.0 at alpha
        // 0.4 gives 0.2 + 0.8 × 0.4 = 0.52.
        fogColor.set(mix(fogColor.x, ColorUtil.red(color) / 255.0f, alpha),
                mix(fogColor.y, ColorUtil.green(color) / 255.0f, alpha),
                mix(fogColor.z, ColorUtil.blue(color) / 255.0f, alpha),
                fogColor.w);
        // The base distance is the smaller of field_60585 and 16 times the option value, so an
        // option of 12 caps it at 192.
        float random = Math.min(fogData.field_60585, client.field_1690.method_42503().method_41753() * 16.0f);
        float customEnd = AtmosphereMath.fogEnd(random, alpha,
                (float) camera.method_71156().field_1351,
                32.0f + config.sky.fogHeight * 1.6f,
                config.sky.autoFogHeight);
        float start = AtmosphereMath.fogStart(random);
        // Math.min keeps fog that vanilla already placed nearer; the custom values can only bring
        // the start and end closer.
        fogData.field_60582 = Math.min(fogData.field_60582, start);
        fogData.field_60584 = Math.min(fogData.field_60584, customEnd);
    }

    /**
     * Linear interpolation with progress clamped to 0..1, so the result never overshoots either
     * endpoint.
     */
    private static float mix(float from, float to, float progress) {
        return from + (to - from) * ColorUtil.clamp01(progress);
    }
}
