/*
 * Keeps a short-lived trail of points behind the client player and draws them in the world pass in
 * the configured style. tick runs once per world tick. It drops points older than
 * trailLifetimeTicks, adds a point every bubbleTrailEveryTicks ticks while the player moves, adds
 * an extra jump point on take-off, and caps the queue through VisualBudget. renderWorld walks the
 * queue oldest first, fades each point by a smoothstep of its age, and draws a sprite, a tile, a
 * flat texture or a ribbon segment. Both entry points call sync, which empties the queue when the
 * style changes.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.AtmosphereMath;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.EffectSprites;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;

import java.util.ArrayDeque;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class BubbleTrailVisual implements VisualModule {
    /**
     * born is the world tick of creation. seed is the ticks counter at creation and drives colour
     * and offsets. jump marks take-off points.
     */
    private record Point(class_243 pos, long born, int seed, boolean jump) {
    }

    /**
     * Points are appended at the end and removed from the front, so the queue stays in age order
     * and expiry can stop at the first young point.
     */
    private final ArrayDeque<Point> points = new ArrayDeque<>();
    /**
     * This holds the previous tick's position, and grounded holds its method_24828 result;
     * together they detect movement and take-off.
     */
    private class_243 last;
    private boolean grounded;
    private int ticks;
    private BubblesConfig.Cosmetics.TrailStyle style;

    @Override
    public VisualFeature feature() {
        return VisualFeature.BUBBLE_TRAIL;
    }

    private void sync(BubblesConfig c) {
        if (style != c.cosmetics.trailStyle) {
            points.clear();
            style = c.cosmetics.trailStyle;
        }
    }

    @Override
    public void tick(class_310 client, BubblesConfig c) {
        sync(c);
        // reset also clears last, so the first tick after a player returns adds no points.
        if (client.field_1724 == null || client.field_1687 == null) {
            reset();
            return;
        }
        class_746 p = client.field_1724;
        class_243 pos = p.method_73189();
        long now = client.field_1687.method_75260();
        ++ticks;
        // For example, with a lifetime of 40, a point born at tick 100 is removed once now reaches
        // 141.
        while (!points.isEmpty() && now - points.peekFirst().born > c.cosmetics.trailLifetimeTicks) {
            points.removeFirst();
        }
        if (last != null) {
            // Squared distance; a jump of more than 8 blocks (teleport) clears the trail.
            double moved = last.method_1025(pos);
            if (moved > 64.0) {
                points.clear();
            } else {
                // A jump point needs the player grounded last tick, not grounded now, and an
                // upward speed above 0.08. It is placed at the previous position raised by 0.03.
                if (c.cosmetics.jumpEffects && grounded && !p.method_24828() && p.method_18798().field_1351 > 0.08) {
                    points.add(new Point(last.method_1031(0, 0.03, 0), now, ticks, true));
                }
                // moved is squared, so 0.003 is roughly 0.055 blocks per tick. Math.max keeps an
                // interval of zero or less from becoming a modulo by zero.
                if (moved > 0.003 && ticks % Math.max(1, c.effects.bubbleTrailEveryTicks) == 0) {
                    points.add(new Point(pos.method_1031(0, 0.035, 0), now, ticks, false));
                }
            }
        }
        // trailDensity 4 asks for 64 points and density 0 asks for the floor of 12; Math.min keeps
        // the result at 96 or below. Excess points are dropped oldest first.
        int max = Math.min(96, VisualBudget.particles(c, Math.max(12, c.cosmetics.trailDensity * 16)));
        while (points.size() > max) {
            points.removeFirst();
        }
        last = pos;
        grounded = p.method_24828();
    }

    @Override
    public void renderWorld(WorldRenderContext ctx, class_310 client, BubblesConfig c, float delta) {
        sync(c);
        if (client.field_1687 == null) {
            return;
        }
        Point previous = null;
        for (Point p : points) {
            // Adding the partial-tick delta makes the fade change smoothly between ticks.
            float age = client.field_1687.method_75260() - p.born + delta;
            float t = age / Math.max(1, c.cosmetics.trailLifetimeTicks);
            float fade = 1 - AtmosphereMath.smoothstep(t);
            // Skipped points also do not become previous, so a ribbon segment never starts from
            // one of them.
            if (fade < 0.01f) {
                continue;
            }
            int base = c.cosmetics.rainbowTrail
                    ? ColorUtil.fromHsv((float) ((p.seed * 0.047 + AnimationClock.seconds() * 0.08) % 1.0), 0.58f, 1f, 255)
                    : ColorUtil.lerp(c.cosmetics.trailColor, c.cosmetics.trailSecondaryColor, p.seed % 11 / 10f);
            // trailGlow from 0 to 255 scales the alpha from 0.42 up to 0.90 of the fade.
            int color = ColorUtil.multiplyAlpha(base, fade * (0.42f + 0.48f * c.cosmetics.trailGlow / 255f));
            // For example, radius 50 with thickness 5 gives 0.5 × √1 = 0.5.
            float size = c.cosmetics.trailRadius / 100f * (float) Math.sqrt(c.cosmetics.trailThickness / 5f);
            class_243 pos = p.pos;
            if (p.jump) {
                // Jump rings grow to four times the base size at t = 1.
                float radius = size * (1 + t * 3);
                if (style == BubblesConfig.Cosmetics.TrailStyle.DISCO) {
                    for (int x = -1; x <= 1; ++x) {
                        for (int z = -1; z <= 1; ++z) {
                            // DISCO jumps draw a 3 by 3 grid of tiles, and each tile's hue shifts
                            // with its x + z position.
                            int disco = ColorUtil.fromHsv((p.seed * 0.07f + (x + z + 4) * 0.12f) % 1f, 0.6f, 1f, Math.round(170 * fade));
                            tile(ctx, pos.method_1031(x * radius * 0.75, 0.015, z * radius * 0.75), radius * 0.33f, 0, disco);
                        }
                    }
                } else {
                    flat(ctx, EffectSprites.get("RINGS"), pos, radius, 0, color);
                }
                // Jump points skip the style switch and leave previous unchanged.
                continue;
            }
            switch (style) {
                case DISCO -> tile(ctx, pos, size * 0.62f, p.seed * 0.40, color);
                case RUNES -> flat(ctx, EffectSprites.get("RUNES"), pos, size, age * 0.018, color);
                case STARS, PETALS ->
                        WorldRenderUtil.billboardTexture(ctx, EffectSprites.get(style.name()), pos.method_1031(Math.sin(p.seed) * 0.1, age * 0.012 + 0.12, 0), size * 0.42f, size * 0.42f, color, (float) (p.seed + age * 0.025));
                case BUBBLES ->
                        WorldRenderUtil.billboardTexture(ctx, EffectSprites.get("BUBBLES"), pos.method_1031(Math.sin(p.seed) * 0.15, age * 0.012 + 0.15, 0), size * 0.46f, size * 0.46f, color, 0);
                case RIBBON -> {
                    // A ribbon segment joins this point to the previous one only when they are
                    // less than 2 blocks apart (4 squared). The side vector is the horizontal
                    // perpendicular scaled to 0.2 × size, and the +side edge fades to 0.35 alpha.
                    if (previous != null && previous.pos.method_1025(pos) < 4.0) {
                        class_243 direction = pos.method_1020(previous.pos);
                        class_243 side = new class_243(-direction.field_1350, 0, direction.field_1352).method_1029().method_1021(size * 0.2);
                        WorldRenderUtil.gradientQuad(ctx, previous.pos.method_1019(side), previous.pos.method_1020(side), pos.method_1020(side), pos.method_1019(side), ColorUtil.multiplyAlpha(color, 0.35f), color, color, ColorUtil.multiplyAlpha(color, 0.35f));
                    }
                }
                // Any other style draws nothing for this point.
                default -> {
                }
            }
            previous = p;
        }
    }

    private static void tile(WorldRenderContext c, class_243 p, float size, double angle, int color) {
        flat(c, EffectSprites.get("SQUARE"), p, size, angle, color);
    }

    /**
     * Draws a horizontal quad centred on p, extending size along each axis and rotated by angle
     * about the vertical axis.
     */
    private static void flat(WorldRenderContext c, class_2960 texture, class_243 p, float size, double angle, int color) {
        class_243 x = new class_243(Math.cos(angle) * size, 0, Math.sin(angle) * size);
        class_243 z = new class_243(-Math.sin(angle) * size, 0, Math.cos(angle) * size);
        WorldRenderUtil.texturedQuad(c, texture, p.method_1020(x).method_1020(z), p.method_1020(x).method_1019(z), p.method_1019(x).method_1019(z), p.method_1019(x).method_1020(z), color);
    }

    /**
     * style and grounded are kept here, so sync does not clear the queue again after a reset.
     */
    @Override
    public void reset() {
        points.clear();
        last = null;
        ticks = 0;
    }
}
