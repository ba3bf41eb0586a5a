/*
 * Renders each crosshair shape key into a white antialiased texture, with the shape on the left
 * half and its border on the right. Up to 48 textures are kept in an access-ordered cache. Adding
 * a 49th releases the least recently used one. draw() puts the border half in translucent black
 * underneath when outlined, then the shape half in the requested colour.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Cached antialiased masks for built-in crosshair shapes: ink on the left half, border on the right. */
public final class BuiltinCrosshair {

    private record Mask(class_2960 id, int extent, int pixels) {}

    private static final LinkedHashMap<CrosshairShape.Key, Mask> CACHE =
            new LinkedHashMap<>(48, 0.75f, true);
    private static int serial;

    private BuiltinCrosshair() {}

    private static Mask prepare(CrosshairShape.Key key) {
        Area ink = CrosshairShape.ink(key);
        Area border = CrosshairShape.border(ink);
        Rectangle2D bounds = border.getBounds2D();
        // extent is the largest absolute border coordinate, rounded up, plus two units of margin.
        int extent = (int) Math.ceil(Math.max(Math.max(Math.abs(bounds.getMinX()), Math.abs(bounds.getMaxX())),
                Math.max(Math.abs(bounds.getMinY()), Math.abs(bounds.getMaxY())))) + 2;
        // Each half spans 2 * extent units at 4x scale, so extent 5 gives a 40-pixel square per
        // half and an 80x40 image.
        int pixels = extent * 8;
        BufferedImage rendered = new BufferedImage(pixels * 2, pixels, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = rendered.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.scale(4.0, 4.0);
            g.translate(extent, extent);
            g.fill(ink);
            // Moves 2 * extent units right, to the centre of the right half.
            g.translate(extent * 2, 0);
            g.fill(border);
        } finally {
            g.dispose();
        }

        class_1011 image = new class_1011(pixels * 2, pixels, true);
        for (int y = 0; y < pixels; y++) {
            for (int x = 0; x < pixels * 2; x++) {
                image.method_61941(x, y, rendered.getRGB(x, y));
            }
        }
        rendered.flush();

        // The serial gives every mask a new id, so a texture re-created after eviction never
        // reuses a released id.
        class_2960 id = ZaltaRelClient.id("crosshair/mask_" + (serial++));
        class_310.method_1551().method_1531().method_4616(id, new LinearTexture(() -> "Bubbles crosshair", image));
        return new Mask(id, extent, pixels);
    }

    public static void draw(class_332 d, CrosshairShape.Key key, int cx, int cy, int color, boolean outline) {
        Mask mask = CACHE.get(key);
        if (mask == null) {
            mask = prepare(key);
            CACHE.put(key, mask);
            // Because the map is access-ordered, the iterator's first entry is the least recently
            // used mask.
            if (CACHE.size() > 48) {
                Iterator<Map.Entry<CrosshairShape.Key, Mask>> oldest = CACHE.entrySet().iterator();
                Map.Entry<CrosshairShape.Key, Mask> old = oldest.next();
                class_310.method_1551().method_1531().method_4615(old.getValue().id);
                oldest.remove();
            }
        }

        int side = mask.extent * 2;
        if (outline) {
            d.method_25293(class_10799.field_56883, mask.id, cx - mask.extent, cy - mask.extent, mask.pixels, 0,
                    side, side, mask.pixels, mask.pixels, mask.pixels * 2, mask.pixels,
                    ColorUtil.withAlpha(0xFF000000, (color >>> 24) * 165 / 255));
        }
        d.method_25293(class_10799.field_56883, mask.id, cx - mask.extent, cy - mask.extent, 0, 0,
                side, side, mask.pixels, mask.pixels, mask.pixels * 2, mask.pixels, color);
    }
}
