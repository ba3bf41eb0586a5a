/*
 * Generates, on first use, a 1280×128 atlas of ten circular masks side by side and a separate
 * vignette mask. Each draw selects one 128-pixel cell by type and stretches it to the requested
 * radius. Type 0 is a filled disc, types 1 to 8 are rings of growing width and type 9 is a soft
 * shadow. The ready flag makes both textures be built once.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Antialiased scalable circle, ring, shadow and vignette primitives. */
public final class UiPrimitives {
    private static final class_2960 ID = ZaltaRelClient.id("smooth_primitives");
    private static final class_2960 VIGNETTE = ZaltaRelClient.id("smooth_vignette");
    private static boolean ready;
    /**
     * Width of one atlas cell; the atlas is ten cells wide.
     */
    private static final int SIZE = 128;

    private UiPrimitives() {
    }

    private static void prepare() {
        if (ready) {
            return;
        }
        class_1011 image = new class_1011(SIZE * 10, SIZE, true);
        for (int type = 0; type < 10; type++) {
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Normalised radius: 0 at the cell centre, 1 at the middle of a cell edge.
                    double r = Math.hypot(x + 0.5 - SIZE / 2.0, y + 0.5 - SIZE / 2.0) / (SIZE / 2.0);
                    // Antialiased outer edge at r = 0.97; multiplying by SIZE / 2 (64 pixels per
                    // unit) makes the ramp about one pixel wide.
                    double outer = Math.max(0, Math.min(1, (0.97 - r) * SIZE / 2.0));
                    // Ring types cut an inner edge at 0.97 - type * 0.045, e.g. 0.925 (about 3
                    // pixels wide) for type 1 and 0.61 for type 8; the shadow is a Gaussian
                    // exp(-6r²) multiplied by 1 - r so it reaches zero at the edge.
                    double alpha = type == 0 ? outer : type == 9 ? Math.exp(-(r * r) * 6.0) * Math.max(0, 1 - r)
                            : outer * Math.max(0, Math.min(1, (r - (0.97 - type * 0.045)) * SIZE / 2.0));
                    // type * SIZE shifts each mask into its own cell.
                    image.method_61941(type * SIZE + x, y, ((int) Math.round(alpha * 255) << 24) | 0x00FFFFFF);
                }
            }
        }
        class_310.method_1551().method_1531().method_4616(ID, new LinearTexture(() -> "Bubbles UI masks", image));

        class_1011 vignette = new class_1011(SIZE, SIZE, true);
        for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) {
            // dx and dy run from 0 at the centre to 1 at the edges, so edge measures square
            // (Chebyshev) distance.
            double dx = Math.abs((x + 0.5) / (SIZE / 2.0) - 1.0);
            double dy = Math.abs((y + 0.5) / (SIZE / 2.0) - 1.0);
            double edge = Math.max(dx, dy);
            // Transparent inside 0.48, then rising as a 2.3 power to full alpha at the border.
            double a = Math.pow(Math.max(0, (edge - 0.48) / 0.52), 2.3);
            vignette.method_61941(x, y, ((int) Math.min(255, a * 255) << 24) | 0x00FFFFFF);
        }
        class_310.method_1551().method_1531().method_4616(VIGNETTE, new LinearTexture(() -> "Bubbles vignette", vignette));
        ready = true;
    }

    /** Draws a tinted edge vignette across the whole screen. */
    public static void vignette(class_332 context, int color) {
        prepare();
        // Stretches the single 128×128 vignette over the full screen width and height.
        context.method_25293(class_10799.field_56883, VIGNETTE, 0, 0, 0, 0, context.method_51421(), context.method_51443(), SIZE, SIZE, SIZE, SIZE, color);
    }

    public static void circle(class_332 context, int x, int y, int radius, int color) {
        draw(context, x, y, radius, 0, color);
    }

    /** Uses the generated ring mask (1..8) whose relative width best matches thickness / radius. */
    public static void ring(class_332 context, int x, int y, int radius, int thickness, int color) {
        // Divides the thickness-to-radius ratio by the ring step 0.045 and clamps it to 1..8, e.g.
        // radius 20 and thickness 4 give 0.2 / 0.045 ≈ 4.4, mask 4; radius is floored at 1 for the
        // division.
        int mask = Math.max(1, Math.min(8, Math.round(thickness / (float) Math.max(1, radius) / 0.045F)));
        draw(context, x, y, radius, mask, color);
    }

    public static void shadow(class_332 context, int x, int y, int radius, int color) {
        draw(context, x, y, radius, 9, color);
    }

    private static void draw(class_332 context, int x, int y, int radius, int type, int color) {
        // Zero or negative radius and fully transparent colour return before the textures are
        // generated.
        if (radius <= 0 || ColorUtil.alpha(color) == 0) return;
        prepare();
        // Draws a 2r square at the centre point, sampling the 128-pixel cell at type * SIZE of the
        // 1280×128 atlas.
        context.method_25293(class_10799.field_56883, ID, x - radius, y - radius, type * SIZE, 0, radius * 2, radius * 2, SIZE, SIZE, SIZE * 10, SIZE, color);
    }
}
