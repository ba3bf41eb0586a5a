/*
 * Draws an animated world-space marker on the living entity under the crosshair, in the style
 * chosen in targetMarkerOptions. tick accepts a target only when it is not the player, passes
 * method_5756 and method_6057, and stamps seen with method_75260. renderWorld fades alpha in while
 * that stamp is recent and out afterwards, then calls reset once it has faded. Size, speed, color
 * and opacity are read from the config on every frame.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.EffectSprites;
import com.zaltarel.client.render.TargetMarkerTexture;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class TargetMarkerVisual implements VisualModule {
    private class_1309 target;
    private long seen;
    private float alpha;

    @Override public VisualFeature feature() { return VisualFeature.TARGET_MARKER; }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        class_1309 candidate = EntityUtil.crosshairLivingTarget(client);
        if (candidate != null && candidate != client.field_1724 && !candidate.method_5756(client.field_1724) && client.field_1724.method_6057(candidate)) {
            // A new target starts from zero alpha, so it fades in rather than inheriting the
            // previous marker's opacity.
            if (target != candidate) alpha = 0F;
            target = candidate;
            seen = client.field_1687.method_75260();
        }
        if (target != null && (target.method_31481() || !target.method_5805() || target.method_73183() != client.field_1687)) reset();
    }

    @Override
    public void renderWorld(WorldRenderContext ctx, class_310 client, BubblesConfig config, float delta) {
        if (target == null) return;
        // Recent means seen within 2 units of method_75260. After that the marker fades at the
        // slower rate 9 and is cleared once alpha drops under 0.01.
        boolean recent = client.field_1687.method_75260() - seen <= 2;
        alpha = AnimationClock.smooth(alpha, recent ? 1F : 0F, recent ? 15F : 9F);
        if (alpha < 0.01F && !recent) { reset(); return; }

        BubblesConfig.TargetMarker settings = config.targetMarkerOptions;
        // Speed is a percentage: 100 runs at real seconds, and 200 animates twice as fast.
        double seconds = AnimationClock.seconds() * settings.speed / 100D;
        int color = ColorUtil.multiplyAlpha(settings.color, alpha * settings.opacity / 255F);
        float pulse = 1F + (float) Math.sin(seconds * 3D) * 0.035F;
        // Base size follows the larger of 1.6x width and 0.64x height, clamped to 0.6..5. Width
        // 0.6 and height 1.8 give max(0.96, 1.152) = 1.152, then the size percentage and a ±3.5%
        // pulse apply.
        float baseSize = (float) Math.clamp(Math.max(target.method_17681() * 1.6D, target.method_17682() * 0.64D), 0.6D, 5D);
        float size = baseSize * settings.size / 100F * pulse;
        class_243 anchor = target.method_30950(delta);

        if (settings.style == BubblesConfig.TargetMarker.Style.SCAN) {
            double scanRadius = Math.max(0.25D, target.method_17681() * 0.65D) * settings.size / 100D;
            // The scan ring sweeps between 10% and 90% of the height as the sine runs from -1 to
            // 1.
            double scanY = target.method_17682() * (0.1D + 0.8D * (0.5D + 0.5D * Math.sin(seconds * 2D)));
            class_243 scanAnchor = anchor.method_1031(0D, scanY, 0D);
            WorldRenderUtil.ring(ctx, scanAnchor, scanRadius, color, 2F, 64);
            for (int i = 1; i <= 3; i++) {
                // Three echo rings trail the scan ring with alpha factors 0.42, 0.28 and 0.14.
                double y = -i * 0.025D * Math.cos(seconds * 2D);
                WorldRenderUtil.ring(ctx, scanAnchor.method_1031(0D, y, 0D), scanRadius, ColorUtil.multiplyAlpha(color, 0.14F * (4 - i)), 1.2F, 48);
            }
        } else if (settings.style == BubblesConfig.TargetMarker.Style.HELIX) {
            double radius = Math.max(0.25D, target.method_17681() * 0.7D) * settings.size / 100D;
            class_2960 starTexture = EffectSprites.get("STARS");
            for (int strand = 0; strand < 2; strand++) {
                for (int i = 0; i < 10; i++) {
                    // Two strands half a turn apart, each a trail of ten stars spaced 0.18 rad,
                    // bobbing at 0.5h ± 0.4h and fading to 2/11 alpha at the tail.
                    double angle = seconds * 1.7D + strand * Math.PI - i * 0.18D;
                    double y = target.method_17682() * (0.5D + 0.4D * Math.sin(angle * 0.8D));
                    class_243 pos = anchor.method_1031(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
                    WorldRenderUtil.billboardTexture(ctx, starTexture, pos, 0.12F, ColorUtil.multiplyAlpha(color, 1F - i / 11F));
                }
            }
        } else if (settings.style == BubblesConfig.TargetMarker.Style.ORBIT) {
            double radius = Math.max(target.method_17681() * 0.7D, 0.45D) * settings.size / 100D;
            WorldRenderUtil.ring(ctx, anchor.method_1031(0D, 0.05D, 0D), radius, color, 1.5F, 48);
            class_2960 starTexture = EffectSprites.get("STARS");
            for (int i = 0; i < 3; i++) {
                // Three stars 120 degrees apart circle just above the ring.
                double angle = seconds * 1.4D + i * Math.PI * 2D / 3D;
                class_243 pos = anchor.method_1031(Math.cos(angle) * radius, 0.12D, Math.sin(angle) * radius);
                WorldRenderUtil.billboardTexture(ctx, starTexture, pos, 0.16F, color);
            }
        } else {
            class_243 center = anchor.method_1031(0D, target.method_17682() * 0.53D, 0D);
            // Flat styles draw at 53% of the height, moved along forward by the smaller of 35% of
            // its length and 0.75x width. Dividing by distance normalizes the step, which is why
            // near-zero distances skip the shift.
            class_243 forward = ctx.gameRenderer().method_19418().method_71156().method_1020(center);
            double distance = forward.method_1033();
            if (distance > 0.01D) {
                center = center.method_1019(forward.method_1021(Math.min(distance * 0.35D, target.method_17681() * 0.75D) / distance));
            }
            // CORNERS and BRACKETS sway by ±0.1 rad. Other flat styles spin at 0.75 rad per scaled
            // second, and DIAMOND is offset by a quarter of pi.
            float angle = settings.style == BubblesConfig.TargetMarker.Style.CORNERS || settings.style == BubblesConfig.TargetMarker.Style.BRACKETS
                ? (float) Math.sin(seconds * 1.5D) * 0.1F
                : (float) (seconds * 0.75D) + (settings.style == BubblesConfig.TargetMarker.Style.DIAMOND ? 0.7853982F : 0F);
            WorldRenderUtil.billboardTexture(ctx, TargetMarkerTexture.get(settings.style), center, size, size, color, angle);
        }
    }

    @Override public void reset() { target = null; alpha = 0F; seen = 0L; }
}
