/*
 * Builds three 128×128 alpha masks once (a filled rounded square, a thin outline of it and a soft
 * shadow falloff) and draws rounded rectangles by stretching one of them nine-slice style. The
 * public round, stroke, shadow and circle methods all lead into draw. It generates the masks on
 * first use through prepare, clamps the corner radius and clips the transformed bounds against the
 * current scissor. It then submits a Surface record, which emits the nine quads. The ready flag is
 * the only shared state and makes mask generation a one-time step.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

/** Generated-once, antialiased signed-distance textures used to draw rounded surfaces. */
public final class SmoothDraw {
    /**
     * Indexed by the draw type: 0 is the fill mask, 1 the stroke mask, 2 the shadow mask.
     */
    private static final class_2960[] MASKS = {ZaltaRelClient.id("ui/fill"), ZaltaRelClient.id("ui/stroke"), ZaltaRelClient.id("ui/shadow")};
    private static boolean ready;

    private SmoothDraw() {
    }

    private static void prepare() {
        if (ready) return;
        for (int type = 0; type < 3; type++) {
            class_1011 image = new class_1011(128, 128, true);
            for (int y = 0; y < 128; y++) {
                for (int x = 0; x < 128; x++) {
                    // Signed distance to a rounded square centred at 64 whose inner box has
                    // half-size 16, inflated by 48, so the shape reaches the texture edge with a
                    // 48-pixel corner radius; at pixel (64, 64) qx = qy = -15.5 and sd = -63.5,
                    // deep inside.
                    double qx = Math.abs(x + 0.5 - 64) - 16;
                    double qy = Math.abs(y + 0.5 - 64) - 16;
                    double sd = Math.hypot(Math.max(qx, 0), Math.max(qy, 0)) + Math.min(Math.max(qx, qy), 0) - 48;
                    // Fill ramps across one pixel around sd = 0; stroke also multiplies by a ramp
                    // at sd = -4.5, leaving a band about five pixels wide; shadow is 1 up to sd =
                    // -18 and then a Gaussian of width 11, e.g. about 0.26 at the shape edge.
                    double alpha = type == 0 ? Math.max(0, Math.min(1, 0.5 - sd))
                            : type == 1 ? Math.max(0, Math.min(1, 0.5 - sd)) * Math.max(0, Math.min(1, sd + 4.5))
                            : Math.exp(-Math.pow(Math.max(0, sd + 18) / 11, 2) * 0.5);
                    // Every pixel is white with the computed alpha in the top byte, so the tint
                    // colour passed at draw time supplies the hue.
                    image.method_61941(x, y, ((int) Math.round(alpha * 255) << 24) | 0x00FFFFFF);
                }
            }
            // The loop variable is not effectively final, so the lambda needs this copy.
            int index = type;
            class_310.method_1551().method_1531().method_4616(MASKS[type], new LinearTexture(() -> "Bubbles surface " + index, image));
        }
        ready = true;
    }

    public static void round(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        draw(ctx, x, y, w, h, r, color, 0);
    }

    public static void stroke(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        draw(ctx, x, y, w, h, r, color, 1);
    }

    public static void shadow(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        // Grows the rectangle by 7 on each side, 4 above and 12 below, so the shadow falls lower
        // than the surface; the radius grows by 7 to match.
        draw(ctx, x - 7, y - 4, w + 14, h + 16, r + 7, color, 2);
    }

    public static void circle(class_332 ctx, int x, int y, int r, int color) {
        // A square whose radius is half its side becomes a disc once draw clamps the corner.
        round(ctx, x - r, y - r, r * 2, r * 2, r, color);
    }

    private static void draw(class_332 ctx, int x, int y, int w, int h, int radius, int color, int type) {
        // Zero or negative sizes and a zero alpha byte return before any texture is generated.
        if (w <= 0 || h <= 0 || color >>> 24 == 0) return;
        prepare();
        // Limits the corner to half the shorter side so the three nine-slice columns and rows do
        // not overlap, e.g. w = 30, h = 10, r = 8 gives 5; it never drops below 1.
        int corner = Math.max(1, Math.min(radius, Math.min(w, h) / 2));
        // The pose is copied because the record is drawn later and must not follow later changes
        // to the context's matrix.
        Matrix3x2f pose = new Matrix3x2f(ctx.method_51448());
        class_8030 scissor = ctx.field_44659.method_70863();
        // Bounds are the rectangle after the pose transform, narrowed to the scissor when one is
        // active; a null intersection means the surface is not submitted.
        class_8030 bounds = new class_8030(x, y, w, h).method_71523(pose);
        if (scissor != null) bounds = bounds.method_49701(scissor);
        if (bounds == null) return;
        class_1044 texture = class_310.method_1551().method_1531().method_4619(MASKS[type]);
        ctx.field_59826.method_70919(new Surface(x, y, w, h, corner, color, pose, class_11231.method_70900(texture.method_71659(), texture.method_75484()), scissor, bounds));
    }

    private record Surface(int x, int y, int w, int h, int r, int color, Matrix3x2f pose, class_11231 textureSetup, class_8030 scissorArea, class_8030 bounds) implements class_11244 {
        @Override public RenderPipeline comp_4055() { return class_10799.field_56883; }
        /**
         * Nine-slice: corner cells keep the radius size, edge and centre cells stretch.
         */
        @Override public void method_70917(class_4588 out) {
            // Nine-slice: corner cells keep the radius size, edge and centre cells stretch.
            for (int j = 0; j < 3; j++) for (int i = 0; i < 3; i++) {
                // Column edges are x, x + r, x + w - r and x + w; rows follow the same pattern in
                // y.
                float ax = x + (i == 0 ? 0 : i == 1 ? r : w - r), bx = x + (i == 0 ? r : i == 1 ? w - r : w);
                float ay = y + (j == 0 ? 0 : j == 1 ? r : h - r), by = y + (j == 0 ? r : j == 1 ? h - r : h);
                // The middle cell has zero size when a side equals 2r, as for a circle, and is
                // skipped.
                if (bx <= ax || by <= ay) continue;
                // 0.375 and 0.625 are 48/128 and 80/128, the edges of the mask's 48-pixel corners,
                // so each corner cell maps exactly onto a mask corner and only the straight middle
                // strip is stretched.
                float u = i == 0 ? 0 : i == 1 ? 0.375F : 0.625F, v = j == 0 ? 0 : j == 1 ? 0.375F : 0.625F;
                float uu = i == 0 ? 0.375F : i == 1 ? 0.625F : 1, vv = j == 0 ? 0.375F : j == 1 ? 0.625F : 1;
                // Four vertices per cell run top-left, bottom-left, bottom-right, top-right, each
                // transformed by the pose and tinted with the same colour.
                out.method_70815(pose, ax, ay).method_22913(u, v).method_39415(color);
                out.method_70815(pose, ax, by).method_22913(u, vv).method_39415(color);
                out.method_70815(pose, bx, by).method_22913(uu, vv).method_39415(color);
                out.method_70815(pose, bx, ay).method_22913(uu, v).method_39415(color);
            }
        }
        @Override public class_11231 comp_4056() { return textureSetup; }
        @Override public class_8030 comp_4069() { return scissorArea; }
        @Override public class_8030 comp_4274() { return bounds; }
    }
}
