/*
 * Draws a chevron at (x, y) rotated by angle in radians. Two 2×10 rounded bars are tilted ±45°
 * from a point 6 units ahead of the centre. The nested push/pop pairs restore the caller's matrix
 * even if drawing throws.
 */
package com.zaltarel.client.render;

import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

public final class SignalHud {
    private SignalHud() {
    }

    public static void arrow(class_332 context, float x, float y, double angle, int color) {
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        try {
            matrices.translate(x, y);
            matrices.rotate((float) angle);
            matrices.translate(0.0F, -6.0F);
            for (int side = -1; side <= 1; side += 2) {
                matrices.pushMatrix();
                try {
                    matrices.rotate(side * ((float) Math.PI) / 4.0F);
                    DrawUtil.roundedRect(context, -1, 0, 2, 10, 1, color);
                } finally {
                    matrices.popMatrix();
                }
            }
        } finally {
            matrices.popMatrix();
        }
    }
}
