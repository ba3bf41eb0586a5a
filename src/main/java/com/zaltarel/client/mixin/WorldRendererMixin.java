/*
 * Hooks four class_761 methods. One records the view and projection matrices plus a camera value
 * for WorldComputer on each call. The other three cancel the target outright when a feature is on,
 * covering block outlines, clouds and weather.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.SkyVisibility;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9909;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class WorldRendererMixin {
    @Inject(method = "method_22710", at = @At("HEAD"))
    private void zaltarel$monitorProjection(
            class_9922 allocator,
            class_9779 ticks,
            boolean outline,
            class_4184 camera,
            Matrix4f view,
            Matrix4f projection,
            Matrix4f culling,
            GpuBufferSlice fog,
            Vector4f fogColor,
            boolean sky,
            CallbackInfo ci
    ) {
        // The capture happens at the head, before the target runs, so WorldComputer gets the
        // matrices as they were passed in.
        WorldComputer.capture(view, projection, camera.method_71156());
    }

    @Inject(method = "method_22712", at = @At("HEAD"), cancellable = true)
    private void zaltarel$replaceBlockOutline(CallbackInfo ci) {
        // The target is cancelled whenever the BLOCK_OUTLINE module is available, so it draws no
        // outline at all.
        if (ZaltaRelClient.modules().isAvailable(VisualFeature.BLOCK_OUTLINE, ZaltaRelClient.config()))
            ci.cancel();
    }

    @Inject(method = "method_62204", at = @At("HEAD"), cancellable = true)
    private void zaltarel$softClouds(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        // Clouds are hidden when the custom sky applies and either softClouds is on or the scene
        // is anything but CLASSIC, so a non-CLASSIC scene with softClouds off still hides them.
        if (client.field_1687 != null && SkyVisibility.supports(client.field_1687, config) &&
                ZaltaRelClient.modules().isAvailable(VisualFeature.CUSTOM_SKY, config) &&
                (config.sky.softClouds || config.sky.scene != BubblesConfig.Sky.Scene.CLASSIC)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_62203", at = @At("HEAD"), cancellable = true)
    private void zaltarel$hideWeather(class_9909 builder, GpuBufferSlice fog, CallbackInfo ci) {
        // This uses the same flag under which SkyRenderingMixin zeroes field_63093.
        if (ZaltaRelClient.config().enabled(VisualFeature.NO_RAIN_OVERLAY)) ci.cancel();
    }
}
