/*
 * Keeps a list of hit sources that onPlayerHurt fills, ages each entry once per tick until the
 * configured lifetime drops it, and draws every remaining entry each HUD frame as a fading disc
 * and arrow on a circle around the screen centre. The same list is shared by all callbacks: tick
 * is the only place entries leave besides reset, and activeWarnings reads its size.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.SignalHud;
import com.zaltarel.client.util.SignalMath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * One arrow around the screen centre per recent hit, pointing at where the damage came from. The
 * direction is taken against the current camera yaw on every frame, so it follows turning.
 */
public final class DamageCompassVisual implements VisualModule {
    /**
     * A hit's world position and how many ticks it has been shown; age only grows, in tick.
     */
    private static final class Warning {
        private final class_243 source;
        private int age;

        Warning(class_243 source) {
            this.source = source;
        }
    }

    private final List<Warning> warnings = new ArrayList<>();

    @Override
    public VisualFeature feature() {
        return VisualFeature.DAMAGE_COMPASS;
    }

    @Override
    public void onPlayerHurt(class_310 client, class_243 source, BubblesConfig config) {
        // Entries are never merged, so two hits from the same spot give two overlapping arrows
        // until both expire.
        warnings.add(new Warning(source));
    }

    /**
     * The pre-increment counts the current tick before the check, so with damageTicks 1 a warning
     * is gone after its first tick, and a value of 0 or less removes every warning on the next
     * tick.
     */
    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // A warning lasts damageTicks ticks, e.g. 32 ticks is 1.6 seconds.
        warnings.removeIf(warning -> ++warning.age >= config.explorer.damageTicks);
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        // Nothing to draw, so the player and camera lookups are skipped.
        if (warnings.isEmpty()) return;
        float delta = tickCounter.method_60637(false);
        int cx = context.method_51421() / 2;
        int cy = context.method_51443() / 2;
        // Kept at least 24 px inside the smaller half of the screen, as the projectile alert does.
        double radius = Math.min(config.explorer.damageRadius, Math.min(cx, cy) - 24);
        // The player position at the partial tick, so the direction matches what is drawn between
        // ticks.
        class_243 self = client.field_1724.method_30950(delta);
        // With damageTicks 32, a warning of age 16 at delta 0 has life 0.5: the disc alpha is 90
        // and the arrow keeps half its colour's alpha.
        for (Warning warning : warnings) {
            // Fades out over the lifetime; the partial tick keeps the fade smooth between ticks.
            float life = 1.0f - ColorUtil.clamp01((warning.age + delta) / Math.max(1, config.explorer.damageTicks));
            // Only the x and z of this offset reach the bearing, so a height difference never
            // changes the arrow.
            class_243 relative = warning.source.method_1020(self);
            double angle = SignalMath.bearing(relative.field_1352, relative.field_1350, client.field_1773.method_19418().method_19330());
            // Angle 0 is straight up from the centre and grows clockwise.
            int x = cx + (int) (Math.sin(angle) * radius);
            // Screen y grows downward, hence the minus; an angle of π/2 gives x = cx + radius and
            // y = cy, to the right of the centre.
            int y = cy - (int) (Math.cos(angle) * radius);
            DrawUtil.filledCircle(context, x, y, 10, ColorUtil.withAlpha(config.theme.panelStrong, Math.round(180 * life)));
            SignalHud.arrow(context, x, y, angle, ColorUtil.multiplyAlpha(config.explorer.damageColor, life));
        }
    }

    @Override
    public void reset() {
        warnings.clear();
    }

    /**
     * Returns the number of warnings still shown.
     */
    public int activeWarnings() {
        return warnings.size();
    }
}
