/*
 * Predicts and draws the path of the projectile the player is charging or holding. renderWorld
 * asks ProjectileSpec.from for speed, gravity and drag, and a null spec means nothing is drawn.
 * simulation reuses the last Simulation unless the player, world, tick, eye position, rotation,
 * spec or either trajectory setting changed, and otherwise calls simulate. simulate steps the
 * projectile forward, casting rays against blocks and, when enabled, entities. The points are
 * drawn as a polyline, with a ring and a label at the final point that show what ended the path.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.WorldRenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3966;

public class TrajectoryPredictionVisual implements VisualModule {
    /**
     * Inputs of the last simulate call; all must match for cached to be reused, and reset nulls
     * the reference fields so the next frame recomputes.
     */
    private Simulation cached;
    private class_1657 cachedPlayer;
    private Object cachedWorld;
    private class_243 cachedEye;
    private ProjectileSpec cachedSpec;
    private long cachedTick;
    private float cachedYaw;
    private float cachedPitch;
    private int cachedSteps;
    private boolean cachedCollision;

    @Override
    public void reset() {
        cached = null;
        cachedPlayer = null;
        cachedWorld = null;
        cachedEye = null;
        cachedSpec = null;
    }

    // Re-simulates only when the player, view, held projectile or settings changed since the last frame.
    private Simulation simulation(class_1657 player, ProjectileSpec spec, BubblesConfig config) {
        class_243 eye = player.method_33571();
        long tick = player.method_73183().method_75260();
        // Player and world are compared by identity, rotations by exact float equality and the
        // record spec by value, so even the smallest turn or step recomputes.
        if (cached == null || player != cachedPlayer || cachedWorld != player.method_73183()
                || tick != cachedTick
                || !eye.equals(cachedEye)
                || player.method_36454() != cachedYaw
                || player.method_36455() != cachedPitch
                || !spec.equals(cachedSpec)
                || cachedSteps != config.effects.trajectorySteps
                || cachedCollision != config.effects.showEntityCollision) {
            cached = simulate(player, spec, config);
            cachedPlayer = player;
            cachedWorld = player.method_73183();
            cachedEye = eye;
            cachedTick = tick;
            cachedYaw = player.method_36454();
            cachedPitch = player.method_36455();
            cachedSpec = spec;
            cachedSteps = config.effects.trajectorySteps;
            cachedCollision = config.effects.showEntityCollision;
        }
        return cached;
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.TRAJECTORY_PREDICTION;
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        ProjectileSpec spec = ProjectileSpec.from(client.field_1724);
        if (spec == null) {
            return;
        }

        Simulation simulation = simulation(client.field_1724, spec, config);
        // Points start with one entry and each step adds one, so fewer than two means
        // trajectorySteps was zero or less and there is no segment to draw.
        if (simulation.points.size() < 2) {
            return;
        }

        WorldRenderUtil.polyline(context, simulation.points, config.effects.trajectoryColor, 2.0F);
        class_243 last = simulation.points.get(simulation.points.size() - 1);
        // An entity hit gets the larger 0.45 ring and "Entity hit", a block hit gets "Landing",
        // and a path that runs out of steps gets "Arc" in the trajectory colour with alpha 180.
        int hitColor = simulation.hit ? config.effects.trajectoryHitColor
                : ColorUtil.withAlpha(config.effects.trajectoryColor, 180);
        WorldRenderUtil.ring(context, last, simulation.hitEntity ? 0.45 : 0.30, hitColor, 2.0F);
        WorldRenderUtil.label(context, last.method_1031(0, 0.35, 0),
                simulation.hitEntity ? "Entity hit" : simulation.hit ? "Landing" : "Arc", hitColor, 0.018F, true);
    }

    private static Simulation simulate(class_1657 player, ProjectileSpec spec, BubblesConfig config) {
        List<class_243> points = new ArrayList<>();
        // The start is the eye offset by 0.16 along the vector from method_5828(1.0F), and the
        // launch velocity is that vector passed through method_1029 and scaled by spec.speed.
        class_243 pos = player.method_33571().method_1019(player.method_5828(1.0F).method_1021(0.16));
        class_243 velocity = player.method_5828(1.0F).method_1029().method_1021(spec.speed);
        points.add(pos);
        boolean hit = false;
        boolean entityHit = false;

        // Each step moves the projectile once: it casts from pos to pos plus velocity, shortens
        // the segment to any hit, and then applies drag and gravity.
        for (int i = 0; i < config.effects.trajectorySteps; i++) {
            class_243 next = pos.method_1019(velocity);
            class_239 blockHit = player.method_73183().method_17742(new class_3959(
                    pos,
                    next,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            // A block hit shortens the segment, so the entity search below looks only up to the
            // block.
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                next = blockHit.method_17784();
                hit = true;
            }

            if (config.effects.showEntityCollision) {
                // The candidate box spans the segment and is grown by 0.6 on every side.
                class_238 box = new class_238(pos, next).method_1014(0.6);
                class_3966 entityResult = class_1675.method_18075(
                        player,
                        pos,
                        next,
                        box,
                        entity -> validCollision(player, entity),
                        pos.method_1025(next)
                );
                // An entity hit replaces next and sets both flags, so it wins over a block farther
                // along the same segment.
                if (entityResult != null) {
                    next = entityResult.method_17784();
                    hit = true;
                    entityHit = true;
                }
            }

            points.add(next);
            // Stopping here leaves the hit point last in the list, where renderWorld draws the
            // ring and label.
            if (hit) {
                break;
            }
            pos = next;
            // Drag scales the whole velocity first, then gravity is taken from the vertical part,
            // so a vertical speed of 0.5 becomes 0.5 × 0.99 − 0.05 = 0.445.
            velocity = velocity.method_1021(spec.drag).method_1031(0.0, -spec.gravity, 0.0);
        }
        return new Simulation(points, hit, entityHit);
    }

    /**
     * An entity can block the path only if it is not the shooter, is a class_1309 and passes the
     * three further checks.
     */
    private static boolean validCollision(class_1657 player, class_1297 entity) {
        return entity != player && entity instanceof class_1309 && entity.method_5805()
                && entity.method_5863() && !entity.method_7325();
    }

    private record Simulation(List<class_243> points, boolean hit, boolean hitEntity) {
    }

    /**
     * Per-step launch speed, downward pull and velocity multiplier; as a record it compares by
     * value, which the cache relies on.
     */
    private record ProjectileSpec(double speed, double gravity, double drag) {
        private static ProjectileSpec from(class_1657 player) {
            class_1799 active = player.method_6030();
            // An item in active use takes priority; for field_8102 the speed scales with the pull
            // from the use time, so pull 0.5 gives 1.5, and a pull of 0.1 or less gives no
            // prediction.
            if (player.method_6115() && active.method_31574(class_1802.field_8102)) {
                float pull = class_1753.method_7722(player.method_6048());
                if (pull <= 0.1F) {
                    return null;
                }
                return new ProjectileSpec(3.0 * pull, 0.05, 0.99);
            }

            class_1799 main = player.method_6047();
            class_1799 offhand = player.method_6079();
            // The main hand wins whenever it holds a listed item; the offhand is checked only
            // otherwise, and the empty stack means neither hand qualifies.
            class_1799 held = projectileStack(main) ? main : projectileStack(offhand) ? offhand : class_1799.field_8037;
            if (held.method_7960()) {
                return null;
            }
            // A field_8399 stack that method_7781 rejects matches none of the later branches and
            // ends in null.
            if (held.method_31574(class_1802.field_8399) && class_1764.method_7781(held)) {
                return new ProjectileSpec(3.15, 0.05, 0.99);
            }
            if (held.method_31574(class_1802.field_8547)) {
                return new ProjectileSpec(2.5, 0.05, 0.99);
            }
            if (held.method_31574(class_1802.field_8436) || held.method_31574(class_1802.field_8150)
                    || held.method_31574(class_1802.field_8287)) {
                return new ProjectileSpec(0.55, 0.05, 0.99);
            }
            if (held.method_31574(class_1802.field_8634) || held.method_31574(class_1802.field_8543)
                    || held.method_31574(class_1802.field_8803)) {
                return new ProjectileSpec(1.5, 0.03, 0.99);
            }
            return null;
        }

        /**
         * Lists field_8102 too, so a hand holding it while not in use is still chosen, and from
         * then returns null for it.
         */
        private static boolean projectileStack(class_1799 stack) {
            return !stack.method_7960() && (stack.method_31574(class_1802.field_8102)
                    || stack.method_31574(class_1802.field_8399) || stack.method_31574(class_1802.field_8547)
                    || stack.method_31574(class_1802.field_8634) || stack.method_31574(class_1802.field_8543)
                    || stack.method_31574(class_1802.field_8803) || stack.method_31574(class_1802.field_8436)
                    || stack.method_31574(class_1802.field_8150) || stack.method_31574(class_1802.field_8287));
        }
    }
}
