/*
 * Draws a translucent shell, an outline box, a ground ring and orbiting sprites around each nearby
 * living entity that passes the player/mob and distance filters, plus an optional name and health
 * label. renderWorld rebuilds the set of labelled entity ids on every call, and wasLabeled answers
 * from the most recent call. shell is a public static helper that fills the four sides of a box
 * with a vertical gradient and covers its top face.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.EffectSprites;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class EntityAuraVisual implements VisualModule {
    /**
     * Entity ids labelled during the latest renderWorld call. The set is cleared at the start of
     * each call, so it stays empty while no player or world is loaded.
     */
    private final Set<Integer> labeled = new HashSet<>();

    public boolean wasLabeled(int id) {
        return labeled.contains(id);
    }

    @Override
    public void reset() {
        labeled.clear();
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.ENTITY_AURA;
    }

    @Override
    public void renderWorld(WorldRenderContext ctx, class_310 client, BubblesConfig c, float delta) {
        labeled.clear();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        int count = 0;
        int limit = VisualBudget.entities(c, c.entityAuraOptions.maxEntities);
        // Uses the smaller of the general and the aura-specific distance, then lets the budget
        // adjust it.
        int budgetRange = VisualBudget.distance(c, Math.min(c.general.maxTrackedDistance, c.entityAuraOptions.maxDistance));
        double range = budgetRange;
        for (class_1297 e : EntityUtil.nearbyEntities(client, budgetRange)) {
            if (!(e instanceof class_1309 living) || living == client.field_1724 || !living.method_5805() || living.method_7325() || !VisualBudget.visible(e)) {
                continue;
            }
            boolean player = living instanceof class_1657;
            if (player ? !c.entityAuraOptions.showPlayers : !c.entityAuraOptions.showMobs) {
                continue;
            }
            if (client.field_1724.method_5858(e) > range * range) {
                continue;
            }
            // The friend colour takes precedence over the player and mob colours, and rainbow mode
            // below overrides all three.
            int base = c.isFriend(EntityUtil.name(e)) ? c.entityAuraOptions.friendColor : player ? c.entityAuraOptions.playerColor : c.entityAuraOptions.mobColor;
            if (c.entityAuraOptions.rainbow) {
                // The hue advances by 0.12 per second and is offset by entity id so that entities
                // differ; the modulo wraps it back into the unit range.
                base = ColorUtil.fromHsv((float) ((AnimationClock.seconds() * 0.12 + e.method_5628() * 0.013) % 1.0), 0.6f, 1.0f, 255);
            }

            // Alpha is capped by both the base colour's own alpha and the configured opacity. For
            // example, base alpha 255 with opacity 120 gives 120, so the inner shell uses 58 at
            // the bottom and 29 at the top, and the outline uses 155.
            int alpha = Math.min(base >>> 24, c.entityAuraOptions.auraOpacity);
            class_238 box = EntityUtil.visualBounds(e, delta).method_1014(0.045);
            shell(ctx, box, ColorUtil.withAlpha(base, Math.round(alpha * 0.48f)), ColorUtil.withAlpha(base, Math.round(alpha * 0.24f)));
            // The outer halo grows by at most 0.12 and fades to fully transparent at its top.
            shell(ctx, box.method_1014(Math.min(0.12, e.method_17681() * 0.12)), ColorUtil.withAlpha(base, Math.round(alpha * 0.10f)), ColorUtil.withAlpha(base, 0));
            WorldRenderUtil.box(ctx, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324,
                    ColorUtil.withAlpha(base, Math.min(220, alpha + 35)), 1.15f);

            // Recorded whenever either label option is on, independent of what EntityUtil.label
            // actually draws.
            if (c.entityAuraOptions.showNames || c.entityAuraOptions.showHealth) {
                labeled.add(e.method_5628());
            }
            EntityUtil.label(ctx, living, delta, c.entityAuraOptions.showNames, c.entityAuraOptions.showHealth, c.entityAuraOptions.labelColor);

            int requested = c.entityAuraOptions.orbitParticles;
            int particles = VisualBudget.particles(c, requested);
            double radius = Math.max(0.5, e.method_17681() * 0.78);
            // The ring uses 16 segments at budget level 2 or above and 32 otherwise.
            WorldRenderUtil.ring(ctx, e.method_30950(delta).method_1031(0, 0.08, 0), radius, ColorUtil.withAlpha(base, alpha), 1.5f, VisualBudget.level(c) >= 2 ? 16 : 32);
            for (int i = 0; i < particles; i++) {
                double a = AnimationClock.seconds() * 0.55 + (Math.PI * 2.0 * i / particles);
                // Particles are spaced evenly around the orbit and stacked at heights 0.2 + (i +
                // 0.5) / n of the entity height; 4 particles on an entity 2 tall sit at 0.45,
                // 0.95, 1.45 and 1.95. The z extent uses width * 0.75 rather than radius, so the
                // orbit is elliptical.
                class_243 p = e.method_30950(delta).method_1031(Math.cos(a) * radius, 0.2 + ((i + 0.5) / particles) * e.method_17682(), Math.sin(a) * e.method_17681() * 0.75);
                WorldRenderUtil.billboardTexture(ctx, EffectSprites.get(c.entityAuraOptions.particleStyle.name()), p, (float) Math.min(0.44, 0.22 + e.method_17681() * 0.05), ColorUtil.withAlpha(base, c.entityAuraOptions.particleGlow));
            }
            // count is incremented only after an entity has been drawn, so at most limit entities
            // render, and a limit of zero or less still lets one through.
            if (++count >= limit) {
                break;
            }
        }
    }

    public static void shell(WorldRenderContext c, class_238 b, int bottom, int top) {
        // The bottom-face corners are listed in order around the box, so consecutive pairs form
        // the four sides.
        class_243[] p = {new class_243(b.field_1323,b.field_1322,b.field_1321),new class_243(b.field_1320,b.field_1322,b.field_1321),new class_243(b.field_1320,b.field_1322,b.field_1324),new class_243(b.field_1323,b.field_1322,b.field_1324)};
        double h = b.field_1325 - b.field_1322;
        // Each side quad runs bottom, top, top, bottom, so its colour blends vertically from the
        // bottom colour to the top colour.
        for (int i=0;i<4;i++) { class_243 a=p[i],d=p[(i+1)%4]; WorldRenderUtil.gradientQuad(c,a,a.method_1031(0,h,0),d.method_1031(0,h,0),d,bottom,top,top,bottom); }
        WorldRenderUtil.gradientQuad(c,p[0].method_1031(0,h,0),p[1].method_1031(0,h,0),p[2].method_1031(0,h,0),p[3].method_1031(0,h,0),top,top,top,top);
    }
}
