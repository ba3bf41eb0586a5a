/*
 * Turns per-tick health changes of nearby entities into short-lived floating labels. tick compares
 * each inspected entity's summed health with the value stored for its UUID on the previous tick,
 * and appends a FloatingNumber when the change exceeds 0.05. renderWorld then draws every live
 * number, fading and drifting it according to its age. Both methods share the lastHealth map and
 * the numbers list, and reset clears both whenever no world or player is present.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class DamageNumbersVisual implements VisualModule {
    /**
     * Last seen health per UUID. An entity's first appearance only records a baseline, so it
     * produces no number until the next tick.
     */
    private final Map<UUID, Float> lastHealth = new HashMap<>();
    private final List<FloatingNumber> numbers = new ArrayList<>();

    @Override
    public VisualFeature feature() {
        return VisualFeature.DAMAGE_NUMBERS;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        if (client.field_1687 == null || client.field_1724 == null) {
            reset();
            return;
        }

        Set<UUID> seen = new HashSet<>();
        int maxRange = VisualBudget.distance(config, config.general.maxTrackedDistance);
        double maxSq = maxRange * maxRange;
        int inspected = 0;
        for (class_1297 entity : EntityUtil.nearbyEntities(client, maxRange)) {
            if (!(entity instanceof class_1309 living) || living == client.field_1724 || client.field_1724.method_5858(living) > maxSq) {
                continue;
            }
            UUID id = living.method_5667();
            inspected++;
            // The counter is incremented before the budget check. With a budget of 24, the 25th
            // entity stops the loop and is not added to seen, so it loses its baseline below and
            // is re-baselined later.
            if (inspected > VisualBudget.entities(config, 24)) break;
            seen.add(id);
            float health = living.method_6032() + living.method_6067();
            // put stores the new value and returns the old one in one step, so the comparison uses
            // last tick's health.
            Float previous = lastHealth.put(id, health);
            if (previous == null) {
                continue;
            }

            float delta = health - previous;
            // Changes within 0.05 either way count as noise. For example, 20.0 falling to 13.5
            // gives delta -6.5, text "-6.5" and the warning colour, since 6.5 is at least 4 but
            // below 8.
            if (delta < -0.05f) {
                float damage = -delta;
                String text = "-" + (config.general.compactNumbers ? DrawUtil.compact(damage) : String.format("%.1f", damage));
                int color = damage >= 8.0f ? config.theme.danger : damage >= 4.0f ? config.theme.warning : config.theme.accent;
                numbers.add(FloatingNumber.create(living, text, color, config.effects.damageNumberLifetimeTicks));
            } else if (delta > 0.05f && config.effects.showHealingNumbers) {
                String text = "+" + (config.general.compactNumbers ? DrawUtil.compact(delta) : String.format("%.1f", delta));
                numbers.add(FloatingNumber.create(living, text, config.theme.good, config.effects.damageNumberLifetimeTicks));
            }
        }

        // Entities not inspected this tick are forgotten, so a returning entity starts from a
        // fresh baseline instead of showing one large jump.
        lastHealth.keySet().removeIf(id -> !seen.contains(id));
        // Ages every number by one tick and drops those past their lifetime.
        numbers.removeIf(FloatingNumber::tick);
        // Caps the list at 256 by clearing the oldest entries, which sit at the front because new
        // numbers are appended.
        if (numbers.size() > 256) {
            numbers.subList(0, numbers.size() - 256).clear();
        }
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        for (FloatingNumber number : numbers) {
            // Math.max guards against a zero lifetime. For example, age 10, tickDelta 0.5 and
            // lifetime 20 give progress 0.525, an alpha factor of about 0.55 and a rise of about
            // 0.45 blocks.
            float progress = (number.age + tickDelta) / Math.max(1, number.lifetime);
            int color = ColorUtil.multiplyAlpha(number.color, 1.0f - progress * 0.85f);
            var position = number.position.method_1031(number.driftX * progress, progress * 0.85, number.driftZ * progress);
            WorldRenderUtil.label(context, position, number.text, color, 0.022f + progress * 0.004f, true);
        }
    }

    @Override
    public void reset() {
        lastHealth.clear();
        numbers.clear();
    }

    private static class FloatingNumber {
        private final class_243 position;
        private final String text;
        private final int color;
        private final int lifetime;
        private final double driftX;
        private final double driftZ;
        private int age;

        private FloatingNumber(class_243 position, String text, int color, int lifetime, double driftX, double driftZ) {
            this.position = position;
            this.text = text;
            this.color = color;
            this.lifetime = lifetime;
            this.driftX = driftX;
            this.driftZ = driftZ;
        }

        static FloatingNumber create(class_1309 entity, String text, int color, int lifetime) {
            // The angle spreads the low 10 bits of the UUID over a full turn, then adds the
            // current time in seconds, so numbers from one entity at different moments drift in
            // different directions, 0.22 blocks out at the end of life.
            double direction = ((entity.method_5667().getLeastSignificantBits() & 1023L) / 1023.0) * Math.PI * 2.0 + System.nanoTime() * 0.000000001;
            return new FloatingNumber(EntityUtil.displayPos(entity, 1.0f), text, color, lifetime, Math.cos(direction) * 0.22, Math.sin(direction) * 0.22);
        }

        /**
         * Returns true once age exceeds lifetime, that is after lifetime + 1 ticks; removeIf in
         * tick uses this to discard the number.
         */
        boolean tick() {
            age++;
            return age > lifetime;
        }
    }
}
