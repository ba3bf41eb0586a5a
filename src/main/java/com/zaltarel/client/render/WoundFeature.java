/*
 * Overlays a procedurally generated wound mask on entity models, drawn slightly larger than the
 * model. The overlay is tinted with the configured wound colour, its alpha scaled by the
 * per-entity wound value from LivingVisualState. The mask is built once from a fixed seed and then
 * reused.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import java.util.Random;

import net.minecraft.class_10042;
import net.minecraft.class_1011;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_583;

/** Overlays a procedurally generated wound texture on living entities, tinted by the configured wound colour. */
public final class WoundFeature<S extends class_10042, M extends class_583<? super S>> extends class_3887<S, M> {
    private static final class_2960 TEXTURE = class_2960.method_60655("zaltarel", "wounds");
    private static boolean ready;

    public WoundFeature(class_3883<S, M> context) { super(context); }

    private static class_2960 texture() {
        if (ready) return TEXTURE;
        class_1011 image = new class_1011(128, 128, true);
        // A fixed seed makes the generated pattern the same each time.
        Random random = new Random(704);
        for (int n = 0; n < 68; n++) {
            // The first four marks sit at fixed positions with radius 3; the other 64 get random
            // centres and radii from 1 to 3.5.
            double cx = n < 4 ? (new double[]{47,53,91,11})[n] : random.nextDouble() * 128;
            double cy = n < 4 ? (new double[]{49,58,47,52})[n] : random.nextDouble() * 128;
            double r = n < 4 ? 3.0 : 1.0 + random.nextDouble() * 2.5;
            // Scans ±3r vertically and ±2r horizontally, clipped to the texture.
            for (int y = Math.max(0, (int) (cy - r * 3)); y < Math.min(128, cy + r * 3); y++) {
                for (int x = Math.max(0, (int) (cx - r * 2)); x < Math.min(128, cx + r * 2); x++) {
                    // Scaling x by 0.55r and y by 1.7r makes each mark a tall, narrow ellipse.
                    double dx = (x - cx) / (r * 0.55);
                    double dy = (y - cy) / (r * 1.7);
                    double d = dx * dx + dy * dy;
                    // The sine term moves the boundary between 0.6 and 1.0, giving ragged edges.
                    double jag = 0.8 + 0.2 * Math.sin(x * 2.3 + y * 1.4);
                    if (d < jag) {
                        // Alpha rises to at most 220 over the outer quarter of the threshold;
                        // where marks overlap, the later mark overwrites the pixel.
                        int alpha = (int) (220 * Math.min(1, (jag - d) * 4));
                        image.method_61941(x, y, (alpha << 24) | 0x00FFFFFF);
                    }
                }
            }
        }
        class_310.method_1551().method_1531().method_4616(TEXTURE, new LinearTexture(() -> "Bubbles wounds", image));
        ready = true;
        return TEXTURE;
    }

    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light, S state, float yaw, float pitch) {
        LivingVisualState extras = (LivingVisualState) state;
        float alpha = extras.bubblesWound();
        // Skips drawing when there is no wound, when the ghost value is zero or more, or when
        // state.field_53333 is set.
        if (alpha <= 0 || extras.bubblesGhost() >= 0 || state.field_53333) return;
        // Push and pop are paired in try/finally so the matrix stack stays balanced even if
        // submission throws.
        matrices.method_22903();
        try {
            // The slight enlargement keeps the overlay just outside the base model's surface.
            matrices.method_22905(1.002F, 1.002F, 1.002F);
            // The configured colour's alpha is multiplied by the wound value, so wounds fade as it
            // drops.
            queue.method_73490(method_17165(), state, matrices, class_12249.method_76000(texture()), light, class_4608.field_21444, ColorUtil.multiplyAlpha(ZaltaRelClient.config().combat.woundColor, alpha), null, 0, null);
        } finally { matrices.method_22909(); }
    }
}
