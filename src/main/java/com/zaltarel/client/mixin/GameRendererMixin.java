/*
 * Hooks the renderer class_757 for several per-frame visual effects. A HEAD hook on method_3192
 * advances AnimationClock and ticks the other per-frame systems. The FOV and projection hooks
 * compare against AnimationClock.frame(), so each eased value moves at most once per frame however
 * often it is queried. Hand rendering is drawn into a HandShaderRenderer target and then
 * composited, with plain drawing as the fallback. FOV is scaled by a speed boost and by zoom, and
 * the projection's x scale is stretched. The two methods method_3198 and method_3186 are cancelled
 * while NO_HURT_CAM is enabled.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.MonitorScreen;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.HandShaderRenderer;
import com.zaltarel.client.render.MenuShatter;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.util.DevelopmentAudit;
import com.zaltarel.client.util.VisualBenchmark;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_11659;
import net.minecraft.class_11684;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4599;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_759;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class GameRendererMixin {
    @Shadow @Final
    private class_11684 field_61734;

    @Shadow @Final
    private class_4599 field_20948;

    /**
     * Eased state kept across frames. fovBoost is a fraction added to the FOV, aspectStretch is a
     * fraction added to the x scale, and zoom is a 0..1 share of the zoom percent.
     */
    @Unique private float zaltarel$fovBoost;
    @Unique private float zaltarel$aspectStretch;
    @Unique private float zaltarel$zoom;

    @WrapOperation(
            method = "method_3172",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V")
    )
    private void zaltarel$shadeHands(
            class_759 renderer, float tickProgress, class_4587 matrices,
            class_11659 queue, class_746 player, int light,
            Operation<Void> original) {
        // When begin() declines, the hands draw the ordinary way and no target is swapped or
        // restored.
        if (!HandShaderRenderer.begin()) {
            original.call(renderer, tickProgress, matrices, queue, player, light);
            return;
        }
        // The two flush calls are issued while the hand target is still in place. The finally
        // block restores the previous target even if drawing throws, so later rendering doesn't
        // land in the hand target.
        try {
            original.call(renderer, tickProgress, matrices, queue, player, light);
            this.field_61734.method_73002();
            this.field_20948.method_23000().method_22993();
        } finally {
            HandShaderRenderer.restoreTarget();
        }
        // If compositing throws, the failure goes to fail() and the hands are drawn a second time
        // directly, so the frame still shows them.
        try {
            HandShaderRenderer.composite();
        } catch (RuntimeException exception) {
            HandShaderRenderer.fail(exception);
            original.call(renderer, tickProgress, matrices, queue, player, light);
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void zaltarel$closeHands(CallbackInfo ci) {
        HandShaderRenderer.close();
    }

    /**
     * The AnimationClock frame in which each eased value last changed; repeated queries in the
     * same frame reuse the stored value.
     */
    @Unique private long zaltarel$zoomFrame = -1L;
    @Unique private long zaltarel$stretchFrame = -1L;
    @Unique private long zaltarel$boostFrame = -1L;

    /**
     * Runs at HEAD so the clock advances before any FOV or projection query in the same frame.
     */
    @Inject(method = "method_3192", at = @At("HEAD"))
    private void zaltarel$frame(class_9779 tickCounter, boolean advanceGame, CallbackInfo ci) {
        AnimationClock.beginFrame(class_310.method_1551().method_1493());
        MenuShatter.maintenance();
        VisualBudget.frame();
        HandShaderRenderer.releaseUnused();
        VisualBenchmark.frame();
        DevelopmentAudit.frame();
    }

    /**
     * At RETURN the frame has finished rendering before the audit captures it.
     */
    @Inject(method = "method_3192", at = @At("RETURN"))
    private void zaltarel$auditScreenshot(class_9779 tickCounter, boolean advanceGame, CallbackInfo ci) {
        DevelopmentAudit.captureAfterFrame();
    }

    @Inject(
            method = "method_3196(Lnet/minecraft/class_4184;FZ)F",
            at = @At("RETURN"),
            cancellable = true
    )
    private void zaltarel$combinedFov(
            class_4184 camera,
            float tickProgress,
            boolean changingFov,
            CallbackInfoReturnable<Float> callback
    ) {
        class_310 client = class_310.method_1551();
        // Any MonitorScreen fixes the FOV at 60. Boost and zoom are skipped and keep their eased
        // values.
        if (client.field_1755 instanceof MonitorScreen) {
            callback.setReturnValue(60.0f);
            return;
        }
        BubblesConfig cfg = ZaltaRelClient.config();
        // Without a player or world, boost and zoom reset to 0 and the vanilla FOV passes through,
        // so entering a world starts without leftover zoom.
        if (client.field_1724 == null || client.field_1687 == null) {
            this.zaltarel$fovBoost = 0.0f;
            this.zaltarel$zoom = 0.0f;
            return;
        }

        // Updated once per frame, since the FOV can be queried several times per frame
        if (this.zaltarel$boostFrame != AnimationClock.frame()) {
            this.zaltarel$boostFrame = AnimationClock.frame();
            float target = 0.0f;
            // The speed boost applies only in FOV mode, meaning stretching is enabled,
            // aspectStretch is off and speedLines is on.
            if (cfg.enabled(VisualFeature.SCREEN_STRETCH)
                    && !cfg.screenFx.aspectStretch
                    && cfg.screenFx.speedLines) {
                class_243 velocity = client.field_1724.method_18798();
                float horizontalSpeed = (float) Math.sqrt(velocity.field_1352 * velocity.field_1352
                        + velocity.field_1350 * velocity.field_1350);
                // With sprintOnly off, moving is always true, so even standing still gives a boost
                // of stretchAmount/72 × 0.36.
                boolean moving = !cfg.screenFx.sprintOnly
                        || client.field_1724.method_5624()
                        || horizontalSpeed > 0.15f;
                // Example: sprinting at a horizontal speed of 0.12 gives a factor of 0.5 + 0.22 =
                // 0.72. With a stretchAmount of 36, the result is 0.5 × (0.36 + 0.72 × 0.82) ≈
                // 0.475, which is then capped to 0.42.
                float factor = ColorUtil.clamp01(horizontalSpeed / 0.24f
                        + (client.field_1724.method_5624() ? 0.22f : 0.0f));
                target = moving
                        ? Math.min(0.42f, ColorUtil.clamp01(cfg.screenFx.stretchAmount / 72.0f) * (0.36f + factor * 0.82f))
                        : 0.0f;
            }
            this.zaltarel$fovBoost = smooth(this.zaltarel$fovBoost, target, cfg);
        }

        if (this.zaltarel$zoomFrame != AnimationClock.frame()) {
            this.zaltarel$zoomFrame = AnimationClock.frame();
            // Zoom is active only while no screen is open and the zoom key is held.
            boolean active = client.field_1755 == null
                    && cfg.enabled(VisualFeature.ZOOM)
                    && ZaltaRelClient.isZoomKeyDown();
            float target = active ? ColorUtil.clamp01(cfg.utility.zoomPercent / 100.0f) : 0.0f;
            // With zoomSmooth on, zoom eases at a fixed rate of 15; with it off, zoom snaps
            // straight to the target.
            this.zaltarel$zoom = cfg.utility.zoomSmooth
                    ? AnimationClock.smooth(this.zaltarel$zoom, target, 15.0f)
                    : target;
        }

        // Example: a vanilla FOV of 70 with a boost of 0.2 and a zoom of 0.5 gives 70 × 1.2 × (1 −
        // 0.39) ≈ 51.2. Full zoom leaves 22% of the boosted FOV.
        float result = callback.getReturnValue();
        result *= 1.0f + this.zaltarel$fovBoost;
        result *= 1.0f - this.zaltarel$zoom * 0.78f;
        callback.setReturnValue(result);
    }

    @Inject(method = "method_22973(F)Lorg/joml/Matrix4f;", at = @At("RETURN"), cancellable = true)
    private void zaltarel$stretchProjection(
            float fov,
            CallbackInfoReturnable<Matrix4f> callback
    ) {
        class_310 client = class_310.method_1551();
        BubblesConfig cfg = ZaltaRelClient.config();
        if (client.field_1724 == null
                || client.field_1687 == null) {
            this.zaltarel$aspectStretch = 0.0f;
            return;
        }

        boolean active = cfg.enabled(VisualFeature.SCREEN_STRETCH)
                && cfg.screenFx.aspectStretch
                && cfg.screenFx.stretchAmount > 0;
        // The target is computed on every call, but the eased value moves only once per frame. A
        // stretchAmount of 30 targets 0.30, and 80 is capped at 0.58.
        float target = active ? Math.min(0.58f, cfg.screenFx.stretchAmount / 100.0f) : 0.0f;
        if (this.zaltarel$stretchFrame != AnimationClock.frame()) {
            this.zaltarel$stretchFrame = AnimationClock.frame();
            this.zaltarel$aspectStretch = smooth(this.zaltarel$aspectStretch, target, cfg);
        }
        // Below 0.001 the vanilla matrix is returned as it is, and no copy is made.
        if (this.zaltarel$aspectStretch <= 0.001f) return;

        // Copying keeps the original's returned matrix unmodified. Only m00 changes, so a stretch
        // of 0.3 multiplies the x scale by 1.3 and leaves y alone.
        Matrix4f stretched = new Matrix4f(callback.getReturnValue());
        stretched.m00(stretched.m00() * (1.0f + this.zaltarel$aspectStretch));
        callback.setReturnValue(stretched);
    }

    @Unique
    private static float smooth(float current, float target, BubblesConfig cfg) {
        // With screenFx.smooth off, values snap to the target; with it on, the easing rate is 10
        // plus general.animationSpeed.
        if (!cfg.screenFx.smooth) return target;
        return AnimationClock.smooth(current, target, 10 + cfg.general.animationSpeed);
    }

    /**
     * Both hooks cancel at HEAD on the same NO_HURT_CAM flag, so neither original method changes
     * the matrices.
     */
    @Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
    private void zaltarel$noHurtCamera(class_4587 matrices, float tickProgress, CallbackInfo ci) {
        if (ZaltaRelClient.config().enabled(VisualFeature.NO_HURT_CAM)) ci.cancel();
    }

    @Inject(method = "method_3186", at = @At("HEAD"), cancellable = true)
    private void zaltarel$noWalkingShake(class_4587 matrices, float tickProgress, CallbackInfo ci) {
        if (ZaltaRelClient.config().enabled(VisualFeature.NO_HURT_CAM)) ci.cancel();
    }
}
