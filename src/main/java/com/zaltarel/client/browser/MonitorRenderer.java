/*
 * Draws a browser monitor on a plane in the world. render gets the plane from WorldComputer and
 * stops if there is none or if the camera test fails. It then queues a layered frame, a toolbar,
 * the browser texture, labels and a cursor crosshair through one batch. Geometry is given in plane
 * pixel coordinates and turned into camera-relative points by plane.point, with the third
 * coordinate ordering layers that overlap. plane, camera and matrix are held in fields so the
 * private helpers can read them, and the texture layer is kept across frames.
 */
package com.zaltarel.client.browser;

import com.zaltarel.client.ZaltaRelClient;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

/** Renders the in-world monitor frame, the browser screen and its overlay text. */
public final class MonitorRenderer {
    /**
     * Untextured pipeline behind FRAME, used by every rect and round, where colorVertex gives each
     * vertex only a position and a color. Depth testing with depth writes lets the flat quads hide
     * each other, and turning culling off keeps them visible from both sides.
     */
    private static final RenderPipeline COLOR = class_10799.method_67887(RenderPipeline.builder(new RenderPipeline.Snippet[]{class_10799.field_56860})
            .withLocation(class_2960.method_60655("zaltarel", "monitor_frame"))
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(true)
            .withCull(false)
            .build());
    /**
     * Textured pipeline for the browser screen quad, fed by vertex, which adds UV coordinates and
     * an opaque white color to each position.
     */
    private static final RenderPipeline TEXTURE = class_10799.method_67887(RenderPipeline.builder(new RenderPipeline.Snippet[]{class_10799.field_56864})
            .withLocation(class_2960.method_60655("zaltarel", "monitor_screen"))
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(true)
            .withCull(false)
            .build());
    /**
     * One shared layer for all solid-color geometry, built once because COLOR never changes.
     */
    private static final class_1921 FRAME = class_1921.method_75940("bubbles_monitor_frame",
            class_12247.method_75927(COLOR).method_75938());

    /**
     * Backing buffer of size 16384 for the batch below; this one allocator serves every layer the
     * renderer draws.
     */
    private final class_9799 allocator = new class_9799(16384);
    private final class_4597.class_4598 batch = class_4597.method_22991(allocator);
    /**
     * Cached layer bound to the identifier in texture, rebuilt in render only when the surface
     * reports a different identifier.
     */
    private class_1921 textureLayer;
    private class_2960 texture;
    /**
     * Assigned at the start of each render and read by text, vertex and colorVertex, so those
     * helpers must only run inside render after these are set.
     */
    private MonitorPlane plane;
    private class_243 camera;
    private Matrix4f matrix;

    /**
     * Clearing texture makes the next render with a ready surface build a new textureLayer, even
     * if the identifier is unchanged.
     */
    public void reset() {
        texture = null;
        textureLayer = null;
    }

    public void render(WorldRenderContext context) {
        plane = WorldComputer.plane();
        if (plane == null) {
            return;
        }
        camera = context.gameRenderer().method_19418().method_71156();
        // Past this threshold of 64 * 64 = 4096, nothing is drawn, not even the frame.
        if (camera.method_1025(plane.center()) > 64.0 * 64.0) {
            return;
        }
        matrix = context.matrices().method_23760().method_23761();
        int width = plane.pixelsW();
        int height = plane.pixelsH();

        // Layered rounded frame behind the screen.
        round(-15, -15, width + 15, height + 25, 20, -0.055, 0xFF10151F);
        round(-11, -11, width + 11, height + 21, 17, -0.018, 0xFF657088);
        round(-8, -8, width + 8, height + 18, 15, 0.0, 0xFF1A2130);

        // Seen from behind: only the frame is drawn.
        if (camera.method_1020(plane.center()).method_1026(plane.normal()) <= 0.0) {
            // The frame is queued before this test, so it shows from both sides; the back view
            // ends here, before the screen, text and cursor.
            batch.method_22993();
            return;
        }

        // Screen background, toolbar, address field and accent strip below the screen.
        rect(0, 0, width, height, 0.005, 0xFF0D111B);
        // The toolbar fills the top 52 pixels, and the browser texture starts at y = 52, so the
        // two never overlap.
        rect(0, 0, width, 52, 0.012, 0xFF1D2534);
        round(164, 9, width - 48, 42, 9, 0.014, 0xFF101722);
        int accent = ZaltaRelClient.config().theme.accent;
        // OR-ing with 0xFF000000 forces full alpha on the configured accent; the strip is 40
        // pixels wide and centered at height + 8 to height + 10.
        rect(width / 2.0 - 20, height + 8, width / 2.0 + 20, height + 10, 0.015, 0xFF000000 | accent);
        MonitorBrowser browser = WorldComputer.browser();
        if (browser != null && browser.loading) {
            // phase is the fractional part of the time in seconds, so the 100-pixel bar sweeps
            // once per second along the toolbar's bottom edge. For example, width 1000 and phase
            // 0.5 give x from 450 to 550.
            double phase = (System.nanoTime() * 1e-9) % 1.0;
            rect(phase * (width - 100), 50, phase * (width - 100) + 100, 52, 0.02,
                    0xFF000000 | accent);
        }
        batch.method_22993();

        if (browser != null && browser.surface().isTextureReady()) {
            class_2960 id = browser.surface().getTextureIdentifier();
            if (id != null) {
                // Checking against the cached identifier avoids building a new layer every frame.
                if (!id.equals(texture)) {
                    texture = id;
                    textureLayer = class_1921.method_75940("bubbles_monitor_browser", class_12247.method_75927(TEXTURE)
                            .method_76560("Sampler0", id, () -> RenderSystem.getSamplerCache()
                                    .method_75294(FilterMode.LINEAR))
                            .method_75938());
                }
                class_4588 vc = batch.method_73477(textureLayer);
                // UV (0,0) is at the top-left and (1,1) at the bottom-right, so the whole texture
                // is stretched over width by height - 52 pixels.
                vertex(vc, 0, 52, 0.012, 0, 0);
                vertex(vc, 0, height, 0.012, 0, 1);
                vertex(vc, width, height, 0.012, 1, 1);
                vertex(vc, width, 52, 0.012, 1, 0);
                batch.method_22993();
            }
        } else {
            text(WorldComputer.text("Loading browser...", "Загрузка браузера..."), width * 0.36, height * 0.5, 2.0,
                    0xFFB6C9E8, width * 0.60);
        }

        // Toolbar buttons: back, forward, reload, home and close, then the address.
        text("‹", 15, 16, 2.0, 0xFFD2DEEF, 28);
        text("›", 54, 16, 2.0, 0xFFD2DEEF, 28);
        text("↻", 91, 16, 2.0, 0xFFD2DEEF, 28);
        text("⌂", 129, 16, 2.0, 0xFFD2DEEF, 28);
        text("×", width - 29, 16, 2.0, 0xFFD2DEEF, 28);
        if (browser != null) {
            // While a MonitorScreen is open, its displayedAddress is shown instead of
            // browser.address. The width is limited to width - 238, which keeps the text inside
            // the field that ends at width - 48.
            String address = class_310.method_1551().field_1755 instanceof MonitorScreen ms
                    ? ms.displayedAddress() : browser.address;
            text(address, 176, 18, 1.7, 0xFFD6E4FB, width - 238);
        }

        // Order of choice: the arranging text, then a non-empty browser notice, then the key hints
        // when focused, then the idle prompt.
        String hint = class_310.method_1551().field_1755 instanceof MonitorScreen ms && ms.arranging()
                ? WorldComputer.text("LAYOUT · Left drag: move · Right drag: tilt · Wheel: distance · F6: browse", "ПОЗИЦИЯ · ЛКМ: двигать · ПКМ: наклонять · Колесо: расстояние · F6: браузер")
                : browser != null && !browser.notice.isEmpty() ? browser.notice :
                WorldComputer.focused() ? WorldComputer.text("BUBBLES   ·   Ctrl+L  Address     F6  Position     Esc  Exit", "BUBBLES   ·   Ctrl+L  Адрес     F6  Позиция     Esc  Выход")
                : WorldComputer.text("BUBBLES   ·   Right click to browse", "BUBBLES   ·   ПКМ по экрану — открыть");
        text(hint, 10, height + 5, 1.0, 0xFFA6B7D1, width - 20);
        batch.method_22993();

        MonitorPlane.Hit cursor = WorldComputer.cursor;
        // A stored cursor hit is drawn only while focused.
        if (cursor != null && WorldComputer.focused()) {
            double cx = cursor.x(), cy = cursor.y();
            // Dark bars, 4 pixels thick and 20 long, lie under light bars 1.6 thick and 18 long at
            // a higher third coordinate, so the light cross gets an outline.
            rect(cx - 2, cy - 10, cx + 2, cy + 10, 0.026, 0xFF101521);
            rect(cx - 10, cy - 2, cx + 10, cy + 2, 0.026, 0xFF101521);
            rect(cx - 0.8, cy - 9, cx + 0.8, cy + 9, 0.028, 0xFFF1F7FF);
            rect(cx - 9, cy - 0.8, cx + 9, cy + 0.8, 0.028, 0xFFF1F7FF);
            batch.method_22993();
        }
    }

    private void text(String value, double x, double y, double scale, int color, double maxWidth) {
        class_327 font = class_310.method_1551().field_1772;
        // The limit is divided by scale so it is measured in unscaled font units; for example,
        // maxWidth 28 at scale 2.0 allows 14.
        String fitted = font.method_27523(value, (int) (maxWidth / scale));
        class_243 origin = plane.point(x, y, 0.023).method_1020(camera);
        // One font unit spans scale screen pixels, each pixel being plane.width() /
        // plane.pixelsW() world units.
        float pixel = (float) (plane.width() / plane.pixelsW() * scale);
        class_243 right = plane.right(), up = plane.up(), normal = plane.normal();
        // The columns hold right, the negated up and the normal, so font x runs along right and
        // font y runs against up, matching plane pixel y, which grows downward.
        Matrix4f billboard = new Matrix4f()
                .m00((float) right.field_1352).m01((float) right.field_1351).m02((float) right.field_1350)
                .m10((float) -up.field_1352).m11((float) -up.field_1351).m12((float) -up.field_1350)
                .m20((float) normal.field_1352).m21((float) normal.field_1351).m22((float) normal.field_1350);
        // Applies the stored matrix, then moves to the text origin at depth 0.023, then orients
        // and scales the glyphs.
        Matrix4f local = new Matrix4f(matrix)
                .translate((float) origin.field_1352, (float) origin.field_1351, (float) origin.field_1350)
                .mul(billboard)
                .scale(pixel);
        font.method_27521(fitted, 0, 0, color, false, local, batch, class_327.class_6415.field_33993, 0, 0xF000F0);
    }

    private void vertex(class_4588 vc, double x, double y, double z, float u, float v) {
        // Like colorVertex, this makes points relative to camera before the matrix is applied.
        class_243 point = plane.point(x, y, z).method_1020(camera);
        vc.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_22913(u, v).method_39415(0xFFFFFFFF);
    }

    private void colorVertex(class_4588 vc, double x, double y, double z, int color) {
        class_243 point = plane.point(x, y, z).method_1020(camera);
        vc.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_39415(color);
    }

    private void rect(double x, double y, double x2, double y2, double z, int color) {
        class_4588 vc = batch.method_73477(FRAME);
        colorVertex(vc, x, y, z, color);
        colorVertex(vc, x, y2, z, color);
        colorVertex(vc, x2, y2, z, color);
        colorVertex(vc, x2, y, z, color);
    }

    private void round(double x, double y, double x2, double y2, double radius, double z, int color) {
        // Three rects cover a full-height middle band plus the left and right bands between the
        // corners.
        rect(x + radius, y, x2 - radius, y2, z, color);
        rect(x, y + radius, x + radius, y2 - radius, z, color);
        rect(x2 - radius, y + radius, x2, y2 - radius, z, color);
        class_4588 vc = batch.method_73477(FRAME);
        // Each corner is a fan of quarter-circle slices, emitted as degenerate quads.
        for (int corner = 0; corner < 4; corner++) {
            // The corners run top-left, top-right, bottom-right, bottom-left, and each one turns a
            // further quarter; corner 0 sweeps from PI to 1.5PI, toward the left and up.
            double cx = corner == 0 || corner == 3 ? x + radius : x2 - radius;
            double cy = corner < 2 ? y + radius : y2 - radius;
            // Eight slices of PI/16 each make a quarter turn, which gives 32 slices and 128
            // vertices per rounded rect.
            for (int i = 0; i < 8; i++) {
                double a = Math.PI + corner * Math.PI / 2 + i * Math.PI / 16;
                double b = a + Math.PI / 16;
                colorVertex(vc, cx, cy, z, color);
                colorVertex(vc, cx + Math.cos(a) * radius, cy + Math.sin(a) * radius, z, color);
                colorVertex(vc, cx + Math.cos(b) * radius, cy + Math.sin(b) * radius, z, color);
                colorVertex(vc, cx, cy, z, color);
            }
        }
    }
}
