/*
 * Draws GUI text from one prebuilt glyph atlas instead of the game font, rasterised at three times
 * GUI resolution. On first use, atlas() renders a fixed character set with Java2D, uploads it as a
 * texture under ATLAS_ID and keeps the glyph table; a failure is logged and remembered, so later
 * calls get null. layout() turns a string into glyph offsets and a GUI width and caches the result
 * by string. draw() then queues a TextBatch that emits one textured quad per visible glyph. draw()
 * returns false and width() returns -1 when the atlas is missing or a character has no glyph, and
 * callers then use another font.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.render.LinearTexture;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.slf4j.LoggerFactory;

final class SmoothTextRenderer {
    private static final class_2960 ATLAS_ID = ZaltaRelClient.id("smooth_ui_text");
    private static final class_2960 FONT_ID = ZaltaRelClient.id("font/tiktok_sans_regular.ttf");
    private static final int ATLAS_SIZE = 2_048;
    /**
     * Atlas pixels per GUI pixel: atlas-space lengths are divided by this to get GUI units.
     */
    private static final int SCALE = 3;
    private static final int FONT_SIZE = 30;
    /**
     * Blank margin in atlas pixels on each side of every glyph cell and between cells. Quads are
     * shifted back by the same amount, so the glyph lands at the pen position.
     */
    private static final int PADDING = 9;

    /**
     * Built lazily by atlas(). Once failed is set, it is never cleared, so a failed build is not
     * retried.
     */
    private static Atlas atlas;
    private static boolean failed;

    /**
     * Padded atlas cell in atlas pixels, plus the pen advance of the character.
     */
    private record Glyph(int x, int y, int width, int height, int advance) {}
    /**
     * The offset is the pen position in atlas pixels from the start of the string.
     */
    private record PlacedGlyph(Glyph glyph, int offset) {}
    /**
     * The width is in GUI pixels. It is -1, with supported false, when some character has no
     * glyph.
     */
    private record Layout(PlacedGlyph[] glyphs, int width, boolean supported) {}

    private record Atlas(Map<Character, Glyph> glyphs, int lineHeight) {}

    /**
     * Access-ordered map used as an LRU cache: once it holds more than 1,024 strings, the least
     * recently used one is dropped.
     */
    private static final Map<String, Layout> layouts = new LinkedHashMap<>(256, 0.75F, true) {
        protected boolean removeEldestEntry(Map.Entry<String, Layout> eldest) { return size() > 1_024; }
    };

    private SmoothTextRenderer() {}

    static boolean draw(class_332 context, String text, int x, int y, int color) {
        Atlas loaded = atlas();
        // A missing atlas, null text or empty text returns false, so the caller draws with the
        // game font.
        if (loaded == null || text == null || text.isEmpty()) return false;
        Layout layout = layout(loaded, text);
        if (!layout.supported) return false;
        class_1044 texture = class_310.method_1551().method_1531().method_4619(ATLAS_ID);
        class_11231 setup = class_11231.method_70900(texture.method_71659(), texture.method_75484());
        // Glyphs are rasterised at SCALE times the GUI size, so the pose is scaled back down.
        Matrix3x2f pose = new Matrix3x2f(context.method_51448()).scale(1F / SCALE);
        class_8030 scissor = context.field_44659.method_70863();
        // Text area in atlas units, before the pose maps it to the screen. For x = 10 and a
        // 40-pixel layout, it starts at 30 - 9 = 21 and spans 120 + 18 + 3 = 141 by 30 + 18 = 48.
        class_8030 bounds = new class_8030(x * SCALE - PADDING, y * SCALE - PADDING, layout.width * SCALE + PADDING * 2 + SCALE, loaded.lineHeight + PADDING * 2)
                .method_71523(pose);
        if (scissor != null) bounds = bounds.method_49701(scissor);
        // If clipping leaves no area, nothing is queued, but true is still returned, so the caller
        // does not redraw the text with the game font.
        if (bounds != null) context.field_59826.method_70919(new TextBatch(layout, x * SCALE, y * SCALE, color, loaded, pose, setup, scissor, bounds));
        return true;
    }

    /**
     * Deferred draw element carrying everything needed to emit the quads later. Its x and y are
     * already multiplied by SCALE.
     */
    private record TextBatch(Layout layout, int x, int y, int color, Atlas atlas, Matrix3x2f pose, class_11231 textureSetup, class_8030 scissorArea, class_8030 bounds) implements class_11244 {
        public RenderPipeline comp_4055() { return class_10799.field_56883; }
        public void method_70917(class_4588 vertex) {
            for (PlacedGlyph placed : layout.glyphs) {
                Glyph g = placed.glyph;
                // Each glyph was drawn PADDING inside its cell, so the cell is moved back by
                // PADDING to line the glyph up with the pen.
                float left = x + placed.offset - PADDING;
                float top = y - PADDING;
                float right = left + g.width;
                float bottom = top + g.height;
                // Atlas pixel positions divided by ATLAS_SIZE give texture coordinates between 0
                // and 1.
                float u1 = g.x / (float) ATLAS_SIZE;
                float v1 = g.y / (float) ATLAS_SIZE;
                float u2 = (g.x + g.width) / (float) ATLAS_SIZE;
                float v2 = (g.y + g.height) / (float) ATLAS_SIZE;
                // Each glyph gets four corners in the order top-left, bottom-left, bottom-right,
                // top-right, each transformed by the scaled-down pose.
                vertex.method_70815(pose, left, top).method_22913(u1, v1).method_39415(color);
                vertex.method_70815(pose, left, bottom).method_22913(u1, v2).method_39415(color);
                vertex.method_70815(pose, right, bottom).method_22913(u2, v2).method_39415(color);
                vertex.method_70815(pose, right, top).method_22913(u2, v1).method_39415(color);
            }
        }
        public class_11231 comp_4056() { return textureSetup; }
        public class_8030 comp_4069() { return scissorArea; }
        public class_8030 comp_4274() { return bounds; }
    }

    static int width(String text) {
        Atlas loaded = atlas();
        // Returns -1 in exactly the cases where draw() returns false, so callers can measure with
        // this renderer only when it will also draw.
        if (loaded == null || text == null || text.isEmpty()) return -1;
        Layout layout = layout(loaded, text);
        return layout.supported ? layout.width : -1;
    }

    private static Layout layout(Atlas loaded, String text) {
        Layout cached = layouts.get(text);
        if (cached != null) return cached;
        ArrayList<PlacedGlyph> placed = new ArrayList<>();
        int cursor = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Glyph glyph = loaded.glyphs.get(c);
            // The first character without a glyph ends the layout. The negative result is cached
            // too, so a repeated unsupported string is rejected without rescanning.
            if (glyph == null) {
                Layout unsupported = new Layout(new PlacedGlyph[0], -1, false);
                // Strings longer than 512 characters are never cached, whether supported or not.
                if (text.length() <= 512) layouts.put(text, unsupported);
                return unsupported;
            }
            // Spaces emit no quad but still move the cursor by their advance.
            if (c != ' ') placed.add(new PlacedGlyph(glyph, cursor));
            cursor += glyph.advance;
        }
        // The cursor is in atlas pixels: a total advance of 100 gives round(33.3) = 33 GUI pixels.
        Layout result = new Layout(placed.toArray(PlacedGlyph[]::new), Math.round(cursor / (float) SCALE), true);
        if (text.length() <= 512) layouts.put(text, result);
        return result;
    }

    static int lineHeight() {
        Atlas loaded = atlas();
        // 30 atlas pixels / 3 = 10, the same value returned when there is no atlas.
        return loaded == null ? 10 : Math.round(loaded.lineHeight / (float) SCALE);
    }

    private static Atlas atlas() {
        if (atlas != null) return atlas;
        if (failed) return null;
        try {
            atlas = buildAtlas();
            return atlas;
        } catch (IOException | java.awt.FontFormatException | RuntimeException exception) {
            LoggerFactory.getLogger("ZaltaRel/Font").warn("Smooth font unavailable; using Minecraft font", exception);
            failed = true;
            return null;
        }
    }

    private static Atlas buildAtlas() throws IOException, java.awt.FontFormatException {
        class_310 client = class_310.method_1551();
        Font font = loadFont(client).deriveFont(Font.PLAIN, FONT_SIZE);
        BufferedImage metricImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D metricGraphics = metricImage.createGraphics();
        applyHints(metricGraphics);
        metricGraphics.setFont(font);
        FontMetrics metrics = metricGraphics.getFontMetrics();
        int lineHeight = FONT_SIZE;
        metricGraphics.dispose();

        BufferedImage image = new BufferedImage(ATLAS_SIZE, ATLAS_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // Src writes rendered pixels without blending them into the transparent image.
        graphics.setComposite(AlphaComposite.Src);
        applyHints(graphics);
        graphics.setFont(font);
        graphics.setColor(Color.WHITE);

        // Pack glyphs row by row into the atlas, each with PADDING on every side.
        Map<Character, Glyph> glyphs = new HashMap<>();
        int x = PADDING, y = PADDING, row = 0;
        String characters = characters();
        for (int index = 0; index < characters.length(); index++) {
            char c = characters.charAt(index);
            // The advance comes from the font metrics and is at least 1. The cell adds PADDING on
            // both sides, so an advance of 15 gives a 33 by 48 cell.
            int advance = Math.max(1, metrics.charWidth(c));
            int glyphWidth = Math.max(advance + PADDING * 2, PADDING * 2 + 1);
            int glyphHeight = lineHeight + PADDING * 2;
            // A new row starts when this cell plus the trailing margin would pass the right edge.
            // The next row begins PADDING below the tallest cell of the current row.
            if (x + glyphWidth + PADDING > ATLAS_SIZE) {
                x = PADDING;
                y += row + PADDING;
                row = 0;
            }
            // Once the atlas is full, the remaining characters get no glyph, and any string using
            // them is reported unsupported.
            if (y + glyphHeight + PADDING > ATLAS_SIZE) break;
            graphics.drawString(String.valueOf(c), x + PADDING, y + PADDING + 24);
            glyphs.put(c, new Glyph(x, y, glyphWidth, glyphHeight, advance));
            x += glyphWidth + PADDING;
            row = Math.max(row, glyphHeight);
        }
        graphics.dispose();

        // The Java2D image is copied pixel by pixel into a class_1011, then registered as a
        // texture under ATLAS_ID.
        class_1011 nativeImage = new class_1011(ATLAS_SIZE, ATLAS_SIZE, true);
        for (int py = 0; py < ATLAS_SIZE; py++)
            for (int px = 0; px < ATLAS_SIZE; px++)
                nativeImage.method_61941(px, py, image.getRGB(px, py));
        class_1043 texture = new LinearTexture(() -> "Bubbles Visual smooth UI text", nativeImage);
        client.method_1531().method_4616(ATLAS_ID, texture);
        return new Atlas(glyphs, lineHeight);
    }

    /**
     * Uses the bundled TrueType resource when it exists, and the logical SansSerif font otherwise.
     * buildAtlas derives the size in both cases.
     */
    private static Font loadFont(class_310 client) throws IOException, java.awt.FontFormatException {
        Optional<class_3298> resource = client.method_1478().method_14486(FONT_ID);
        if (resource.isPresent()) {
            try (InputStream stream = resource.get().method_14482()) {
                return Font.createFont(Font.TRUETYPE_FONT, stream);
            }
        }
        return new Font("SansSerif", Font.PLAIN, FONT_SIZE);
    }

    private static void applyHints(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * Printable ASCII, the Latin-1 range 160 to 255, the Cyrillic and Cyrillic Supplement blocks,
     * and a few extra symbols, in packing order.
     */
    private static String characters() {
        StringBuilder builder = new StringBuilder(700);
        for (char c = 32; c <= 126; c++) builder.append(c);
        for (char c = 160; c <= 255; c++) builder.append(c);
        for (char c = 0x0400; c <= 0x052F; c++) builder.append(c);
        builder.append("№§€₽…•·–—←→↑↓✓✕★☆❤");
        return builder.toString();
    }
}
