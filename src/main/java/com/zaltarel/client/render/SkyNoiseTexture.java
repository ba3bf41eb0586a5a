/*
 * Lazily builds a 256×256 white texture whose alpha is four octaves of tileable value noise,
 * registers it under ID, and returns ID. The static ready flag makes later calls return at once.
 * The octave weights 0.54, 0.2592, 0.1244 and 0.0597 sum to about 0.98, so the clamp rarely bites.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class SkyNoiseTexture {
    private static final class_2960 ID = ZaltaRelClient.id("sky_noise");
    private static boolean ready;

    public static class_2960 get() {
        if (ready) {
            return ID;
        }
        class_1011 image = new class_1011(256, 256, true);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                double n = 0.0;
                double weight = 0.54;
                int period = 4;
                for (int octave = 0; octave < 4; octave++) {
                    // At x = 255 the coordinate equals period, and hash wraps it to cell 0, so
                    // opposite edges match and the texture tiles.
                    n += weight * noise(x / 255.0 * period, y / 255.0 * period, period);
                    weight *= 0.48;
                    period *= 2;
                }
                int alpha = (int) (Math.clamp(n, 0.0, 1.0) * 255.0);
                image.method_61941(x, y, (alpha << 24) | 0xFFFFFF);
            }
        }
        class_310.method_1551().method_1531()
            .method_4616(ID, new LinearTexture(() -> "Bubbles sky noise", image));
        ready = true;
        return ID;
    }

    private static double noise(double x, double y, int period) {
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        double tx = x - ix;
        double ty = y - iy;
        // Smoothstep, 3t² − 2t³, removes visible creases at cell borders.
        tx = tx * tx * (3.0 - 2.0 * tx);
        ty = ty * ty * (3.0 - 2.0 * ty);
        double n0 = hash(ix, iy, period) * (1.0 - tx) + hash(ix + 1, iy, period) * tx;
        double n1 = hash(ix, iy + 1, period) * (1.0 - tx) + hash(ix + 1, iy + 1, period) * tx;
        return n0 * (1.0 - ty) + n1 * ty;
    }

    private static double hash(int x, int y, int period) {
        // int multiplication wraps on overflow. The final mask keeps the value non-negative, so
        // the result falls between 0 and 1.
        int n = Math.floorMod(x, period) * 374_761_393 + Math.floorMod(y, period) * 668_265_263 + period * 73;
        n = (n ^ (n >>> 13)) * 1_274_126_177;
        return ((n ^ (n >>> 16)) & 0x7fffffff) / (double) Integer.MAX_VALUE;
    }
}
