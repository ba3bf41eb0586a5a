/*
 * Counts totem pops per entity and shows each pop as a short-lived floating label with an
 * expanding ring. onTotemPop adds one to the entity's counter, queues a PopLabel and spawns a
 * particle burst. tick ages the labels and drops expired ones, and renderWorld uses tickDelta to
 * interpolate each label's age so it rises and fades smoothly. The counter map and label list are
 * shared by these calls and are emptied by reset, which tick also calls whenever client.field_1687
 * is null.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5819;

public class TotemPopVisual implements VisualModule {
    /**
     * Running pop count per entity UUID; when it grows past 1024 entries it is cleared wholesale,
     * so every entity's count restarts together.
     */
    private final Map<UUID, Integer> popCounts = new HashMap<>();
    /**
     * Kept oldest first and capped at 64 entries by onTotemPop.
     */
    private final List<PopLabel> labels = new ArrayList<>();

    @Override
    public VisualFeature feature() {
        return VisualFeature.TOTEM_POP;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        CustomTotemSound.tick(config);
        // A label leaves the list once its age exceeds its lifetime; with lifetime 40 it is
        // removed on its 41st tick.
        labels.removeIf(PopLabel::tick);

        if (client.field_1687 == null) {
            reset();
        }
    }

    @Override
    public void onTotemPop(class_310 client, class_1309 entity, BubblesConfig config) {
        if (client.field_1687 == null || entity == null) {
            return;
        }

        // The oldest label is evicted before the new one is added, so the list never holds more
        // than 64.
        if (labels.size() >= 64) {
            labels.removeFirst();
        }

        if (popCounts.size() > 1024) {
            popCounts.clear();
        }

        // merge starts an unseen UUID at 1 and otherwise adds 1, so a third pop of the same entity
        // yields "Totem x3".
        int count = popCounts.merge(entity.method_5667(), 1, Integer::sum);
        String text = "Totem x" + count;
        int color = config.isFriend(EntityUtil.name(entity)) ? config.theme.friend : config.theme.accent;
        labels.add(new PopLabel(EntityUtil.displayPos(entity, 1.0F), text, color, config.effects.totemPopLifetimeTicks));

        class_5819 random = entity.method_59922();
        // Each of the 32 particles gets a random spot around the entity, scaled by the entity's
        // size values, and a small random velocity.
        for (int i = 0; i < 32; i++) {
            double x = entity.method_23317() + (random.method_43058() - 0.5) * entity.method_17681();
            double y = entity.method_23318() + random.method_43058() * entity.method_17682();
            double z = entity.method_23321() + (random.method_43058() - 0.5) * entity.method_17681();
            double vx = (random.method_43058() - 0.5) * 0.22;
            double vy = random.method_43058() * 0.18;
            double vz = (random.method_43058() - 0.5) * 0.22;
            client.field_1687.method_8406(class_2398.field_11220, x, y, z, vx, vy, vz);
        }
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        for (PopLabel label : labels) {
            // The fraction of the lifetime that has passed, smoothed between ticks, and Math.max
            // avoids dividing by zero; age 10, tickDelta 0.5 and lifetime 42 give 0.25, which
            // lifts the label 0.275 and keeps 80% alpha.
            float progress = (label.age + tickDelta) / Math.max(1, label.lifetime);
            class_243 pos = label.position.method_1031(0, progress * 1.1, 0);
            int color = ColorUtil.multiplyAlpha(label.color, 1.0F - progress * 0.8F);
            WorldRenderUtil.label(context, pos, label.text, color, 0.026F, true);

            // The ring is drawn only for the first 80% of the life, growing from radius 0.35 to
            // 1.43 while its alpha drops with progress.
            if (progress < 0.8F) {
                WorldRenderUtil.ring(context, label.position.method_1031(0, 0.05 + progress * 0.4, 0),
                        0.35 + progress * 1.35, ColorUtil.multiplyAlpha(label.color, 1.0F - progress), 2.0F);
            }
        }
    }

    /**
     * Returns 0 for an entity never seen or forgotten after a clear.
     */
    public int popCount(UUID uuid) {
        return popCounts.getOrDefault(uuid, 0);
    }

    @Override
    public void reset() {
        CustomTotemSound.reset();
        popCounts.clear();
        labels.clear();
    }

    private static class PopLabel {
        private final class_243 position;
        private final String text;
        private final int color;
        private final int lifetime;
        private int age;

        PopLabel(class_243 position, String text, int color, int lifetime) {
            this.position = position;
            this.text = text;
            this.color = color;
            this.lifetime = lifetime;
        }

        /**
         * Advances the age by one and reports whether the label has now expired.
         */
        boolean tick() {
            age++;
            return age > lifetime;
        }
    }
}
