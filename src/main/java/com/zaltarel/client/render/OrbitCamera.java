/*
 * Keeps a free-look yaw and pitch separate from the player's own rotation. active() seeds both
 * from the player whenever the player object changes or the feature was off, and move() turns them
 * by mouse deltas.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class OrbitCamera {
    private static class_746 owner;
    private static float yaw;
    private static float pitch;

    public static boolean active() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || client.field_1690.method_31044().method_31034()
            || !ZaltaRelClient.config().masterEnabled || !ZaltaRelClient.config().enabled(VisualFeature.FREE_LOOK)) {
            // Clearing owner makes the next successful check re-seed the angles from the player.
            owner = null;
            return false;
        }
        if (owner != client.field_1724) {
            owner = client.field_1724;
            yaw = owner.method_36454();
            pitch = owner.method_36455();
        }
        return true;
    }

    public static void move(double dx, double dy) {
        // Mouse deltas are scaled by 0.15, so 100 units turns 15 degrees.
        yaw += (float) (dx * 0.15D);
        pitch = class_3532.method_15363(pitch + (float) (dy * 0.15D), -85F, 85F);
    }

    public static float yaw() {
        return yaw;
    }

    public static float pitch() {
        return pitch;
    }
}
