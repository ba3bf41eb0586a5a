/*
 * Provides small sky helpers: a dimension gate and brightness factors for weather and aurora.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;

import net.minecraft.class_1937;
import net.minecraft.class_2874;

public final class SkyVisibility {
    private SkyVisibility() {
    }

    public static boolean supports(class_1937 world, BubblesConfig config) {
        return world != null && (config.sky.allDimensions
            || world.method_8597().comp_5220() == class_2874.class_12326.field_64386);
    }

    public static float weather(BubblesConfig config, float rain) {
        // With followWeather on, full rain leaves 0.30 brightness.
        return config.sky.followWeather ? 1.0F - Math.clamp(rain, 0.0F, 1.0F) * 0.70F : 1.0F;
    }

    public static float auroraVisibility(BubblesConfig config, float daylight, float weather) {
        // For example, daylight 0.25 with weather 0.3 gives 0.225 unless auroraDuringDay is set.
        return (config.sky.auroraDuringDay ? 1.0F : 1.0F - Math.clamp(daylight, 0.0F, 1.0F)) * weather;
    }
}
