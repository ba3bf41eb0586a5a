/*
 * Spawns falling particles around the player and draws them as textured billboards. tick ages
 * particles, removes expired ones, trims the list to the VisualBudget limit and adds a burst above
 * the player. renderWorld computes each particle's position from its spawn point, velocity and
 * interpolated age rather than stepping it, then fades, sways and sizes it by style. Both paths
 * call synchronizeStyle, so a style change empties the list before any particle is drawn with the
 * new texture.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;

public class SkyParticlesVisual implements VisualModule {
    private final List<SkyParticle> particles = new ArrayList<>();
    private int ticks;
    /**
     * Last style applied; starts null, so the first sync adopts the configured style.
     */
    private BubblesConfig.Effects.SkyParticleStyle style;

    private void synchronizeStyle(BubblesConfig config) {
        if (style == config.effects.skyParticleStyle) return;
        particles.clear();
        style = config.effects.skyParticleStyle;
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.SKY_PARTICLES;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // With no player, no world or zero density the list is emptied, so renderWorld has nothing
        // to draw.
        if (client.field_1724 == null || client.field_1687 == null || config.effects.skyParticleDensity <= 0) {
            particles.clear();
            ticks = 0;
            return;
        }
        synchronizeStyle(config);
        ticks++;

        Iterator<SkyParticle> iterator = particles.iterator();
        while (iterator.hasNext()) if (iterator.next().tick()) iterator.remove();

        // Density is held to 0..240 before the budget is asked for a limit.
        int density = Math.max(0, Math.min(240, config.effects.skyParticleDensity));
        int maxParticles = VisualBudget.particles(config, density);
        // When the budget shrinks, the newest entries, which sit at the end of the list, are
        // dropped first.
        if (particles.size() > maxParticles) particles.subList(maxParticles, particles.size()).clear();
        if (particles.size() >= maxParticles) return;

        class_5819 random = client.field_1724.method_59922();
        // With a limit of 120, level 2 or higher spawns 120 / 40 = 3 per tick and lower levels 120
        // / 24 = 5, never fewer than 1.
        int burst = Math.max(1, maxParticles / (VisualBudget.level(config) >= 2 ? 40 : 24));
        for (int i = 0; i < burst && particles.size() < maxParticles; i++) {
            double spread = 9.0;
            // Spawns fall within ±9 blocks horizontally and 2 to 9 blocks above the player.
            double x = client.field_1724.method_23317() + (random.method_43058() - 0.5) * spread * 2.0;
            double y = client.field_1724.method_23318() + 2.0 + random.method_43058() * 7.0;
            double z = client.field_1724.method_23321() + (random.method_43058() - 0.5) * spread * 2.0;
            double drift = 0.006 + random.method_43058() * 0.014;
            // Fall per tick is 0.004, plus speed / 900, plus up to 0.008: speed 9 gives 0.014 to
            // 0.022.
            double fall = 0.004 + config.effects.skyParticleSpeed / 900.0 + random.method_43058() * 0.008;
            class_243 velocity = new class_243((random.method_43058() - 0.5) * drift, -fall, (random.method_43058() - 0.5) * drift);
            // Lifetime is 120 to 199 ticks.
            int lifetime = 120 + random.method_43048(80);
            float size = sizeFor(config.effects.skyParticleStyle, random);
            particles.add(new SkyParticle(new class_243(x, y, z), velocity, lifetime, size, random.method_43054()));
        }
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        synchronizeStyle(config);
        if (particles.isEmpty()) return;

        class_2960 texture = EffectSprites.get(style.name());
        double time = AnimationClock.seconds();
        class_243 playerPosition = client.field_1724.method_73189();
        for (SkyParticle particle : particles) {
            // Progress runs from 0 to 1. Fade ramps up over the first sixth and down over the last
            // third: at progress 0.9, min(5.4, 0.3) gives 0.3.
            float progress = (particle.age + tickDelta) / Math.max(1.0f, particle.lifetime);
            float fade = ColorUtil.clamp01(Math.min(progress * 6.0f, (1.0f - progress) * 3.0f));
            if (fade <= 0.01f) continue;

            double age = particle.age + tickDelta;
            // Only x sways, with amplitude 0.25 and the seed as phase, so particles do not move in
            // lockstep.
            class_243 pos = new class_243(
                    particle.position.field_1352 + particle.velocity.field_1352 * age + Math.sin(age * 0.03 + particle.seed) * 0.25,
                    particle.position.field_1351 + particle.velocity.field_1351 * age,
                    particle.position.field_1350 + particle.velocity.field_1350 * age
            );
            // Particles beyond the 24 * 24 threshold from the player, or reported not visible by
            // VisualBudget, are skipped.
            if (pos.method_1025(playerPosition) > 24.0 * 24.0 || !VisualBudget.visible(pos, 1.0)) continue;

            int color = particleColor(config, particle.seed, fade);
            float shimmer = 1.0f + (float) Math.sin(time * 2.2 + particle.seed * 0.07) * 0.09f;
            // The base size gets a ±9% shimmer, is scaled by skyParticleSize as a percentage, and
            // is multiplied by 1.8.
            float size = particle.size * shimmer * config.effects.skyParticleSize / 100.0f * 1.8f;
            float rotation = switch (style) {
                // floorMod(seed, 6283) / 1000 gives a start angle from 0 to 6.282, and each
                // particle then turns 0.3 rad per second.
                case PETALS, LEAVES, FEATHERS, BLOSSOMS, CRYSTALS, SNOW -> (float) (Math.floorMod(particle.seed, 6283) / 1000.0 + time * 0.3);
                case BUTTERFLIES -> (float) Math.sin(time * 1.8 + particle.seed) * 0.25f;
                default -> 0.0f;
            };
            // For butterflies the width flaps between 45% and 100% of the height.
            float width = style == BubblesConfig.Effects.SkyParticleStyle.BUTTERFLIES
                    ? size * (0.45f + 0.55f * (float) Math.abs(Math.sin(time * 5.0 + particle.seed)))
                    : size;
            WorldRenderUtil.billboardTexture(context, texture, pos, width, size, color, rotation);
        }
    }

    @Override
    public void reset() {
        particles.clear();
        ticks = 0;
    }

    public static int particleColor(BubblesConfig config, int seed, float fade) {
        int base = config.effects.skyParticleColor;
        // Fade scales the colour's own alpha: a base alpha of 200 at fade 0.5 gives 100.
        return ColorUtil.withAlpha(base, Math.round(ColorUtil.alpha(base) * ColorUtil.clamp01(fade)));
    }

    /**
     * Base size ranges per style, for example 0.075 to 0.12 for SNOW and 0.14 to 0.24 for the
     * default.
     */
    private static float sizeFor(BubblesConfig.Effects.SkyParticleStyle style, class_5819 random) {
        return switch (style) {
            case SNOW -> 0.075f + random.method_43057() * 0.045f;
            case STARS -> 0.105f + random.method_43057() * 0.075f;
            case FIREFLIES -> 0.11f + random.method_43057() * 0.07f;
            case ASH -> 0.055f + random.method_43057() * 0.035f;
            default -> 0.14f + random.method_43057() * 0.1f;
        };
    }

    private static class SkyParticle {
        private final class_243 position;
        private final class_243 velocity;
        private final int lifetime;
        private final float size;
        private final int seed;
        /**
         * Age is the only mutable field; everything else is fixed at spawn.
         */
        private int age;

        SkyParticle(class_243 position, class_243 velocity, int lifetime, float size, int seed) {
            this.position = position;
            this.velocity = velocity;
            this.lifetime = lifetime;
            this.size = size;
            this.seed = seed;
        }

        boolean tick() {
            age++;
            return age > lifetime;
        }
    }
}
