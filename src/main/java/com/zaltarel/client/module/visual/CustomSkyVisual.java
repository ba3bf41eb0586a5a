/*
 * Each frame, renderWorld computes the visual time once and derives the sun angle and daylight
 * from it. These drive the horizon glow, noise layers, scene object, panorama, stars, sun and
 * moon, aurora and rainbow, drawn in that order. Weather multiplies nearly every alpha, and
 * VisualBudget.level drops the second noise layer and halves the aurora segments. visualTime and
 * skyColor are public and static so the mixins can call them. All geometry is built from skyPoint,
 * arc and point in camera-relative coordinates.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.AtmosphereMath;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.RainbowRibbon;
import com.zaltarel.client.render.SkyGeometry;
import com.zaltarel.client.render.SkyNoiseTexture;
import com.zaltarel.client.render.SkyVisibility;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Matrix4f;

/**
 * The custom sky, drawn in the sky pass on a sphere around the camera, so every position here is
 * camera-relative: horizon glow, the scene's noise layers and objects, the PNG panorama, stars,
 * sun and moon, aurora curtains and the rainbow. The vanilla sky colour is tinted through skyColor
 * (SkyRenderingMixin) and the world's time of day is replaced through visualTime (WorldTimeMixin).
 */
public class CustomSkyVisual implements VisualModule {
    /**
     * Tints, opacity and relative drift speed of a scene's two noise layers.
     */
    private record Layer(int first, int second, float alpha, float speed) {}

    @Override
    public VisualFeature feature() {
        return VisualFeature.CUSTOM_SKY;
    }

    /**
     * Time of day the sky shows. WorldTimeMixin leaves REAL_TIME alone, so that case reads the
     * world's own time. ANIMATED runs on from fixedTime at sceneSpeed × 3 ticks per second: 35
     * gives 105, a full day in about 3.8 minutes.
     */
    public static long visualTime(class_310 client, BubblesConfig config) {
        return switch (config.sky.mode) {
            case REAL_TIME -> client.field_1687.method_8532();
            case FIXED -> config.sky.fixedTime;
            // Example: fixedTime 6000, sceneSpeed 35 and 10 s on the clock give 6000 + 1050 =
            // 7050. floorMod keeps the result between 0 and 23999 even for a negative fixedTime.
            case ANIMATED -> Math.floorMod(config.sky.fixedTime + (long) (AnimationClock.seconds() * config.sky.sceneSpeed * 3.0), 24_000L);
        };
    }

    /**
     * Target colour for the vanilla sky: nightColor at night, topColor by day.
     */
    public static int skyColor(class_310 client, BubblesConfig config) {
        // Noon gives daylight 1 and thus topColor; sunrise gives 0.5, the midpoint of the two
        // colours.
        return ColorUtil.lerp(config.sky.nightColor, config.sky.topColor, daylight(visualTime(client, config)));
    }

    /**
     * Height of the sun above the horizon in radians along its path: 0 at tick 0 (sunrise), π/2 at
     * 6000 (noon), π at 12000 (sunset), 3π/2 at 18000 (midnight).
     */
    private static double sunAngle(long time) {
        // floorMod folds any time into one day: -6000 becomes 18000, midnight.
        return Math.floorMod(time, 24_000L) / 24_000.0 * Math.PI * 2.0;
    }

    /**
     * 1 once the sun is about 12° up, 0 once it is 12° down, 0.5 at sunrise and sunset.
     */
    private static float daylight(long time) {
        // At 6° up, sin ≈ 0.105 gives 0.76 before smoothing.
        return AtmosphereMath.smoothstep((float) Math.sin(sunAngle(time)) * 2.5f + 0.5f);
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        // When SkyVisibility refuses, nothing of the custom sky is drawn, not even the horizon
        // glow.
        if (!SkyVisibility.supports(client.field_1687, config)) return;
        BubblesConfig.Sky sky = config.sky;
        long time = visualTime(client, config);
        double sun = sunAngle(time);
        float daylight = daylight(time);
        // Raining maps to 1 and clear to 0 before SkyVisibility.weather turns it into the factor
        // that scales every layer below.
        float weather = SkyVisibility.weather(config, client.field_1687.method_8419() ? 1.0f : 0.0f);
        double seconds = AnimationClock.seconds();
        // The far plane is at least four times the view distance, so the sphere stays inside it: 2
        // chunks give 96 blocks, 5 or more give 240.
        double radius = Math.min(240.0, client.field_1690.method_42503().method_41753() * 48.0);
        // The pose is read once. The dome and the stars scale copies made with new Matrix4f, so
        // this matrix itself is never changed.
        Matrix4f pose = context.matrices().method_23760().method_23761();
        // The scene planet stands at planetAngle. The sun path crosses the zenith a quarter turn
        // from it, rising at east, so the sun never passes over the planet.
        double facing = Math.toRadians(sky.planetAngle);
        // east and axis are unit vectors on the horizon a quarter turn apart: planetAngle 0 gives
        // east (1, 0, 0) and axis (0, 0, 1).
        class_243 east = new class_243(Math.cos(facing), 0.0, Math.sin(facing));
        class_243 axis = new class_243(-Math.sin(facing), 0.0, Math.cos(facing));

        // Band quads start and end on their lower ring, which takes the edge colour, so the glow
        // peaks at -0.05 rad and fades upward and downward.
        int glow = sky.scene == BubblesConfig.Sky.Scene.SUNSET ? ColorUtil.lerp(sky.horizonColor, 0xFFFF8A4C, 0.6f) : sky.horizonColor;
        // overlayOpacity 110 or more gives full strength, and 55 gives half.
        glow = ColorUtil.multiplyAlpha(glow, ColorUtil.clamp01(sky.overlayOpacity / 110.0f) * weather);
        Matrix4f dome = new Matrix4f(pose).scale((float) radius);
        WorldRenderUtil.skyMesh(context, SkyGeometry.HORIZON_UPPER, dome, glow, ColorUtil.withAlpha(glow, 0));
        WorldRenderUtil.skyMesh(context, SkyGeometry.HORIZON_LOWER, dome, ColorUtil.withAlpha(glow, 0), glow);

        // sceneStrength is a percentage: 100 in clear weather gives 1.
        float strength = sky.sceneStrength / 100.0f * weather;
        Layer layer = layer(sky, seconds);
        if (layer != null) {
            // sceneSpeed 35 at speed 1 turns the layer once in about five minutes.
            double drift = seconds * sky.sceneSpeed * 0.0006 * layer.speed;
            WorldRenderUtil.skyTextureMesh(context, SkyNoiseTexture.get(), SkyGeometry.DOME, radius, drift, 1.0f, ColorUtil.multiplyAlpha(layer.first, strength * layer.alpha));
            // The second layer turns the other way over a stretched part of the noise; it is
            // dropped from budget level 2.
            if (VisualBudget.level(config) < 2)
                WorldRenderUtil.skyTextureMesh(context, SkyNoiseTexture.get(), SkyGeometry.DOME, radius, 1.3 - drift * 0.7, 0.6f, ColorUtil.multiplyAlpha(layer.second, strength * layer.alpha * 0.7f));
        }
        // With radius 240 and planetSize 100, the planet's disc radius is 21.6 blocks.
        double planetSize = radius * 0.09 * sky.planetSize / 100.0;
        // Only SATURN, ECLIPSE and MILKY_WAY add an object; the other scenes show only their noise
        // layers.
        switch (sky.scene) {
            case SATURN -> planet(context, facing, radius, planetSize,
                    ColorUtil.multiplyAlpha(ColorUtil.lerp(0xFFE8D3A0, sky.sceneColor, 0.25f), strength),
                    ColorUtil.multiplyAlpha(ColorUtil.lerp(0xFFB08A58, sky.sceneColor, 0.25f), strength),
                    ColorUtil.multiplyAlpha(ColorUtil.withAlpha(ColorUtil.lerp(0xFFD9C49A, sky.sceneColor, 0.3f), 170), strength),
                    ColorUtil.multiplyAlpha(ColorUtil.withAlpha(sky.sceneColor, 40), strength));
            // A black hole: a dark body inside a bright accretion ring and halo.
            case ECLIPSE -> planet(context, facing, radius, planetSize,
                    ColorUtil.multiplyAlpha(0xFF000000, strength),
                    ColorUtil.multiplyAlpha(0xFF05060A, strength),
                    ColorUtil.multiplyAlpha(ColorUtil.withAlpha(ColorUtil.lerp(sky.sceneColor, 0xFFFFFFFF, 0.55f), 230), strength),
                    ColorUtil.multiplyAlpha(ColorUtil.withAlpha(sky.sceneColor, 200), strength));
            // The band's alpha also falls with daylight, so it is full only at night.
            case MILKY_WAY -> milkyWay(context, east, axis, radius,
                    ColorUtil.multiplyAlpha(ColorUtil.lerp(0xFFFFFFFF, sky.sceneColor, 0.35f), 0.45f * strength * (1.0f - daylight)));
            default -> {
            }
        }

        // ifPresent skips the panorama while no SKY texture is available.
        if (sky.useCustomTexture) AssetTextureManager.get(AssetTextureManager.Slot.SKY, config).ifPresent(texture -> {
            // The dome runs from the zenith (v 0) to the horizon (v vMax). Keeping the aspect
            // takes the share an equirectangular picture spends on the upper half of the sky: a
            // 2:1 panorama gives 0.5.
            float vMax = config.assets.skyKeepAspect ? Math.min(1.0f, texture.width() / (4.0f * texture.height())) : config.assets.skyHeightPercent / 100.0f;
            if (config.assets.skyOnlyTopHalf) vMax = Math.min(vMax, 0.5f);
            // A slow turn, once in about 26 minutes.
            double rotation = sky.animatePanorama ? seconds * 0.004 : 0.0;
            // skyOpacity times weather is rounded to the alpha of a white tint.
            WorldRenderUtil.skyTextureMesh(context, texture.id(), SkyGeometry.DOME, radius, rotation, vMax, ColorUtil.withAlpha(0xFFFFFFFF, Math.round(config.assets.skyOpacity * weather)));
        });

        // Stars and the rest of the night sky fade in as daylight drops and fade out again in bad
        // weather.
        float night = (1.0f - daylight) * weather;
        if (sky.stars && night > 0.01f) {
            // The stars turn with the sun about the path's axis and stand where SkyGeometry laid
            // them out at midnight.
            Matrix4f turned = new Matrix4f(pose).rotate((float) (sun - Math.PI * 1.5), (float) axis.field_1352, 0.0f, (float) axis.field_1350).scale((float) radius);
            // starBoost 0 gives 45% brightness, 100 gives 100%.
            float boost = 0.45f + 0.55f * sky.starBoost / 100.0f;
            for (int i = 0; i < SkyGeometry.starCount(); i++) {
                // Each star twinkles between 70% and 100% on its own phase.
                float twinkle = 0.85f + 0.15f * (float) Math.sin(seconds * 2.3 + i * 1.7);
                int core = ColorUtil.multiplyAlpha(sky.starColor, night * boost * twinkle);
                // The second colour keeps a quarter of core's alpha.
                WorldRenderUtil.skyMesh(context, SkyGeometry.star(i), turned, core, ColorUtil.multiplyAlpha(core, 0.25f));
            }
        }

        // At tick 0 this points east on the horizon, at 6000 straight up.
        class_243 direction = east.method_1021(Math.cos(sun)).method_1031(0.0, Math.sin(sun), 0.0);
        // tangent is the derivative of direction along the path, so each disc's up vector follows
        // the sun's motion.
        class_243 tangent = east.method_1021(-Math.sin(sun)).method_1031(0.0, Math.cos(sun), 0.0);
        // sunSize 24 at planetSize 100 gives a disc of 5% of the radius, about 3°.
        double size = radius * 0.05 * sky.sunSize / 24.0 * sky.planetSize / 100.0;
        if (sky.showSun) body(context, direction.method_1021(radius), axis, tangent, size, 3.0, sky.sunColor, horizonFade(Math.sin(sun)) * weather);
        // The moon sits opposite the sun and fades by the negated height, so it shows while the
        // sun is below the horizon.
        if (sky.showMoon) body(context, direction.method_1021(-radius), axis, tangent, size * 0.75, 2.2, sky.moonColor, horizonFade(-Math.sin(sun)) * weather);

        float auroraAlpha = sky.aurora ? SkyVisibility.auroraVisibility(config, daylight, weather) * sky.auroraOpacity / 255.0f : 0.0f;
        // 24 segments from budget level 2, 48 below it.
        if (auroraAlpha > 0.01f) aurora(context, sky, radius, seconds, auroraAlpha, VisualBudget.level(config) >= 2 ? 24 : 48);

        // Without rainbowAtNight, the rainbow fades out with daylight.
        if (sky.rainbow) RainbowRibbon.render(context, config, radius, weather * (sky.rainbowAtNight ? 1.0f : daylight));
    }

    /**
     * A null result for CLASSIC means no noise is drawn. The switch has no default, so a new scene
     * constant must get a case here or this does not compile.
     */
    private static Layer layer(BubblesConfig.Sky sky, double seconds) {
        int tint = sky.sceneColor;
        return switch (sky.scene) {
            case CLASSIC -> null;
            case STORM -> new Layer(ColorUtil.lerp(0xFF3A4250, tint, 0.2f), 0xFF1C222C, 1.0f, 2.2f);
            case SATURN -> new Layer(tint, ColorUtil.lerp(tint, 0xFFFFFFFF, 0.4f), 0.35f, 0.5f);
            case CAUSTICS -> new Layer(tint, ColorUtil.lerp(tint, 0xFFFFFFFF, 0.5f), 0.6f, 1.6f);
            case NEBULA -> new Layer(tint, ColorUtil.lerp(tint, 0xFFB05CFF, 0.6f), 0.7f, 0.6f);
            case ECLIPSE -> new Layer(ColorUtil.lerp(tint, 0xFF000000, 0.5f), tint, 0.4f, 0.8f);
            case MILKY_WAY -> new Layer(ColorUtil.lerp(tint, 0xFFFFFFFF, 0.6f), tint, 0.3f, 0.3f);
            case SUNSET -> new Layer(ColorUtil.lerp(tint, 0xFFFF9A5C, 0.7f), 0xFFFF6F91, 0.45f, 0.5f);
            case OCEAN -> new Layer(ColorUtil.lerp(tint, 0xFF2BD4C8, 0.5f), 0xFF1E6FD9, 0.55f, 1.0f);
            // The hue goes round once a minute, the second layer a third of the wheel ahead.
            case DREAM -> new Layer(ColorUtil.fromHsv((float) (seconds / 60.0), 0.45f, 1.0f, 255),
                    ColorUtil.fromHsv((float) (seconds / 60.0 + 0.33), 0.45f, 1.0f, 255), 0.5f, 0.7f);
        };
    }

    /**
     * Fully shown about 5° above the horizon, gone 5° below it.
     */
    private static float horizonFade(double height) {
        // height is the sine of the altitude: sin 5° ≈ 0.087 gives 0.087 × 6 + 0.5 ≈ 1.02.
        return AtmosphereMath.smoothstep((float) height * 6.0f + 0.5f);
    }

    /**
     * Unit direction on the sky, with SkyGeometry's convention: azimuth 0 is -Z, altitude π/2 the
     * zenith.
     */
    private static class_243 skyPoint(double azimuth, double altitude, double radius) {
        // Example: altitude 0 with azimuth 0 gives (0, 0, -radius); azimuth π/2 gives (radius, 0,
        // 0).
        double h = Math.cos(altitude) * radius;
        return new class_243(Math.sin(azimuth) * h, Math.sin(altitude) * radius, -Math.cos(azimuth) * h);
    }

    /**
     * A sun or moon: a solid disc inside a halo that fades out at haloScale times its size.
     */
    private static void body(WorldRenderContext context, class_243 center, class_243 right, class_243 up, double size, double haloScale, int color, float fade) {
        // At fade 0 or below, neither arc is drawn.
        if (fade <= 0.0f) return;
        // The halo starts at the disc's edge with 35% of the faded alpha and runs to clear at size
        // × haloScale.
        arc(context, center, right, up, size, size * haloScale, 0.0, Math.PI * 2.0, ColorUtil.multiplyAlpha(color, 0.35f * fade), ColorUtil.withAlpha(color, 0));
        arc(context, center, right, up, 0.0, size, 0.0, Math.PI * 2.0, ColorUtil.multiplyAlpha(color, fade), ColorUtil.multiplyAlpha(color, fade));
    }

    /**
     * A ringed body 35° up at the given azimuth. The tilted, flattened ring is split so that its
     * upper half is drawn before the body and its lower half after it, which puts the body in
     * front of the far side of the ring.
     */
    private static void planet(WorldRenderContext context, double azimuth, double radius, double size, int inner, int outer, int ring, int halo) {
        double altitude = Math.toRadians(35.0);
        class_243 center = skyPoint(azimuth, altitude, radius);
        class_243 right = new class_243(Math.cos(azimuth), 0.0, Math.sin(azimuth));
        // up is perpendicular to both right and the direction to center, so the disc faces the
        // camera.
        class_243 up = new class_243(-Math.sin(azimuth) * Math.sin(altitude), Math.cos(altitude), Math.cos(azimuth) * Math.sin(altitude));
        // 0.35 rad is about 20°; with the 0.28 scale on ringUp, the ring is about 3.6 times wider
        // than tall.
        double tilt = 0.35;
        class_243 ringRight = right.method_1021(Math.cos(tilt)).method_1019(up.method_1021(Math.sin(tilt)));
        class_243 ringUp = right.method_1021(-Math.sin(tilt)).method_1019(up.method_1021(Math.cos(tilt))).method_1021(0.28);
        // The halo runs from the disc's edge to 2.4 × size, fading out.
        arc(context, center, right, up, size, size * 2.4, 0.0, Math.PI * 2.0, halo, ColorUtil.withAlpha(halo, 0));
        // Angles 0 to π are the ring half on the ringUp side.
        arc(context, center, ringRight, ringUp, size * 1.35, size * 2.2, 0.0, Math.PI, ring, ColorUtil.multiplyAlpha(ring, 0.4f));
        arc(context, center, right, up, 0.0, size, 0.0, Math.PI * 2.0, inner, outer);
        arc(context, center, ringRight, ringUp, size * 1.35, size * 2.2, Math.PI, Math.PI * 2.0, ring, ColorUtil.multiplyAlpha(ring, 0.4f));
    }

    /**
     * A soft band along a great circle that rises from the horizon at east, leaning 50° off the
     * vertical. Its centre line takes the colour and both edges fade out.
     */
    private static void milkyWay(WorldRenderContext context, class_243 east, class_243 axis, double radius, int color) {
        double lean = Math.toRadians(50.0);
        // top is a unit vector 50° from the zenith, tilted toward axis.
        class_243 top = axis.method_1021(Math.sin(lean)).method_1031(0.0, Math.cos(lean), 0.0);
        // Normal of the band's plane, east × top; the band is 12% of the radius wide on each side.
        class_243 normal = new class_243(east.field_1351 * top.field_1350 - east.field_1350 * top.field_1351,
                east.field_1350 * top.field_1352 - east.field_1352 * top.field_1350,
                east.field_1352 * top.field_1351 - east.field_1351 * top.field_1352).method_1021(radius * 0.12);
        int clear = ColorUtil.withAlpha(color, 0);
        // 48 segments of π/48, 3.75° each.
        for (int i = 0; i < 48; i++) {
            // Half a circle, horizon to horizon; the other half is below it.
            class_243 a = east.method_1021(Math.cos(Math.PI * i / 48.0)).method_1019(top.method_1021(Math.sin(Math.PI * i / 48.0))).method_1021(radius);
            class_243 b = east.method_1021(Math.cos(Math.PI * (i + 1) / 48.0)).method_1019(top.method_1021(Math.sin(Math.PI * (i + 1) / 48.0))).method_1021(radius);
            // One quad on each side of the centre line, bright on the centre edge and clear on the
            // outer edge.
            WorldRenderUtil.skyQuad(context, a.method_1020(normal), a, b, b.method_1020(normal), clear, color, color, clear);
            WorldRenderUtil.skyQuad(context, a, a.method_1019(normal), b.method_1019(normal), b, color, clear, clear, color);
        }
    }

    /**
     * Curtains along auroraSpread degrees of the horizon around auroraDirection, their foot at
     * auroraHeight degrees: colour A at the foot, colour B a third of the way up, clear at the
     * top. The ends fade along the arc, the foot ripples and the height breathes at auroraSpeed.
     */
    private static void aurora(WorldRenderContext context, BubblesConfig.Sky sky, double radius, double seconds, float visibility, int segments) {
        double center = Math.toRadians(sky.auroraDirection);
        double spread = Math.toRadians(sky.auroraSpread);
        double base = Math.toRadians(sky.auroraHeight);
        // auroraSpeed 20 advances t by 1 per second.
        double t = seconds * sky.auroraSpeed * 0.05;
        class_243[] foot = new class_243[segments + 1], middle = new class_243[segments + 1], top = new class_243[segments + 1];
        int[] footColor = new int[segments + 1], middleColor = new int[segments + 1];
        for (int i = 0; i <= segments; i++) {
            // Runs from center − spread/2 to center + spread/2; a 90° spread over 48 segments
            // gives 1.875° steps.
            double azimuth = center + spread * (i / (double) segments - 0.5);
            // The foot wavers by ±0.04 rad, about 2.3°.
            double low = base + 0.04 * Math.sin(azimuth * 7.0 + t);
            // Curtain height is 0.22 ± 0.08 rad, about 8° to 17°.
            double height = 0.22 + 0.08 * Math.sin(azimuth * 4.0 - t * 0.6);
            // Flicker between 75% and 100%.
            float strength = visibility * (float) Math.sin(Math.PI * i / segments) * (0.875f + 0.125f * (float) Math.sin(azimuth * 11.0 + t * 1.7));
            foot[i] = skyPoint(azimuth, low, radius);
            middle[i] = skyPoint(azimuth, low + height * 0.35, radius);
            top[i] = skyPoint(azimuth, low + height, radius);
            footColor[i] = ColorUtil.multiplyAlpha(sky.auroraColorA, strength);
            middleColor[i] = ColorUtil.multiplyAlpha(sky.auroraColorB, strength * 0.8f);
        }
        int clear = ColorUtil.withAlpha(sky.auroraColorB, 0);
        // Two bands per segment: foot to middle, then middle to a clear top.
        for (int i = 0; i < segments; i++) {
            WorldRenderUtil.skyQuad(context, foot[i], middle[i], middle[i + 1], foot[i + 1], footColor[i], middleColor[i], middleColor[i + 1], footColor[i + 1]);
            WorldRenderUtil.skyQuad(context, middle[i], top[i], top[i + 1], middle[i + 1], middleColor[i], clear, clear, middleColor[i + 1]);
        }
    }

    /**
     * Quads between two radii from angle start to end in the plane of right and up, 32 of them per
     * full turn. An inner radius of 0 gives a disc. Colours run from the inner to the outer edge.
     */
    private static void arc(WorldRenderContext context, class_243 center, class_243 right, class_243 up, double from, double to, double start, double end, int inner, int outer) {
        // A half turn gets 16 segments and a full turn 32; very short arcs still get one.
        int segments = Math.max(1, (int) Math.round(32.0 * (end - start) / (Math.PI * 2.0)));
        for (int i = 0; i < segments; i++) {
            double a0 = start + (end - start) * i / segments;
            double a1 = start + (end - start) * (i + 1) / segments;
            WorldRenderUtil.skyQuad(context, point(center, right, up, a0, from), point(center, right, up, a0, to),
                    point(center, right, up, a1, to), point(center, right, up, a1, from), inner, outer, outer, inner);
        }
    }

    private static class_243 point(class_243 center, class_243 right, class_243 up, double angle, double radius) {
        // Angle 0 lies along right and π/2 along up, at the given distance from center.
        return center.method_1019(right.method_1021(Math.cos(angle) * radius)).method_1019(up.method_1021(Math.sin(angle) * radius));
    }
}
