/*
 * Scans nearby class_1676 projectiles (class_1665 or class_1668 only, not removed, with
 * method_24921 not the local player) on a throttled tick. It keeps those for which
 * SignalMath.intercept returns a finite time and draws an arrow marker for each on a ring around
 * the screen centre. Scan rate, inspection count and shown markers all shrink as
 * VisualBudget.level rises. tick rebuilds threats sorted soonest first; renderHud only reads it.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.SignalHud;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.util.SignalMath;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.class_1665;
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class ProjectileAlertVisual implements VisualModule {

    /**
     * ticks holds the value from SignalMath.intercept and is used only for ordering.
     */
    private record Threat(class_1676 entity, double ticks) {}

    private final ArrayList<Threat> threats = new ArrayList<>(4);
    private int ticks;
    /**
     * The last field_1687 reference seen; a different one triggers reset, so threats from the old
     * world are dropped.
     */
    private Object world;

    @Override
    public VisualFeature feature() {
        return VisualFeature.PROJECTILE_ALERT;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        if (world != client.field_1687) {
            reset();
            world = client.field_1687;
        }
        if (client.field_1724 == null || client.field_1724.method_7325() || !client.field_1724.method_5805()) {
            threats.clear();
            return;
        }
        int level = VisualBudget.level(config);
        // Level 2 scans every 5th tick, level 3 every 8th, and all other levels every 3rd.
        int interval = switch (level) {
            case 2 -> 5;
            case 3 -> 8;
            default -> 3;
        };
        // Because of the pre-increment, after reset the first scan happens on the interval-th
        // call, such as the 3rd call at level 0.
        if (++ticks % interval != 0) return;
        threats.clear();
        var options = config.projectileAlertOptions;
        class_243 self = client.field_1724.method_5829().method_1005();
        int limit = 0;
        int maxInspections = switch (level) {
            case 1 -> 48;
            case 2 -> 24;
            case 3 -> 12;
            default -> 96;
        };
        int range = VisualBudget.distance(config, options.range);
        for (var projectile : client.field_1687.method_8390(class_1676.class,
                client.field_1724.method_5829().method_1014(range),
                p -> !p.method_31481() && p.method_24921() != client.field_1724
                        && (p instanceof class_1665 || p instanceof class_1668))) {
            // Every returned projectile counts, including slow ones skipped below, so at most
            // maxInspections are examined.
            if (++limit > maxInspections) break;
            // Nearly still projectiles are ignored; renderHud applies the same threshold when
            // drawing.
            if (projectile.method_18798().method_1027() < 0.0025) continue;
            // Position and velocity are taken relative to the local player, so intercept works in
            // the player's frame.
            var r = projectile.method_73189().method_1020(self);
            var v = projectile.method_18798().method_1020(client.field_1724.method_18798());
            // The integer sensitivity setting is divided by 10, so 15 becomes 1.5. A non-finite
            // result means the projectile is not a threat.
            double dt = SignalMath.intercept(
                    r.field_1352, r.field_1351, r.field_1350,
                    v.field_1352, v.field_1351, v.field_1350,
                    options.sensitivity / 10.0, 40.0);
            if (Double.isFinite(dt) && client.field_1724.method_6057(projectile)) threats.add(new Threat(projectile, dt));
        }
        threats.sort(Comparator.comparingDouble(Threat::ticks));
        // Level 3 or above shows 2 markers, level 2 shows 3, and the rest show 4.
        int visible = level >= 3 ? 2 : level >= 2 ? 3 : 4;
        // Clearing the subList trims the sorted list in place, keeping the soonest threats.
        if (threats.size() > visible) threats.subList(visible, threats.size()).clear();
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (client.field_1724 == null || !client.field_1724.method_5805()) return;
        int cx = context.method_51421() / 2;
        int cy = context.method_51443() / 2;
        var options = config.projectileAlertOptions;
        // The ring stays 24 px inside the nearer half-dimension; on a 320x240 screen, min(cx, cy)
        // = 120, so the radius is at most 96.
        double radius = Math.min(options.radius, Math.min(cx, cy) - 24);
        for (var threat : threats) {
            if (threat.entity.method_31481() || threat.entity.method_18798().method_1027() < 0.0025) continue;
            // The position is interpolated with method_60637(false) so markers move smoothly
            // between ticks.
            var relative = threat.entity.method_30950(tickCounter.method_60637(false)).method_1020(client.field_1724.method_73189());
            double angle = SignalMath.bearing(relative.field_1352, relative.field_1350, client.field_1773.method_19418().method_19330());
            // An angle of 0 puts the marker straight above centre, and growing angles move it
            // clockwise on screen.
            int x = cx + (int) (Math.sin(angle) * radius);
            int y = cy - (int) (Math.cos(angle) * radius);
            // The pulse swings opacity between 0.44 and 1.0.
            float pulse = 0.72f + 0.28f * (float) Math.sin(AnimationClock.seconds() * 9.0);
            int color = ColorUtil.multiplyAlpha(options.color, pulse);
            DrawUtil.filledCircle(context, x, y, 10, ColorUtil.withAlpha(config.theme.panelStrong, 180));
            SignalHud.arrow(context, x, y, angle, color);
            if (options.distance)
                DrawUtil.centeredText(context,
                        Math.round(relative.method_1033()) + "m", x, y + 13, color);
        }
    }

    @Override
    public void reset() {
        threats.clear();
        ticks = 0;
        // A null world makes the next tick store the current field_1687 again.
        world = null;
    }

    /**
     * Returns the number of active warnings.
     */
    public int activeWarnings() {
        return threats.size();
    }
}
