/*
 * Spawns short-lived rings on the ground where the player lands and draws them in one of several
 * shape styles. tick runs once per client tick: it clears state when the world or style changes,
 * drops expired pulses, passes the player's ground state and height to a LandingTracker, and
 * queues a pulse when the reported fall height is large enough. renderWorld turns each queued
 * pulse's age into a progress value that widens its radius and fades its colour. renderPulse
 * composes one or more band calls per style, each handing a LandingPulseGeometry point set to
 * WorldRenderUtil.groundBand. preview queues a pulse on demand for the same render path.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.LandingPulseGeometry;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.LandingTracker;

import java.util.ArrayDeque;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class LandingPulseVisual implements VisualModule {
    /**
     * One landing: where it is drawn, the AnimationClock millisecond it started, and the fall
     * height (at most 8.0) that widens its ring.
     */
    private record Pulse(class_243 position, long time, double height) {
    }

    /**
     * Oldest pulse first, since pulses are only appended; after any add no more than four remain.
     */
    private final ArrayDeque<Pulse> pulses = new ArrayDeque<>();
    private final LandingTracker tracker = new LandingTracker();
    /**
     * Position from the previous tick, null after reset; a large jump between ticks suppresses a
     * pulse.
     */
    private class_243 last;
    /**
     * The client.field_1687 object seen last; a different object makes tick discard all pulses and
     * tracker state.
     */
    private Object world;
    /**
     * Style of the queued pulses; switching styles clears them so an old pulse never continues in
     * the new shape.
     */
    private BubblesConfig.LandingPulse.Style style;

    @Override
    public VisualFeature feature() {
        return VisualFeature.LANDING_PULSE;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // Runs before the null-player test so a world change still clears pulses when there is no
        // player.
        if (world != client.field_1687) {
            reset();
            world = client.field_1687;
        }
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }

        BubblesConfig.LandingPulse options = config.landingPulseOptions;
        if (style != options.style) {
            pulses.clear();
            style = options.style;
        }
        long now = AnimationClock.millis();
        // Durations are in ticks of 50 ms, so 20 ticks keep a pulse for 1000 ms; the deque is in
        // time order, so stopping at the first young pulse leaves no expired ones behind.
        while (!pulses.isEmpty() && now - pulses.peekFirst().time > options.durationTicks * 50L) {
            pulses.removeFirst();
        }
        class_243 pos = player.method_73189();
        // No pulses while dead, spectating, riding, in liquids, gliding, flying or after a teleport
        boolean suppress = !player.method_5805() || player.method_7325() || player.method_5765()
                || player.method_5799() || player.method_5771() || player.method_6128()
                || player.method_31549().field_7479
                || last != null && last.method_1025(pos) > 256.0;
        // The tracker is updated on every tick, suppressed ones included, so its state keeps
        // following the player; the height it returns is what triggers a pulse.
        double height = tracker.update(player.method_24828(), pos.field_1351, suppress);
        // A minHeight below 0.08 is raised to 0.08, so tiny drops never pulse.
        if (height >= Math.max(0.08, options.minHeight) && !suppress) {
            // The ring sits 0.035 above pos, and its height is capped at 8.0 to bound the radius
            // factor; beyond four pulses the oldest are dropped.
            pulses.addLast(new Pulse(pos.method_1031(0.0, 0.035, 0.0), now, Math.min(8.0, height)));
            while (pulses.size() > 4) pulses.removeFirst();
        }
        // Stored on suppressed ticks too, so the jump check only ever compares two consecutive
        // ticks.
        last = pos;
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float delta) {
        BubblesConfig.LandingPulse options = config.landingPulseOptions;
        // Zero opacity skips drawing entirely, while tick still expires the queued pulses.
        if (options.opacity == 0) {
            return;
        }
        for (Pulse pulse : pulses) {
            // Fraction of the lifetime elapsed; pulses expire only on tick boundaries, so one can
            // still be queued here with progress at or above 1, and it is skipped.
            float progress = (AnimationClock.millis() - pulse.time) / (options.durationTicks * 50f);
            if (progress < 0f || progress >= 1f) {
                continue;
            }
            // The square root makes the radius grow fast early, and fall height scales it: radius
            // 100, progress 0.25 and height 2 give 1.0 * 0.6 * 0.92 = 0.552.
            double radius = options.radius / 100.0 * (0.2 + 0.8 * Math.sqrt(progress)) * (0.8 + 0.06 * pulse.height);
            // The visibility test gets the radius plus 0.5, so the extent checked is a little
            // larger than the ring.
            if (!VisualBudget.visible(pulse.position, radius + 0.5)) continue;
            // Alpha falls with the square of the remaining life: at progress 0.5 only a quarter of
            // opacity/255 is left.
            int color = ColorUtil.multiplyAlpha(options.color, (options.opacity / 255f) * (1f - progress) * (1f - progress));
            renderPulse(context, pulse.position, radius, progress, color, options.style, options.animationSpeed);
        }
    }

    /**
     * Static, so a pulse of any style can be drawn from explicit parameters; spin, offsets and
     * sub-radii all derive from radius, progress and speed.
     */
    public static void renderPulse(WorldRenderContext context, class_243 center, double radius, float progress, int color,
                                   BubblesConfig.LandingPulse.Style shape, int speed) {
        // Rotation so far: at speed 100 a pulse turns one full revolution over its life, and at
        // speed 50 half a turn.
        double spin = progress * Math.PI * 2.0 * speed / 100.0;
        // Plain circle outline reused by the composite styles for their rings.
        BubblesConfig.LandingPulse.Style circle = BubblesConfig.LandingPulse.Style.RIPPLE;
        switch (shape) {
            case DOUBLE_WAVE, TRIPLE_WAVE -> {
                // Each extra wave is 24% smaller and 20% fainter: a triple wave has radii 1.0,
                // 0.76 and 0.52 of radius with alpha factors 1.0, 0.8 and 0.6.
                int count = shape == BubblesConfig.LandingPulse.Style.DOUBLE_WAVE ? 2 : 3;
                for (int i = 0; i < count; i++) {
                    band(context, center, radius * (1.0 - i * 0.24), 0.0, ColorUtil.multiplyAlpha(color, 1f - i * 0.2f), circle);
                }
            }
            case SPIRAL -> band(context, center, radius, spin, color, shape);
            case VORTEX -> {
                for (int i = 0; i < 3; i++) {
                    // Three spiral arms 120 degrees apart, stacked 0.055 apart in height; the
                    // stack flattens onto the ground as progress reaches 1.
                    band(context, center.method_1031(0.0, i * 0.055 * (1f - progress), 0.0), radius, spin + i * Math.PI * 2.0 / 3.0,
                            ColorUtil.multiplyAlpha(color, 0.8f), BubblesConfig.LandingPulse.Style.SPIRAL);
                }
            }
            case ORBITAL -> {
                // A centre ring plus three small rings, each 0.3 of the radius, orbiting at 0.65
                // of the radius and spinning the opposite way.
                band(context, center, radius, 0.0, color, circle);
                for (int i = 0; i < 3; i++) {
                    double a = spin + i * Math.PI * 2.0 / 3.0;
                    band(context, center.method_1031(Math.cos(a) * radius * 0.65, 0.025, Math.sin(a) * radius * 0.65),
                            radius * 0.3, -spin, color, circle);
                }
            }
            case RUNES -> {
                // The hexagon and inner ring turn slowly in opposite directions at a fifth of
                // spin; six small diamonds sit 60 degrees apart at 0.8 of the radius, each rotated
                // by its own angle plus spin.
                band(context, center, radius, spin * 0.2, color, BubblesConfig.LandingPulse.Style.HEXAGON);
                band(context, center, radius * 0.68, -spin * 0.2, ColorUtil.multiplyAlpha(color, 0.55f), circle);
                for (int i = 0; i < 6; i++) {
                    double a = spin * 0.2 + i * Math.PI / 3.0;
                    band(context, center.method_1031(Math.cos(a) * radius * 0.8, 0.018, Math.sin(a) * radius * 0.8),
                            radius * 0.105, a + spin, color, BubblesConfig.LandingPulse.Style.DIAMOND);
                }
            }
            case SHOCKWAVE -> {
                for (int i = 0; i < 3; i++) {
                    // Rings rise and fall with sin(progress * pi), peaking mid-life at 0.12, 0.30
                    // and 0.48 above the centre; each is 15% smaller and 22% fainter than the one
                    // before.
                    band(context, center.method_1031(0.0, Math.sin(progress * Math.PI) * (0.12 + i * 0.18), 0.0),
                            radius * (1.0 - i * 0.15), 0.0, ColorUtil.multiplyAlpha(color, 1f - i * 0.22f), circle);
                }
            }
            case DISCO -> {
                // Draws a 5 by 5 grid of squares spaced 0.42 of the radius apart.
                for (int x = -2; x <= 2; x++) {
                    for (int z = -2; z <= 2; z++) {
                        double distance = Math.hypot(x, z);
                        if (distance > 2.9) continue;
                        // Brightness per cell runs from 0.45 to 1.0; the cos squared term uses
                        // distance minus spin, so bright bands move across the grid as spin grows.
                        float pulse = (float) (0.45 + 0.55 * Math.pow(Math.cos(distance * 1.2 - spin), 2.0));
                        band(context, center.method_1031(x * radius * 0.42, 0.01, z * radius * 0.42), radius * 0.28,
                                0.0, ColorUtil.multiplyAlpha(color, pulse), BubblesConfig.LandingPulse.Style.SQUARE);
                    }
                }
            }
            case SUNBURST -> {
                // Central ring at 0.58 of the radius with twelve triangles 30 degrees apart at
                // 0.86, each turned by its angle plus a quarter turn; the whole crown creeps round
                // at 0.15 of spin.
                band(context, center, radius * 0.58, 0.0, color, circle);
                for (int i = 0; i < 12; i++) {
                    double a = i * Math.PI / 6.0 + spin * 0.15;
                    band(context, center.method_1031(Math.cos(a) * radius * 0.86, 0.018, Math.sin(a) * radius * 0.86),
                            radius * 0.14, a + Math.PI / 2.0, color, BubblesConfig.LandingPulse.Style.TRIANGLE);
                }
            }
            // Radius oscillates by 4.5% at three times the spin rate.
            case HEART -> band(context, center, radius * (1.0 + 0.045 * Math.sin(spin * 3.0)), 0.0, color, shape);
            // Static shapes with no rotation.
            case DIAMOND, SQUARE, RIPPLE -> band(context, center, radius, 0.0, color, shape);
            // Any other style spins its own outline at a quarter of spin.
            default -> band(context, center, radius, spin * 0.25, color, shape);
        }
    }

    private static void band(WorldRenderContext context, class_243 center, double radius, double rotation, int color,
                             BubblesConfig.LandingPulse.Style style) {
        // Fetches the point set for the style; WorldRenderUtil places it at center, scaled by
        // radius and turned by rotation.
        WorldRenderUtil.groundBand(context, center, LandingPulseGeometry.points(style), radius, rotation, color);
    }

    @Override
    public void reset() {
        // Also clears world and style, so the next tick or preview treats the current world and
        // style as new.
        pulses.clear();
        tracker.reset();
        last = null;
        world = null;
        style = null;
    }

    /**
     * Queues a demonstration pulse at the player with a fixed height of 2.0, using the same world
     * and style clearing as tick but leaving the tracker alone; it does nothing without a player
     * or world.
     */
    public void preview(class_310 client, BubblesConfig config) {
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (world != client.field_1687 || style != config.landingPulseOptions.style) pulses.clear();
        world = client.field_1687;
        style = config.landingPulseOptions.style;
        pulses.addLast(new Pulse(client.field_1724.method_73189().method_1031(0.0, 0.035, 0.0), AnimationClock.millis(), 2.0));
        while (pulses.size() > 4) pulses.removeFirst();
    }

    public int activePulses() { return pulses.size(); }
    /**
     * True once the newest pulse is more than 200 ms old; false when there are no pulses.
     */
    public boolean readyForCapture() { return !pulses.isEmpty() && AnimationClock.millis() - pulses.peekLast().time > 200L; }
}
