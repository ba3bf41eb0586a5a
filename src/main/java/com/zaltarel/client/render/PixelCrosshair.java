/*
 * Draws a 32 by 32 ARGB crosshair canvas as solid quads. Each canvas array is compiled once into
 * horizontal colour runs plus an outline ring, and cached against that array object. draw() then
 * scales the canvas to the requested size around a centre point, clips it to the active scissor
 * and queues one draw element that emits a quad per run.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.asset.CrosshairCanvas;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

public final class PixelCrosshair {
    private record Run(int x, int y, int width, int color) {
    }

    private record Shape(List<Run> pixels, List<Run> border) {
    }

    /**
     * Keys are compared by array identity, so a shape is reused while the same array object is
     * passed. An entry can be dropped once that array is no longer referenced elsewhere.
     */
    private static final Map<int[], Shape> CACHE = new WeakHashMap<>();

    private PixelCrosshair() {
    }

    // Builds the drawn pixels plus a dark outline around every opaque pixel
    private static Shape compile(int[] pixels) {
        int[] border = new int[32 * 32];
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                // Outline cells are the transparent pixels among the eight neighbours of each
                // opaque one, clipped at the canvas edge.
                if (pixels[y * 32 + x] >>> 24 > 0) {
                    for (int yy = Math.max(0, y - 1); yy <= Math.min(32 - 1, y + 1); yy++) {
                        for (int xx = Math.max(0, x - 1); xx <= Math.min(32 - 1, x + 1); xx++) {
                            if (pixels[yy * 32 + xx] >>> 24 == 0) {
                                border[yy * 32 + xx] = 0xBB000000;
                            }
                        }
                    }
                }
            }
        }
        return new Shape(runs(pixels), runs(border));
    }

    // Merges horizontal stretches of equal colour into single quads
    private static List<Run> runs(int[] pixels) {
        ArrayList<Run> runs = new ArrayList<>();
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; ) {
                int start = x;
                // Pixels compare as whole ARGB values, so a change in alpha alone starts a new
                // run. Example: a row A, A, B, then transparent gives runs (0, 2, A) and (2, 1,
                // B); fully transparent runs are dropped.
                int color = pixels[y * 32 + x++];
                while (x < 32 && pixels[y * 32 + x] == color) {
                    x++;
                }
                if (color >>> 24 > 0) {
                    runs.add(new Run(start, y, x - start, color));
                }
            }
        }
        return List.copyOf(runs);
    }

    public static boolean draw(class_332 context, int[] pixels, float cx, float cy,
                               int size, int opacity, boolean outline) {
        // false means nothing was queued because the canvas is invalid or has no opaque pixel.
        // true also covers zero opacity and fully clipped shapes.
        if (!CrosshairCanvas.valid(pixels)) {
            return false;
        }
        Shape shape = CACHE.computeIfAbsent(pixels, PixelCrosshair::compile);
        if (shape.pixels.isEmpty()) {
            return false;
        }
        if (opacity <= 0) {
            return true;
        }
        // The pose centres the canvas on (cx, cy) and scales 32 canvas units to size pixels: size
        // 16 gives scale 0.5 and an origin 8 pixels up and left of the centre.
        Matrix3x2f pose = new Matrix3x2f(context.method_51448())
            .translate(cx - size / 2F, cy - size / 2F)
            .scale(size / 32F);
        class_8030 scissor = context.field_44659.method_70863();
        class_8030 bounds = new class_8030(0, 0, 32, 32)
            .method_71523(pose);
        if (scissor != null) {
            bounds = bounds.method_49701(scissor);
        }
        // Nothing remains after clipping to the scissor, so nothing is queued.
        if (bounds == null) {
            return true;
        }
        context.field_59826.method_70919(new Pixels(shape, pose, opacity, outline, scissor, bounds));
        return true;
    }

    private record Pixels(Shape shape, Matrix3x2f pose, int opacity, boolean outline,
                          class_8030 scissorArea,
                          class_8030 bounds) implements class_11244 {
        @Override
        public RenderPipeline comp_4055() {
            return class_10799.field_56879;
        }

        @Override
        public class_11231 comp_4056() {
            return class_11231.method_70899();
        }

        @Override
        public void method_70917(class_4588 out) {
            if (outline) {
                // The outline goes first so the crosshair pixels are drawn over it.
                drawRuns(out, shape.border);
            }
            drawRuns(out, shape.pixels);
        }

        private void drawRuns(class_4588 out, List<Run> runs) {
            for (Run r : runs) {
                // Each run's alpha is scaled by opacity using integer maths: alpha 200 at opacity
                // 128 gives 200 × 128 / 255 = 100.
                int color = ColorUtil.withAlpha(r.color, (r.color >>> 24) * opacity / 255);
                out.method_70815(pose, r.x, r.y).method_39415(color);
                out.method_70815(pose, r.x, r.y + 1).method_39415(color);
                out.method_70815(pose, r.x + r.width, r.y + 1).method_39415(color);
                out.method_70815(pose, r.x + r.width, r.y).method_39415(color);
            }
        }

        @Override
        public class_8030 comp_4069() {
            return scissorArea;
        }

        @Override
        public class_8030 comp_4274() {
            return bounds;
        }
    }
}
