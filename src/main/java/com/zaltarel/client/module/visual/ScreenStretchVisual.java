/*
 * Draws speed streaks on the left and right screen edges and a small bar at the top centre while
 * the player moves. It keeps no state and reads the player's velocity on every HUD frame.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ScreenStretchVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.SCREEN_STRETCH;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (client.field_1724 == null || config.screenFx.stretchAmount <= 0 || !config.screenFx.speedLines) return;

        class_243 velocity = client.field_1724.method_18798();
        // Only x and z count, so falling or jumping alone does not raise the speed.
        float speed = (float) Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        // In sprint-only mode the effect needs sprinting or a horizontal speed above 0.15;
        // otherwise it is always on.
        boolean active = !config.screenFx.sprintOnly || client.field_1724.method_5624() || speed > 0.15f;
        if (!active) return;

        // A speed of 0.12 without sprinting gives 0.5, and sprinting adds 0.22; the result is
        // capped at 1.
        float motion = ColorUtil.clamp01(speed / 0.24f + (client.field_1724.method_5624() ? 0.22f : 0.0f));
        // A stretchAmount of 50 at full motion gives round(18 + 85) = 103.
        int alpha = Math.round((18 + config.screenFx.stretchAmount * 1.7f) * motion);
        int screenW = context.method_51421();
        int screenH = context.method_51443();
        // Each of the five layers steps 7 px inward, shrinks by 8 px (minimum 8), loses 14 alpha
        // and sits 8 px further from the ±36 px band around the centre.
        int sideW = Math.max(20, screenW / 13);
        for (int i = 0; i < 5; i++) {
            int inset = i * 7;
            int lineAlpha = Math.max(0, alpha - i * 14);
            int lineW = Math.max(8, sideW - i * 8);
            int color = ColorUtil.withAlpha(i % 2 == 0 ? config.theme.primary : config.theme.secondary, lineAlpha);
            DrawUtil.roundedRect(context, inset, screenH / 2 - 36 - i * 8, lineW, 3, 2, color);
            DrawUtil.roundedRect(context, inset, screenH / 2 + 36 + i * 8, lineW, 3, 2, color);
            DrawUtil.roundedRect(context, screenW - lineW - inset, screenH / 2 - 36 - i * 8, lineW, 3, 2, color);
            DrawUtil.roundedRect(context, screenW - lineW - inset, screenH / 2 + 36 + i * 8, lineW, 3, 2, color);
        }

        // The top bar uses fixed alphas and ignores motion.
        int width = 52;
        int x = context.method_51421() / 2 - width / 2;
        int y = 11;
        DrawUtil.roundedRect(context, x, y, width, 3, 2, ColorUtil.withAlpha(config.theme.primary, 52));
        DrawUtil.roundedRect(context, x + 6, y, width - 12, 3, 2, ColorUtil.withAlpha(config.theme.secondary, 92));
    }
}
