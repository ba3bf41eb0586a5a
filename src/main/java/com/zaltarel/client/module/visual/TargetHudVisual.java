/*
 * Tracks one living entity, picked by the crosshair in tick or by onAttack, and draws a fixed
 * 158x64 panel for it. The panel shows name, health text and bar, an absorption strip, distance,
 * armor, optional ping and six equipment slots. setTarget is the single way a target is set and
 * refreshes the 4.5-second timeout. tick drops the target when it times out or fails the validity
 * checks, and reset clears it outright.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class TargetHudVisual implements VisualModule {
    /**
     * Current target, or null when nothing is shown; renderHud draws nothing while it is null.
     */
    private class_1309 target;
    private long lastTargetTime;
    /**
     * Health fraction shown by the bar; NaN means snap to the real value on the next frame instead
     * of animating from a stale one.
     */
    private float displayedHealth = Float.NaN;

    @Override
    public VisualFeature feature() {
        return VisualFeature.TARGET_HUD;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        class_1309 hit = EntityUtil.crosshairLivingTarget(client);
        // Aiming again at the same entity still refreshes its timeout through setTarget.
        if (hit != null && hit != client.field_1724) {
            setTarget(hit);
        }
        if (target == null) {
            return;
        }
        boolean timedOut = AnimationClock.millis() - lastTargetTime > 4500L;
        // The target is dropped if method_29504 is true, method_5805 is false, it is in another
        // world than field_1687, the local player is gone, or it is beyond maxTrackedDistance.
        boolean invalid = target.method_29504() || !target.method_5805() || target.method_73183() != client.field_1687 || client.field_1724 == null || client.field_1724.method_5739(target) > config.general.maxTrackedDistance;
        if (timedOut || invalid) {
            target = null;
        }
    }

    @Override
    public void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 entity, BubblesConfig config) {
        if (entity != player) {
            setTarget(entity);
        }
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (target == null || client.field_1724 == null) {
            return;
        }
        int width = 158;
        int height = 64;
        int x = DrawUtil.scaledX(context, config.targetHud.x, width, 8);
        int y = DrawUtil.scaledY(context, config.targetHud.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);

        String name = EntityUtil.name(target);
        boolean friend = config.friends.highlightFriends && config.isFriend(name);
        int titleColor = friend ? config.theme.friend : config.theme.text;
        float health = Math.max(0F, target.method_6032());
        float absorption = target.method_6067();
        // Max is floored at 1 and health at 0, so health / max stays a finite, non-negative
        // fraction.
        float max = Math.max(1F, target.method_6063());
        int healthColor = ColorUtil.health(health, max, config.theme.good, config.theme.warning, config.theme.danger);
        // Absorption goes into the text but not the bar: health 14, absorption 4, max 20 prints
        // compacted 18 over 20 while the bar aims at 0.7.
        String hpText = DrawUtil.compact(health + absorption) + "/" + DrawUtil.compact(max);
        DrawUtil.text(context, DrawUtil.ellipsize(name, width - 24 - UiFont.width(hpText)), x + 8, y + 6, titleColor);
        DrawUtil.rightText(context, hpText, x + width - 8, y + 6, healthColor);
        displayedHealth = Float.isNaN(displayedHealth) ? health / max : AnimationClock.smooth(displayedHealth, health / max, 12F);
        DrawUtil.bar(context, x + 8, y + 20, width - 16, 6, displayedHealth, ColorUtil.withAlpha(config.theme.panelStrong, 190), healthColor);
        if (absorption > 0F) {
            // The strip is four pixels per absorption point, capped at the bar width: 4 absorption
            // gives 16 px, and 36 or more fills all 142.
            DrawUtil.bar(context, x + 8, y + 27, Math.min(width - 16, Math.round(absorption * 4F)), 2, 1F, ColorUtil.withAlpha(config.theme.panelStrong, 90), config.theme.accent);
        }

        int ping = EntityUtil.ping(client, target.method_5667());
        String meta = String.format("%.1fm | armor %d", client.field_1724.method_5739(target), target.method_6096());
        if (ping >= 0) {
            meta += " | " + ping + "ms";
        }
        DrawUtil.text(context, meta, x + 8, y + 33, config.theme.mutedText);
        renderEquipment(context, target, x + 8, y + 44, config);
    }

    @Override
    public void reset() {
        target = null;
    }

    private void setTarget(class_1309 entity) {
        // Only a different entity restarts the bar animation; the same entity keeps its displayed
        // value.
        if (target != entity) {
            displayedHealth = Float.NaN;
        }
        target = entity;
        lastTargetTime = AnimationClock.millis();
    }

    private static void renderEquipment(class_332 context, class_1309 entity, int x, int y, BubblesConfig config) {
        // Two hand getters come first, then four class_1304 slots, drawn 22 px apart so all six
        // fit in 132 of the 142 inner pixels.
        class_1799[] items = {
            entity.method_6047(), entity.method_6079(),
            entity.method_6118(class_1304.field_6169), entity.method_6118(class_1304.field_6174),
            entity.method_6118(class_1304.field_6172), entity.method_6118(class_1304.field_6166)
        };
        for (int i = 0; i < items.length; i++) {
            DrawUtil.itemSlot(context, items[i], x + i * 22, y, config.theme, false);
        }
    }
}
