/*
 * Spawns hit particles around an attacked target. Vanilla particles are spawned through the
 * engine, and custom ones are moved and drawn here as billboards using built-in sprites, an
 * imported image or frames of a particle video. tick, onAttack and renderWorld each first compare
 * the current settings with the last ones seen. Any change calls reset, which drops every particle
 * and the video state. Custom particles move in a straight line, and their age, counted in ticks,
 * drives their fade, growth and video frame.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.ParticleVideoAtlas;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.EffectSprites;
import com.zaltarel.client.render.ParticleVideoTexture;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_703;

public class HitParticlesVisual implements VisualModule {
    private static final class_2960 SOFT_ORB = ZaltaRelClient.id("textures/world/soft_orb.png");
    /**
     * Custom particles, simulated and drawn by this class.
     */
    private final List<CustomParticle> customParticles = new ArrayList<>();
    // Vanilla particles spawned here; removed again on reset, though the
    // engine may discard them earlier.
    private final List<class_703> ownedVanilla = new ArrayList<>();
    /**
     * Encodes the last seen settings; -1 matches no real encoding, so the first call always
     * resets.
     */
    private int selection = -1;
    private String selectedImage;
    private String selectedVideo;

    private void synchronizeStyle(BubblesConfig config) {
        BubblesConfig.Effects e = config.effects;
        // Style ordinal times 16 plus one bit for each of the four flags. Style ordinal 2 with
        // custom particles and video enabled encodes as 32 + 1 + 8 = 41.
        int next = e.hitParticleStyle.ordinal() * 16
                + (e.customHitParticles ? 1 : 0)
                + (e.vanillaHitParticles ? 2 : 0)
                + (e.useCustomParticleImage ? 4 : 0)
                + (e.useCustomParticleVideo ? 8 : 0);
        // A file name only counts while its mode is enabled, so changing the name of an unused
        // file causes no reset.
        String image = e.useCustomParticleImage ? config.assets.customParticleFile : null;
        String video = e.useCustomParticleVideo ? e.particleVideoFile : null;
        if (selection != next || !Objects.equals(selectedImage, image)
                || !Objects.equals(selectedVideo, video)) {
            reset();
            selection = next;
            selectedImage = image;
            selectedVideo = video;
        }
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.HIT_PARTICLES;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        synchronizeStyle(config);
        // Runs every tick so that the video is being prepared before the first hit needs it.
        ParticleVideoTexture.prepare(config);
        // A particle with lifetime 20 is removed on its 21st tick, once age reaches 21.
        customParticles.removeIf(CustomParticle::tick);
        // Forget particles the engine has already discarded.
        ownedVanilla.removeIf(p -> !p.method_3086());
        // Without a level, leftover custom particles are dropped.
        if (client.field_1687 == null) {
            customParticles.clear();
        }
    }

    @Override
    public void onAttack(class_310 client, class_1657 player, class_1268 hand,
                         class_1309 target, BubblesConfig config) {
        // Nothing spawns for targets whose name is on the friend list when that suppression is
        // enabled.
        if (client.field_1687 == null || (config.friends.suppressFriendHitParticles
                && config.isFriend(EntityUtil.name(target)))) return;
        synchronizeStyle(config);
        class_5819 random = target.method_59922();
        // In video mode with custom particles, a hit before the video is decoded spawns nothing,
        // not even vanilla particles.
        if (config.effects.customHitParticles && config.effects.useCustomParticleVideo
                && !ParticleVideoTexture.ready()) {
            // Spawn nothing until the particle video is decoded.
            return;
        }
        // The configured count is capped by the visual budget for 48.
        int count = Math.min(config.effects.hitParticleCount, VisualBudget.particles(config, 48));
        for (int i = 0; i < count; i++) {
            // Spawn points are spread across the target's width and over its height, using at
            // least 0.35 so that very flat targets still get a spread.
            double x = target.method_23317() + (random.method_43058() - 0.5D) * target.method_17681();
            double y = target.method_23318() + random.method_43058() * Math.max(0.35D, target.method_17682());
            double z = target.method_23321() + (random.method_43058() - 0.5D) * target.method_17681();
            double vx = (random.method_43058() - 0.5D) * 0.08D;
            double vy = 0.03D + random.method_43058() * 0.08D;
            double vz = (random.method_43058() - 0.5D) * 0.08D;
            // Vanilla particles are used only when custom particles are off; the two modes never
            // mix.
            if (config.effects.vanillaHitParticles && !config.effects.customHitParticles) {
                spawnVanilla(client, config, i, x, y, z, vx, vy, vz);
            }
            // Custom spawns stop once the live list reaches the budget for 160, even partway
            // through this loop.
            if (config.effects.customHitParticles && customParticles.size()
                    < VisualBudget.particles(config, 160)) {
                customParticles.add(new CustomParticle(new class_243(x, y, z),
                        new class_243(vx * 1.25D, vy * 1.25D, vz * 1.25D),
                        config.effects.customParticleColor,
                        config.effects.hitParticleStyle == BubblesConfig.Effects.ParticleStyle.MIXED
                                ? (i % 2 == 0 ? "BUBBLES" : "SPARKS")
                                : config.effects.hitParticleStyle.name(),
                        config.effects.customParticleLifetimeTicks,
                        0.12F + random.method_43057() * (config.effects.customParticleSize / 42F)));
            }
        }
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        synchronizeStyle(config);
        if (customParticles.isEmpty()) return;
        Optional<AssetTextureManager.LoadedTexture> texture = config.effects.useCustomParticleImage
                ? AssetTextureManager.get(AssetTextureManager.Slot.PARTICLE, config)
                : Optional.empty();
        class_2960 id = texture.map(AssetTextureManager.LoadedTexture::id).orElse(SOFT_ORB);
        ParticleVideoAtlas.Layout video = config.effects.useCustomParticleVideo
                ? ParticleVideoTexture.layout() : null;
        // Video mode draws nothing until a frame layout exists, and does not fall back to sprites.
        if (config.effects.useCustomParticleVideo && video == null) return;
        for (CustomParticle particle : customParticles) {
            // Progress runs from 0 at spawn to about 1 at the end of the lifetime; lifetime 0 is
            // treated as 1.
            float progress = (particle.age + tickDelta) / Math.max(1, particle.lifetime);
            // An image or video is drawn in white (-1) unless tinting is on. Opacity stays full
            // until progress 0.375, then falls linearly, for example to 0.4 at progress 0.75.
            int color = ColorUtil.multiplyAlpha((texture.isPresent() || video != null) && !config.effects.particleImageTint
                    ? -1 : particle.color, Math.min(1F, (1F - progress) * 1.6F));
            // Position is the start plus velocity times age, with no gravity or drag.
            class_243 center = particle.position.method_1019(particle.velocity.method_1021(particle.age + tickDelta));
            // Particles grow by up to 35% over their life.
            float size = particle.size * (1F + progress * 0.35F);
            if (video != null) {
                // Age in ticks / 20 gives seconds, scaled by speed percent. Age 40 at speed 150
                // reads the frame at 3 seconds.
                int frame = video.frameAt((particle.age + tickDelta) / 20D
                        * config.effects.particleVideoSpeed / 100D);
                WorldRenderUtil.billboardTexture(context, ParticleVideoTexture.ID, center,
                        size * video.widthScale(), size * video.heightScale(), color, 0F,
                        video.u0(frame), video.v0(frame), video.u1(frame), video.v1(frame));
            } else {
                // A loaded image replaces the built-in style sprites.
                WorldRenderUtil.billboardTexture(context, texture.isPresent() ? id : EffectSprites.get(particle.style),
                        center, size, color);
            }
        }
    }

    @Override
    public void reset() {
        // Ends every vanilla particle still tracked, so a style change does not leave old
        // particles behind.
        ownedVanilla.forEach(class_703::method_3085);
        ownedVanilla.clear();
        customParticles.clear();
        ParticleVideoTexture.reset();
    }

    /** Number of live custom particles. */
    public int activeCustomCount() {
        return customParticles.size();
    }

    private void spawnVanilla(class_310 client, BubblesConfig config, int index,
                              double x, double y, double z, double vx, double vy, double vz) {
        // Maps the style to a vanilla particle type. MIXED alternates by spawn index, and any
        // style not listed falls to the default type.
        class_2400 effect = switch (config.effects.hitParticleStyle) {
            case BUBBLES -> class_2398.field_11241;
            case SPARKS -> class_2398.field_11207;
            case MIXED -> index % 2 == 0 ? class_2398.field_11241 : class_2398.field_11207;
            case SNOW -> class_2398.field_28013;
            case HEARTS -> class_2398.field_11201;
            case CRIT -> class_2398.field_11205;
            case FLAME -> class_2398.field_22246;
            case PETALS -> class_2398.field_43379;
            case LEAVES -> class_2398.field_55169;
            default -> class_2398.field_11248;
        };
        class_703 particle = client.field_1713.method_3056(effect, x, y, z, vx, vy, vz);
        // A spawn that returns null is simply not tracked.
        if (particle != null) ownedVanilla.add(particle);
    }

    /**
     * Only age changes after construction; position and velocity stay the starting values and are
     * used by renderWorld.
     */
    private static class CustomParticle {
        private final class_243 position;
        private final class_243 velocity;
        private final int color;
        private final String style;
        private final int lifetime;
        private final float size;
        private int age;

        CustomParticle(class_243 position, class_243 velocity, int color, String style, int lifetime,
                       float size) {
            this.position = position;
            this.velocity = velocity;
            this.color = color;
            this.style = style;
            this.lifetime = lifetime;
            this.size = size;
        }

        /**
         * Returns true once the particle has outlived its lifetime, which is the condition
         * removeIf uses to drop it.
         */
        boolean tick() {
            age++;
            return age > lifetime;
        }
    }
}
