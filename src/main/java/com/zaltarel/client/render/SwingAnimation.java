/*
 * Maps a swing style, progress, intensity and direction to a held-item offset and rotation through
 * a pure function with no state. Three curves of progress are built once and each style scales
 * them with its own constants.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;

/** Computes the held-item offset and rotation for each selectable swing style. */
public final class SwingAnimation {
    public record Pose(float x, float y, float z, float pitch, float yaw, float roll) {}

    public static Pose pose(BubblesConfig.ViewModel.SwingStyle style, float progress, float intensity, int direction) {
        // Progress is clamped to 0..1 and intensity to 0..1.5; only the sign of direction matters,
        // and zero counts as positive.
        float t = Math.max(0f, Math.min(1f, progress));
        // wave is a single hump peaking at t = 0.5; arc peaks earlier at t = 0.25, where sqrt(t) =
        // 0.5; sweep is positive in the first half and negative in the second, about 0.71 at t =
        // 0.25. All three are zero at t = 0 and t = 1, so every style starts and ends at rest.
        float wave = (float) Math.sin(Math.PI * t);
        float arc = (float) Math.sin(Math.PI * Math.sqrt(t));
        float sweep = (float) Math.sin(Math.PI * 2 * t) * wave;
        float strength = Math.max(0f, Math.min(1.5f, intensity));
        // sign mirrors the sideways offset, yaw and roll.
        float sign = direction < 0 ? -1f : 1f;
        return switch (style) {
            case VANILLA -> new Pose(0, 0, 0, 0, 0, 0);
            case SMOOTH -> new Pose(-0.12f * sign * arc * strength, -0.06f * wave * strength, -0.12f * wave * strength,
                    -25f * arc * strength, 12f * sign * wave * strength, -12f * sign * arc * strength);
            case SWIPE -> new Pose(-0.24f * sign * sweep * strength, -0.10f * wave * strength, -0.12f * wave * strength,
                    -18f * wave * strength, 32f * sign * sweep * strength, -38f * sign * arc * strength);
            case CLASSIC -> new Pose(-0.10f * sign * arc * strength, 0.02f * wave * strength, -0.18f * arc * strength,
                    -52f * arc * strength, 22f * sign * wave * strength, -24f * sign * wave * strength);
            case SPIN -> new Pose(-0.12f * sign * wave * strength, -0.06f * wave * strength, -0.12f * wave * strength,
                    -16f * wave * strength, 24f * sign * wave * strength, 160f * sign * sweep * strength);
            case FLOAT -> new Pose(0.08f * sign * sweep * strength, 0.15f * wave * strength, -0.10f * wave * strength,
                    -15f * wave * strength, -18f * sign * wave * strength, 24f * sign * sweep * strength);
        };
    }
}
