/*
 * Measures frame times to drive an AdaptiveDetailController and combines its level with the
 * quality setting into reduced particle counts, entity limits and tracking distances. frame must
 * run once per frame, since it measures the gap between consecutive calls. The limit methods all
 * read level, which takes the higher of the quality floor and the adaptive level. visible offers
 * coarse camera culling, caching the camera state once per AnimationClock frame.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/** Adaptive detail level, target FPS and tracker limits shared by the visual effects. */
public final class VisualBudget {
    /**
     * Time of the previous frame call in nanoseconds; 0 means there is no baseline yet.
     */
    private static long last;
    private static final AdaptiveDetailController adaptive = new AdaptiveDetailController();

    public static void frame() {
        long now = System.nanoTime();
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        // Without a world, or when the feature is disabled, the baseline and the controller are
        // reset so the first frame after re-enabling is not measured against a stale time.
        if (client.field_1687 == null || !config.masterEnabled || !config.general.adaptiveDetail) {
            last = 0;
            adaptive.reset(now);
            return;
        }
        // Samples only when a baseline exists and the two further client conditions hold.
        if (last != 0 && client.field_1687 != null && client.field_1755 == null && client.method_1569()) {
            // Nanoseconds to milliseconds, e.g. 16,666,667 ns is 16.67 ms, compared against 1000 /
            // 60 = 16.67 ms at a 60 fps target.
            double ms = (now - last) * 1.0E-6;
            double target = 1000.0 / effectiveTarget(
                    config.general.targetFps,
                    (Integer) client.field_1690.method_42524().method_41753(),
                    (Boolean) client.field_1690.method_42433().method_41753(),
                    client.method_22683().method_22092()
            );
            adaptive.sample(ms, target, now, config.general.quality == BubblesConfig.General.Quality.LOW_END);
        }
        // Updated even on skipped frames so that the gap after a pause is one frame, not the whole
        // pause.
        last = now;
    }

    /**
     * The configured number is an upper bound: it is clamped to 30..360 and further lowered by
     * Minecraft's frame cap (when below 260) and by the refresh rate while V-Sync is active.
     */
    public static int effectiveTarget(int requested, int maxFps, boolean vSync, int refreshRate) {
        // E.g. requested 500, cap 144 and V-Sync at 60 Hz give 360, then 144, then 60; a cap of
        // 260 or more is ignored, and the final floor of 10 applies only when the cap or refresh
        // rate is below 10.
        int target = Math.clamp(requested, 30, 360);
        if (maxFps > 0 && maxFps < 260) target = Math.min(target, maxFps);
        if (vSync && refreshRate > 0) target = Math.min(target, refreshRate);
        return Math.max(10, target);
    }

    public static int level(BubblesConfig config) {
        // The quality setting sets a floor, so LOW_END never runs below level 2 even when adaptive
        // detail is off.
        int base = switch (config.general.quality) {
            case LOW_END -> 2;
            case PERFORMANCE -> 1;
            default -> 0;
        };
        return Math.max(base, config.general.adaptiveDetail ? adaptive.level() : 0);
    }

    public static int particles(BubblesConfig config, int requested) {
        // Keeps at least one particle for any positive request, e.g. 3 at level 3 gives 3 / 8 = 0,
        // raised to 1.
        if (requested <= 0) return 0;
        int divisor = switch (level(config)) {
            case 1 -> 2;
            case 2 -> 4;
            case 3 -> 8;
            default -> 1;
        };
        return Math.max(1, requested / divisor);
    }

    public static int entities(BubblesConfig config, int requested) {
        // Requests below the cap pass through unchanged.
        int limit = switch (level(config)) {
            case 1 -> 8;
            case 2 -> 5;
            case 3 -> 3;
            default -> 12;
        };
        return Math.min(requested, limit);
    }

    public static int distance(BubblesConfig config, int requested) {
        double scale = switch (level(config)) {
            case 1 -> 0.78;
            case 2 -> 0.58;
            case 3 -> 0.40;
            default -> 1.0;
        };
        // The request is first limited by the configured maximum, then scaled and floored at 12,
        // e.g. 64 at level 2 gives 37.
        return Math.max(12, (int) Math.round(Math.min(requested, config.general.maxTrackedDistance) * scale));
    }

    public static int adaptiveLevel() {
        return adaptive.level();
    }

    /**
     * Camera position and forward vector cached for the AnimationClock frame stored here; -1
     * forces a refresh on first use.
     */
    private static long cameraFrame = -1;
    private static double cx, cy, cz;
    private static final Vector3f forward = new Vector3f();

    /** Coarse view culling: visible when close to the camera or not too far behind its view direction. */
    public static boolean visible(class_1297 entity) {
        class_238 box = entity.method_5829();
        // Uses the box centre and, as a generous radius, the sum of three box measures.
        return visible(box.method_1005(), box.method_17939() + box.method_17940() + box.method_17941());
    }

    public static boolean visible(class_243 center, double radius) {
        if (cameraFrame != AnimationClock.frame()) {
            class_4184 camera = class_310.method_1551().field_1773.method_19418();
            class_243 position = camera.method_71156();
            cx = position.field_1352; cy = position.field_1351; cz = position.field_1350;
            // Forward is (0, 0, -1) rotated by the camera's rotation.
            forward.set(0, 0, -1).rotate(camera.method_23767());
            cameraFrame = AnimationClock.frame();
        }
        double x = center.field_1352 - cx, y = center.field_1351 - cy, z = center.field_1350 - cz;
        // Visible when within radius of the camera, or when the offset's projection on the forward
        // vector exceeds -radius / 2; with radius 1.8, a point 10 units straight behind projects
        // to -10 < -0.9 and is culled.
        return x * x + y * y + z * z < radius * radius || x * forward.x + y * forward.y + z * forward.z > -radius * 0.5;
    }
}
