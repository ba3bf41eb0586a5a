/*
 * Captures the framebuffer region under a closing menu into its own texture, then plays it back
 * over a set duration as a grid of triangular shards that drift, spin, fall and fade. capture()
 * stores the snapshot, placement, size and timing in static fields that render() and maintenance()
 * read. Only one snapshot can exist, because both capture() and maintenance() release the old one
 * through cancel(). render() only queues one draw element per frame, while maintenance() frees the
 * texture once the effect ends or no longer fits the window.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.TextureFormat;

import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.slf4j.LoggerFactory;

public final class MenuShatter {
    /**
     * Non-null exactly while an effect is pending. It owns a GPU texture, so it must be released
     * through cancel() rather than overwritten.
     */
    private static Snapshot snapshot;
    private static long started;
    private static int x;
    private static int y;
    private static int w;
    private static int h;
    private static int screenW;
    private static int screenH;
    private static int duration;
    /**
     * Counts successful captures only; early returns and failures inside the copy leave it
     * unchanged.
     */
    private static int captures;

    private MenuShatter() {
    }

    public static boolean active() {
        return snapshot != null;
    }

    public static int captures() {
        return captures;
    }

    public static void cancel() {
        if (snapshot != null) {
            snapshot.close();
            snapshot = null;
        }
    }

    public static void maintenance() {
        class_310 client = class_310.method_1551();
        // Any of these cancels the effect: a client check fails, the full duration has passed, or
        // the window's scaled width or height differs from the one recorded at capture, so the
        // stored rectangle would no longer line up.
        if (snapshot != null && (client.field_1687 == null || client.field_1755 != null
            || client.field_1690.field_1842 || elapsed() >= 1F
            || client.method_22683().method_4486() != screenW
            || client.method_22683().method_4502() != screenH)) {
            cancel();
        }
    }

    private static float elapsed() {
        // Fraction of the duration elapsed, with duration in milliseconds: 400 ms becomes
        // 400,000,000 ns, and 200 ms in gives 0.5. Values above 1 occur until maintenance()
        // cancels.
        return (System.nanoTime() - started) / (duration * 1_000_000F);
    }

    public static void capture(int px, int py, int width, int height) {
        // Any running effect is released first, so both a new capture and a refused one leave no
        // stale snapshot.
        cancel();
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        if (client.field_1687 == null || client.field_1690.field_1842
            || !config.general.smoothUi || !config.general.menuShatter || width <= 0 || height <= 0) {
            return;
        }

        class_276 framebuffer = client.method_1522();
        if (framebuffer.method_30277() == null) {
            return;
        }
        screenW = client.method_22683().method_4486();
        screenH = client.method_22683().method_4502();
        // Scale from scaled screen units to framebuffer pixels: a 1920-pixel framebuffer over a
        // 960-wide screen gives 2.
        double sx = (double) framebuffer.field_1482 / screenW;
        double sy = (double) framebuffer.field_1481 / screenH;
        // Framebuffer rows start at the bottom, so the menu's top edge is flipped
        int left = Math.clamp((int) Math.floor(px * sx), 0, framebuffer.field_1482 - 1);
        // Example: screen height 540, py 50, height 200 and scale 2 give bottom = (540 − 50 − 200)
        // × 2 = 580.
        int bottom = Math.clamp((int) Math.floor((screenH - py - height) * sy), 0, framebuffer.field_1481 - 1);
        // Sizes are rounded up and held between 1 and the space left past left and bottom, so the
        // copy stays inside the framebuffer.
        int tw = Math.clamp((int) Math.ceil(width * sx), 1, framebuffer.field_1482 - left);
        int th = Math.clamp((int) Math.ceil(height * sy), 1, framebuffer.field_1481 - bottom);

        try {
            snapshot = new Snapshot(tw, th);
            // Copies tw by th pixels, starting at (left, bottom) in the framebuffer colour
            // texture, to the snapshot's origin.
            RenderSystem.getDevice().createCommandEncoder()
                .copyTextureToTexture(framebuffer.method_30277(), snapshot.method_68004(),
                    0, 0, 0, left, bottom, tw, th);
            x = px;
            y = py;
            w = width;
            h = height;
            // Duration is held to 160–650 ms whatever the config says.
            duration = Math.clamp(config.general.menuCloseMs, 160, 650);
            started = System.nanoTime();
            captures++;
        } catch (RuntimeException e) {
            cancel();
            LoggerFactory.getLogger("ZaltaRel/Menu")
                .warn("Menu close effect unavailable", e);
        }
    }

    public static void render(class_332 context) {
        if (snapshot == null) {
            return;
        }
        // At t of 1 or more nothing is drawn, but the snapshot stays until maintenance() frees it.
        float t = Math.clamp(elapsed(), 0F, 1F);
        if (t >= 1F) {
            return;
        }
        // The pose is copied so later changes to the context matrix don't move this queued
        // element. Bounds cover the whole screen because shards fly beyond the menu rectangle.
        context.field_59826.method_70919(new Shards(x, y, w, h, t, new Matrix3x2f(context.method_51448()),
            class_11231.method_70900(snapshot.method_71659(), snapshot.method_75484()),
            new class_8030(0, 0, screenW, screenH)));
    }

    /**
     * One draw element for the whole effect: a 9 by 5 grid over the menu rectangle, each cell
     * split into two triangles, giving 90 shards that each move as a rigid piece.
     */
    private record Shards(int x, int y, int w, int h, float t, Matrix3x2f pose,
                          class_11231 textureSetup, class_8030 bounds) implements class_11244 {
        private static final int COLUMNS = 9;
        private static final int ROWS = 5;

        @Override
        public class_8030 comp_4069() {
            return null;
        }

        @Override
        public RenderPipeline comp_4055() {
            return class_10799.field_56883;
        }

        // Inner grid points are jittered so the shards look irregular; the outer edge stays straight
        private float px(int i, int j) {
            // Grid points depend only on their indices, so neighbouring cells share exact corners
            // and the shards tile without gaps at t = 0. The x jitter is at most 0.025, against a
            // column width of about 0.111.
            return i / (float) COLUMNS + (i == 0 || i == COLUMNS ? 0F
                : (float) Math.sin(i * 7 + j * 13) * 0.025F);
        }

        private float py(int i, int j) {
            // Rows are 0.2 tall, so a jitter of up to 0.045 keeps each inner row line inside its
            // band.
            return j / (float) ROWS + (j == 0 || j == ROWS ? 0F
                : (float) Math.sin(i * 17 + j * 3) * 0.045F);
        }

        @Override
        public void method_70917(class_4588 out) {
            int index = 0;
            for (int j = 0; j < ROWS; j++) {
                for (int i = 0; i < COLUMNS; i++) {
                    float ax = px(i, j);
                    float ay = py(i, j);
                    float bx = px(i, j + 1);
                    float by = py(i, j + 1);
                    float cx = px(i + 1, j + 1);
                    float cy = py(i + 1, j + 1);
                    float dx = px(i + 1, j);
                    float dy = py(i + 1, j);
                    triangle(out, index++, ax, ay, bx, by, cx, cy);
                    triangle(out, index++, ax, ay, cx, cy, dx, dy);
                }
            }
        }

        private void triangle(class_4588 out, int id, float ax, float ay, float bx, float by,
                              float cx, float cy) {
            float mx = (ax + bx + cx) / 3F;
            float my = (ay + by + cy) / 3F;
            // Spin and drift scale with t², so shards start slowly and then speed up; the angle
            // stays within ±1.8 radians.
            double angle = Math.sin(id * 17.13) * t * t * 1.8;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // id % 7 spreads the push over 0.65 to 1.07, so shards at the same distance still
            // separate at different speeds.
            float force = t * t * (0.65F + (id % 7) * 0.07F);
            float dx = (mx - 0.5F) * w * force;
            // Besides the push away from the menu centre, every shard falls, by up to 105 units at
            // t = 1.
            float dy = (my - 0.5F) * h * force + t * t * 105F;
            // Alpha follows 1 − t²: at t = 0.5 it is 255 × 0.75 = 191.25, rounded to 191.
            int color = ColorUtil.withAlpha(0xFFFFFF,
                Math.round(255F * (1F - t * t)));
            // The pipeline draws quads, so the last corner is repeated
            vertex(out, ax, ay, mx, my, dx, dy, cos, sin, color);
            vertex(out, bx, by, mx, my, dx, dy, cos, sin, color);
            vertex(out, cx, cy, mx, my, dx, dy, cos, sin, color);
            vertex(out, cx, cy, mx, my, dx, dy, cos, sin, color);
        }

        private void vertex(class_4588 out, float u, float v, float mx, float my, float dx,
                            float dy, double cos, double sin, int color) {
            // Offset of this corner from the centroid in screen units; it is rotated and then
            // placed at the displaced centroid.
            float lx = (u - mx) * w;
            float ly = (v - my) * h;
            // Texture v is flipped because snapshot rows start at the bottom, while grid v runs
            // down the screen.
            out.method_70815(pose, x + mx * w + dx + (float) (lx * cos - ly * sin),
                    y + my * h + dy + (float) (lx * sin + ly * cos))
                .method_22913(u, 1F - v).method_39415(color);
        }

        @Override
        public class_11231 comp_4056() {
            return textureSetup;
        }

        @Override
        public class_8030 comp_4274() {
            return bounds;
        }
    }

    private static final class Snapshot extends class_1044 {
        Snapshot(int width, int height) {
            this.field_56974 = RenderSystem.getDevice().createTexture("Bubbles menu snapshot",
                5, TextureFormat.RGBA8, width, height, 1, 1);
            this.field_60597 = RenderSystem.getDevice().createTextureView(field_56974);
            this.field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
        }
    }
}
