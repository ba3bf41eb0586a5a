/*
 * Builds low-poly meshes for cosmetic items (swords, outfits, sleeves, footwear, wings and
 * headwear) and streams them out as colored vertices. Each public factory looks up a per-style
 * cache. On a miss it runs a builder that fills a fresh instance's vertex list through shape
 * helpers such as bevelBox, box, feather, lobe, disc, ring and profile, all of which end in quad,
 * so the list grows only in groups of four. Nothing public changes the vertices after building, so
 * draw can cache per-vertex colors. One overload keeps a small recently-used table keyed by main
 * color, accent color and glow; the other rebuilds a rainbow color array only when its hue step or
 * glow changes. Each style maps to one shared instance, so those color caches are shared by every
 * caller drawing that style.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig.Appearance.Sword;
import com.zaltarel.client.config.BubblesConfig.Cosmetics.Footwear;
import com.zaltarel.client.config.BubblesConfig.Cosmetics.HeadwearStyle;
import com.zaltarel.client.config.BubblesConfig.Cosmetics.Outfit;
import com.zaltarel.client.config.BubblesConfig.Cosmetics.WingStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_4588;

import org.joml.Matrix4f;

public final class CosmeticMesh {
    /**
     * One mesh vertex. Position is in mesh units. accent is the weight passed to ColorUtil.lerp
     * between the main and accent colors. alpha multiplies the output alpha, and values below 0.3
     * count as faint and are also scaled by glow. shade multiplies the red, green and blue
     * channels.
     */
    private record V(float x, float y, float z, float accent, float alpha, float shade) {}

    /**
     * Flat vertex list read in groups of four by the draw methods. quad is the only appender and
     * triangle repeats its last vertex, so the size stays a multiple of four, which the faint-quad
     * skip in draw relies on.
     */
    private final List<V> vertices = new ArrayList<>();

    /**
     * Per-style caches filled lazily: computeIfAbsent runs the builder once per enum constant and
     * afterwards returns that same instance, including its palette and rainbow state.
     */
    private static final Map<WingStyle, CosmeticMesh> WINGS = new EnumMap<>(WingStyle.class);
    private static final Map<HeadwearStyle, CosmeticMesh> HATS = new EnumMap<>(HeadwearStyle.class);
    public static CosmeticMesh wings(WingStyle style) { return WINGS.computeIfAbsent(style, CosmeticMesh::wing); }
    public static CosmeticMesh hat(HeadwearStyle style) { return HATS.computeIfAbsent(style, CosmeticMesh::head); }
    private static final Map<Outfit, CosmeticMesh> OUTFITS = new EnumMap<>(Outfit.class);
    public static CosmeticMesh outfit(Outfit style) { return OUTFITS.computeIfAbsent(style, CosmeticMesh::clothing); }
    private static final Map<Outfit, CosmeticMesh> SLEEVES = new EnumMap<>(Outfit.class);
    private static final Map<Footwear, CosmeticMesh> SHOES = new EnumMap<>(Footwear.class);
    public static CosmeticMesh sleeve(Outfit style) { return SLEEVES.computeIfAbsent(style, CosmeticMesh::makeSleeve); }
    public static CosmeticMesh footwear(Footwear style) { return SHOES.computeIfAbsent(style, CosmeticMesh::makeFootwear); }
    /**
     * True for styles whose builder adds nothing, such as Footwear.NONE, sleeves for any outfit
     * other than HOODIE, BOMBER, TECHWEAR and SAMURAI, and the default branches of the wing and
     * headwear switches.
     */
    public boolean empty() { return vertices.isEmpty(); }

    private static final Map<Sword, CosmeticMesh> SWORDS = new EnumMap<>(Sword.class);
    public static CosmeticMesh sword(Sword style) { return SWORDS.computeIfAbsent(style, CosmeticMesh::makeSword); }
    /**
     * Sword built along +y: a pommel below y 0, a grip from 0 to 0.26, a wide bar from 0.26 to
     * 0.31, then a 12-segment blade from y 0.31 to 0.31 + length. The switch gives the blade
     * half-width, 0.045 for any style not named there. Only DAGGER shortens the blade, to 0.47.
     */
    private static CosmeticMesh makeSword(Sword style) {
        CosmeticMesh m = new CosmeticMesh();
        double width = switch (style) { case DAGGER -> 0.078; case CRYSTAL -> 0.100; case RAPIER -> 0.022; case CLAYMORE -> 0.115; default -> 0.045; };
        double length = style == Sword.DAGGER ? 0.47 : 1.05;
        m.bevelBox(-0.040, 0.000, -0.035, 0.040, 0.26, 0.035, 0.009, 0.9);
        // Five thin bands 0.042 apart, each 0.013 tall and 0.004 wider than the grip on every
        // side, so they stand out over it.
        for (int i = 0; i < 5; ++i) m.box(-0.044, 0.035 + i * 0.042, -0.039, 0.044, 0.048 + i * 0.042, 0.039, 0.60);
        m.bevelBox(-0.065, -0.055, -0.047, 0.065, 0.005, 0.047, 0.013, 0.8);
        m.bevelBox(-0.18, 0.26, -0.045, 0.18, 0.31, 0.045, 0.012, 0.9);
        // KATANA gets a flat ring around the blade base at y 0.285. SABER gets a vertical bar at x
        // 0.145–0.184 beside the grip.
        if (style == Sword.KATANA) m.ring(0.285, 0.08, 0.130, 0.95, 1);
        if (style == Sword.SABER) m.bevelBox(0.145, 0.02, -0.035, 0.184, 0.285, 0.035, 0.012, 0.95);
        for (int i = 0; i < 12; ++i) {
            double t = i / 12.0, u = (i + 1) / 12.0;
            // Bends the blade toward +x quadratically. SABER moves the tip 0.19 sideways, KATANA
            // 0.07, and every other style stays straight.
            double curve = style == Sword.SABER ? 0.19 : style == Sword.KATANA ? 0.07 : 0.0;
            double x0 = curve * t * t, x1 = curve * u * u;
            // Width stays constant up to t = 0.82, then falls linearly to zero at the tip. For
            // segment i = 11, t ≈ 0.917 gives (1 − 0.917) / 0.18 ≈ 0.46 of full width at its
            // start, and u = 1 gives 0 at its end.
            double w0 = width * (t > 0.82 ? (1 - t) / 0.18 : 1), w1 = width * (u > 0.82 ? (1 - u) / 0.18 : 1);
            double y0 = 0.31 + t * length, y1 = 0.31 + u * length;
            // Each segment is three quads. A left facet rises from the edge at z 0 to a center
            // ridge at z 0.027, a right facet runs back down, and a flat back face at z 0 joins
            // both edges. The differing accent and shade values give each facet its own tone.
            m.quad(m.v(x0 - w0, y0, 0, 0.04, 1, 0.65), m.v(x1 - w1, y1, 0, 0.04, 1, 0.65),
                    m.v(x1, y1, 0.027, 0.12, 1, 1), m.v(x0, y0, 0.027, 0.12, 1, 1));
            m.quad(m.v(x0, y0, 0.027, 0.12, 1, 1), m.v(x1, y1, 0.027, 0.12, 1, 1),
                    m.v(x1 + w1, y1, 0, 0.30, 1, 0.84), m.v(x0 + w0, y0, 0, 0.30, 1, 0.84));
            m.quad(m.v(x0 + w0, y0, 0, 0.20, 1, 0.65), m.v(x1 + w1, y1, 0, 0.20, 1, 0.65),
                    m.v(x1 - w1, y1, 0, 0.10, 1, 0.70), m.v(x0 - w0, y0, 0, 0.10, 1, 0.70));
            // CRYSTAL adds a small disc just in front of the ridge (z 0.032) at segments 0, 3, 6
            // and 9.
            if (style == Sword.CRYSTAL && i % 3 == 0) m.disc(x0, y0, 0.032, 0.025, 0.045, 0.92);
        }
        return m;
    }

    /**
     * Torso piece for each outfit, built mostly from boxes; every for-each over {-1, 1} mirrors a
     * pair of details across x = 0. Front details sit on the −z face and back pieces on +z. ROYAL
     * and CAPE use free quads to form a panel behind the torso.
     */
    private static CosmeticMesh clothing(Outfit style) {
        CosmeticMesh m = new CosmeticMesh();
        switch (style) {
            case EXPLORER -> {
                m.bevelBox(-0.262, 0.040, -0.145, 0.262, 0.685, 0.150, 0.018, 0.03);
                for (int s : new int[]{-1, 1}) {
                    double x = s * 0.145;
                    m.bevelBox(x - 0.080, 0.320, -0.197, x + 0.080, 0.545, -0.145, 0.012, 0.13);
                    m.bevelBox(x - 0.083, 0.307, -0.207, x + 0.083, 0.360, -0.150, 0.009, 0.25);
                    m.box(x - 0.014, 0.333, -0.214, x + 0.014, 0.345, -0.206, 0.95);
                }
                m.bevelBox(-0.265, 0.653, -0.152, 0.265, 0.702, 0.160, 0.008, 0.25);
                m.box(-0.010, 0.065, -0.153, 0.010, 0.650, -0.146, 0.72);
                m.bevelBox(-0.125, 0.490, 0.153, 0.125, 0.610, 0.237, 0.012, 0.22);
            }
            case SAMURAI -> {
                m.bevelBox(-0.267, 0.050, -0.150, 0.267, 0.680, 0.157, 0.018, 0.02);
                // Five overlapping plate rows 0.107 apart, each with a trim strip and two studs.
                // The plate accent weight rises from 0.08 to 0.168, so successive rows shift
                // toward the accent color.
                for (int i = 0; i < 5; ++i) {
                    m.bevelBox(-0.271, 0.110 + i * 0.107, -0.177, 0.271, 0.201 + i * 0.107, -0.145, 0.008, 0.08 + i * 0.022);
                    m.box(-0.255, 0.179 + i * 0.107, -0.182, 0.255, 0.192 + i * 0.107, -0.174, 0.48);
                    for (int s : new int[]{-1, 1}) m.box(s * 0.190 - 0.009, 0.123 + i * 0.107, -0.185, s * 0.190 + 0.009, 0.159 + i * 0.107, -0.173, 0.92);
                }
                m.bevelBox(-0.272, 0.660, -0.170, 0.272, 0.728, 0.176, 0.010, 0.38);
                m.bevelBox(-0.045, 0.662, -0.191, 0.045, 0.726, -0.169, 0.008, 0.94);
            }
            case BACKPACK -> {
                // The pack body sits behind the torso at z 0.14–0.375. Its straps at x ±0.158 run
                // the full height along the −z face.
                m.bevelBox(-0.215, 0.090, 0.140, 0.215, 0.620, 0.375, 0.035, 0.03);
                m.bevelBox(-0.190, 0.105, 0.375, 0.190, 0.235, 0.410, 0.020, 0.18);
                m.bevelBox(-0.170, 0.400, 0.375, 0.170, 0.575, 0.435, 0.018, 0.13);
                m.box(-0.145, 0.408, 0.436, 0.145, 0.422, 0.442, 0.85);
                for (int s : new int[]{-1, 1}) {
                    double x = s * 0.158;
                    m.bevelBox(x - 0.032, -0.015, -0.151, x + 0.032, 0.685, -0.127, 0.008, 0.18);
                    m.bevelBox(x - 0.023, 0.230, 0.408, x + 0.023, 0.355, 0.425, 0.006, 0.75);
                }
                m.bevelBox(-0.095, 0.012, 0.220, 0.095, 0.055, 0.285, 0.009, 0.22);
            }
            case HOODIE -> {
                m.bevelBox(-0.266, -0.015, -0.150, 0.266, 0.735, 0.153, 0.022, 0.03);
                m.bevelBox(-0.268, 0.685, -0.156, 0.268, 0.748, 0.160, 0.013, 0.15);
                m.bevelBox(-0.164, 0.450, -0.177, 0.164, 0.638, -0.150, 0.016, 0.11);
                m.box(-0.142, 0.465, -0.178, -0.123, 0.570, -0.173, 0.32); m.box(0.123, 0.465, -0.178, 0.142, 0.570, -0.173, 0.32);
                m.bevelBox(-0.188, -0.035, 0.080, 0.188, 0.200, 0.240, 0.032, 0.13);
                for (int s : new int[]{-1, 1}) {
                    double x = s * 0.070;
                    m.box(x - 0.007, 0.022, -0.169, x + 0.007, 0.247, -0.156, 0.82);
                    m.bevelBox(x - 0.010, 0.230, -0.172, x + 0.010, 0.267, -0.156, 0.003, 0.93);
                }
            }
            case ROYAL -> {
                for (int i = 0; i < 12; ++i) {
                    // Twelve strips stack into a panel from y 0 to 1. It widens from half-width
                    // 0.34 to 0.44 and leans back from z 0.23 to 0.29.
                    double a = i / 12.0, b = (i + 1) / 12.0, w0 = 0.34 + a * 0.10, w1 = 0.34 + b * 0.10;
                    m.quad(m.v(-w0, a, 0.23 + a * 0.06, 0.05, 1, 0.7), m.v(w0, a, 0.23 + a * 0.06, 0.05, 1, 0.9),
                            m.v(w1, b, 0.23 + b * 0.06, 0.20, 1, 0.85), m.v(-w1, b, 0.23 + b * 0.06, 0.20, 1, 0.65));
                }
                m.box(-0.36, -0.03, -0.05, 0.36, 0.10, 0.25, 0.95);
                m.box(-0.44, 0.96, 0.28, 0.44, 1.03, 0.30, 0.90);
                m.disc(0, 0.42, 0.31, 0.10, 0.14, 0.94);
            }
            case BOMBER -> {
                m.bevelBox(-0.277, -0.022, -0.159, 0.277, 0.680, 0.166, 0.030, 0.05);
                m.bevelBox(-0.267, 0.665, -0.155, 0.267, 0.749, 0.163, 0.012, 0.30);
                m.bevelBox(-0.150, -0.025, -0.156, 0.150, 0.080, 0.170, 0.019, 0.32);
                m.box(-0.007, 0.065, -0.169, 0.007, 0.683, -0.157, 0.87);
                for (int s : new int[]{-1, 1}) {
                    double x = s * 0.169;
                    m.bevelBox(x - 0.047, 0.430, -0.189, x + 0.047, 0.601, -0.158, 0.01, 0.16);
                    m.box(x - 0.035, 0.443, -0.193, x + 0.035, 0.452, -0.183, 0.64);
                }
            }
            case CAPE -> {
                // 12 × 12 grid. Rows run down from 0 to 1, and columns map across from −1 to +1
                // (col 0 → −1, col 12 → 1). Each cell is one quad whose corners come from cloth.
                for (int row = 0; row < 12; ++row) for (int col = 0; col < 12; ++col) {
                    double y0 = row / 12.0, y1 = (row + 1) / 12.0, t0 = col / 6.0 - 1.0, t1 = (col + 1) / 6.0 - 1.0;
                    m.quad(cloth(t0, y0), cloth(t1, y0), cloth(t1, y1), cloth(t0, y1));
                }
                m.disc(0, 0.43, 0.295, 0.105, 0.135, 0.95);
                m.disc(0.12, 0.26, 0.281, 0.025, 0.033, 0.95);
            }
            case TECHWEAR -> {
                m.bevelBox(-0.264, -0.015, -0.151, 0.264, 0.717, 0.155, 0.016, 0.04);
                for (int s : new int[]{-1, 1}) {
                    double x = s * 0.158;
                    m.bevelBox(x - 0.070, 0.220, -0.192, x + 0.070, 0.420, -0.152, 0.009, 0.15);
                    m.box(x - 0.050, 0.225, -0.195, x + 0.050, 0.238, -0.189, 0.78);
                }
                m.box(-0.006, 0.028, -0.160, 0.006, 0.693, -0.153, 0.74);
                m.bevelBox(-0.269, 0.651, -0.160, 0.269, 0.706, 0.162, 0.008, 0.25);
                m.bevelBox(-0.120, -0.04, -0.145, 0.120, 0.055, 0.150, 0.014, 0.12);
                m.box(0.070, 0.520, -0.164, 0.222, 0.532, -0.157, 0.92);
            }
            case SCARF -> {
                m.bevelBox(-0.277, -0.025, -0.164, 0.277, 0.098, 0.164, 0.025, 0.12);
                m.bevelBox(0.055, 0.070, -0.193, 0.170, 0.480, -0.158, 0.010, 0.22);
                m.bevelBox(-0.075, 0.078, -0.181, 0.025, 0.370, -0.154, 0.010, 0.10);
                for (int i = 0; i < 4; ++i) { m.box(0.062 + i * 0.027, 0.476, -0.181, 0.078 + i * 0.027, 0.520, -0.164, 0.70); m.box(-0.069 + i * 0.023, 0.366, -0.172, -0.056 + i * 0.023, 0.401, -0.160, 0.70); }
                for (int i = 0; i < 3; ++i) m.box(-0.254, 0.010 + i * 0.029, -0.166, 0.249, 0.017 + i * 0.029, -0.163, 0.29);
            }
        }
        return m;
    }

    private static CosmeticMesh makeSleeve(Outfit style) {
        CosmeticMesh m = new CosmeticMesh();
        // Only these three outfits get a full sleeve tube plus cuff. BOMBER's tube is slightly
        // wider, 0.145 against 0.136.
        if (style == Outfit.HOODIE || style == Outfit.BOMBER || style == Outfit.TECHWEAR) {
            double r = style == Outfit.BOMBER ? 0.145 : 0.136;
            m.bevelBox(-r, -0.130, -r, r, 0.468, r, 0.018, 0.05);
            m.bevelBox(-0.133, 0.455, -0.137, 0.133, 0.523, 0.137, 0.009, 0.27);
            // BOMBER adds a pocket and TECHWEAR a strip, both on the −x face of the tube.
            if (style == Outfit.BOMBER) {
                m.bevelBox(-0.154, 0.090, -0.084, -0.133, 0.291, 0.084, 0.008, 0.16);
                m.box(-0.158, 0.103, -0.050, -0.152, 0.115, 0.050, 0.84);
            } else if (style == Outfit.TECHWEAR) m.box(-r - 0.002, 0.038, -0.056, -r + 0.004, 0.050, 0.056, 0.90);
        } else if (style == Outfit.SAMURAI) {
            // SAMURAI gets three stacked plates 0.100 apart with accent weights 0.16, 0.24 and
            // 0.32. Every other outfit leaves the mesh empty.
            for (int row = 0; row < 3; ++row) m.bevelBox(-0.161, -0.142 + row * 0.100, -0.165, 0.161, -0.055 + row * 0.100, 0.165, 0.012, 0.16 + row * 0.08);
        }
        return m;
    }

    private static CosmeticMesh makeFootwear(Footwear style) {
        CosmeticMesh m = new CosmeticMesh();
        // NONE returns the empty instance, so callers can test empty() instead of drawing.
        if (style == Footwear.NONE) return m;
        boolean sneakers = style == Footwear.HIGH_TOPS;
        // top is the y of the shaft opening. The sole sits at the largest y (about 0.70–0.75), so
        // a smaller top gives a longer shaft: LEATHER_BOOTS span 0.355–0.678, HIGH_TOPS
        // 0.493–0.678, and any other style 0.442–0.678.
        double top = sneakers ? 0.493 : style == Footwear.LEATHER_BOOTS ? 0.355 : 0.442;
        // Sole; only HIGH_TOPS raise its accent weight to 0.85, giving it a contrasting color.
        m.bevelBox(-0.136, 0.698, -0.216, 0.136, 0.749, 0.146, 0.022, sneakers ? 0.85 : 0.04);
        m.bevelBox(-0.130, 0.589, -0.205, 0.130, 0.702, 0.137, 0.028, 0.08);
        m.bevelBox(-0.130, top, -0.139, 0.130, 0.678, 0.139, 0.018, 0.02);
        m.bevelBox(-0.137, top - 0.006, -0.147, 0.137, top + 0.042, 0.147, 0.009, 0.27);
        m.bevelBox(-0.049, top + 0.032, -0.158, 0.049, 0.620, -0.137, 0.008, 0.20);
        // LEATHER_BOOTS get a band plus a small high-accent piece on its −x side instead of laces.
        if (style == Footwear.LEATHER_BOOTS) {
            m.bevelBox(-0.136, 0.518, -0.148, 0.136, 0.565, 0.148, 0.007, 0.22);
            m.bevelBox(-0.144, 0.522, -0.062, -0.136, 0.561, 0.012, 0.004, 0.93);
        } else {
            // Four lace bars 0.031 apart, the first 0.055 past the opening toward the sole.
            for (int i = 0; i < 4; ++i) {
                double y = top + 0.055 + i * 0.031;
                m.box(-0.063, y, -0.163, 0.063, y + 0.009, -0.151, 0.87);
            }
            // HIGH_TOPS get stripes on both x faces. The remaining non-boot styles instead get
            // four bars across the sole, 0.075 apart along z.
            if (sneakers) {
                m.bevelBox(-0.133, 0.575, -0.112, -0.127, 0.635, 0.020, 0.006, 0.88);
                m.bevelBox(0.127, 0.575, -0.112, 0.133, 0.635, 0.020, 0.006, 0.88);
            } else for (int i = 0; i < 4; ++i) m.box(-0.138, 0.718, -0.170 + i * 0.075, 0.138, 0.732, -0.140 + i * 0.075, 0.29);
        }
        // Thin strips at the front and back of the sole, added for every style except NONE.
        m.box(-0.107, 0.687, -0.208, 0.107, 0.695, -0.200, 0.39);
        m.box(-0.103, 0.686, 0.138, 0.103, 0.696, 0.143, 0.38);
        return m;
    }

    /** Vertical octagonal prism with chamfered rim. */
    private void bevelBox(double x, double y, double z, double xx, double yy, double zz, double bevel, double blend) {
        // The chamfer is capped at 35% of the smallest extent so the cuts never cross. For
        // example, a box 0.008 wide that asks for 0.004 gets b = 0.0028.
        double b = Math.min(bevel, Math.min(xx - x, Math.min(yy - y, zz - z)) * 0.35);
        // Footprint octagon in xz: the rectangle with its corners cut by b, listed in order around
        // the perimeter so consecutive points form one side.
        double[][] edge = {{x + b, z}, {xx - b, z}, {xx, z + b}, {xx, zz - b}, {xx - b, zz}, {x + b, zz}, {x, zz - b}, {x, z + b}};
        double cx = (x + xx) / 2, cz = (z + zz) / 2;
        // Per side: one wall quad from y + b to yy − b, two slanted quads joining the wall to an
        // inset rim at y and at yy, and two cap triangles fanned from the center. That is 5 groups
        // of 4 vertices per side, so every bevelBox adds 160 vertices.
        for (int i = 0; i < 8; ++i) {
            double[] a = edge[i], c = edge[(i + 1) % 8];
            // Wall shade depends on the side's angle, so the eight walls look lit differently; the
            // yy end of each wall is 10% darker.
            double shade = 0.78 - Math.sin((i + 0.5) * Math.PI / 4) * 0.10 + Math.cos((i + 0.5) * Math.PI / 4) * 0.08;
            V at = v(a[0], y + b, a[1], blend, 1, shade), ct = v(c[0], y + b, c[1], blend, 1, shade);
            V ab = v(a[0], yy - b, a[1], blend, 1, shade * 0.9), cb = v(c[0], yy - b, c[1], blend, 1, shade * 0.9);
            quad(at, ct, cb, ab);
            // Rim points move half a chamfer toward the center on each axis, forming the slanted
            // band between the wall and the flat cap.
            double ax = a[0] + Math.signum(cx - a[0]) * b * 0.5, az = a[1] + Math.signum(cz - a[1]) * b * 0.5;
            double bx = c[0] + Math.signum(cx - c[0]) * b * 0.5, bz = c[1] + Math.signum(cz - c[1]) * b * 0.5;
            // Cap shades are fixed at 0.97 for the y end and 0.58 for the yy end, so the two flat
            // ends contrast strongly.
            V ta = v(ax, y, az, blend, 1, 0.97), tb = v(bx, y, bz, blend, 1, 0.97), ba = v(ax, yy, az, blend, 1, 0.58), bb = v(bx, yy, bz, blend, 1, 0.58);
            quad(ta, tb, ct, at); quad(ab, cb, bb, ba);
            triangle(v(cx, y, cz, blend, 1, 0.97), ta, tb); triangle(v(cx, yy, cz, blend, 1, 0.58), bb, ba);
        }
    }

    /** Axis-aligned box. */
    private void box(double x, double y, double z, double xx, double yy, double zz, double blend) {
        // Corners on the z face get shades 0.85/0.78 and those on the zz face 1.0/0.9, with the y
        // edge brighter than the yy edge. The side faces reuse these corners, so their shade
        // blends across. Six quads, 24 vertices.
        V a = v(x, y, z, blend, 1, 0.85), b = v(xx, y, z, blend, 1, 0.85), c = v(xx, yy, z, blend, 1, 0.78), d = v(x, yy, z, blend, 1, 0.78);
        V e = v(x, y, zz, blend, 1, 1.0), f = v(xx, y, zz, blend, 1, 1.0), g = v(xx, yy, zz, blend, 1, 0.9), h = v(x, yy, zz, blend, 1, 0.9);
        quad(a, b, c, d); quad(f, e, h, g); quad(e, a, d, h); quad(b, f, g, c); quad(e, f, b, a); quad(d, c, g, h);
    }

    /**
     * Narrows to float for storage. Most callers pass alpha 1; lower values come from lobe, disc,
     * the DRAGON membrane and ring.
     */
    private static V v(double x, double y, double z, double blend, double alpha, double shade) {
        return new V((float) x, (float) y, (float) z, (float) blend, (float) alpha, (float) shade);
    }

    /**
     * across runs from −1 to 1 and down from 0 to 1. Width grows from 0.31 to 0.365 with down, and
     * fold is a ripple with three crests whose depth grows from 0.008 to 0.024. Vertices with
     * |across| > 0.83 or down > 0.94 get accent 0.88, forming a border. Example cloth(1, 1): x =
     * 0.365, fold = −0.024, z ≈ 0.245 + 0.012 − 0.024 = 0.233.
     */
    private static V cloth(double across, double down) {
        double fold = Math.cos(across * Math.PI * 3.0) * (0.008 + down * 0.016);
        double edge = Math.abs(across) > 0.83 || down > 0.94 ? 0.88 : 0.08;
        return v(across * (0.31 + down * 0.055), down, 0.245 + Math.sin(down * 2.5) * 0.02 + fold, edge, 1, 0.77 + Math.cos(across * Math.PI * 3.0 + 0.5) * 0.12);
    }

    /**
     * Vertices are stored in call order, which is the order draw emits them.
     */
    private void quad(V a, V b, V c, V d) { Collections.addAll(vertices, a, b, c, d); }
    /**
     * A triangle is a quad whose last two vertices coincide, which keeps every primitive four
     * vertices long.
     */
    private void triangle(V a, V b, V c) { quad(a, b, c, c); }

    /**
     * Palette cache key. Record equality compares all three fields, so any change in glow makes a
     * new entry.
     */
    private record Palette(int main, int accent, float glow) {}
    /**
     * Access-ordered LinkedHashMap that drops the least recently used palette once more than 16
     * are held. It is per instance, so each cached mesh keeps its own table.
     */
    private final Map<Palette, int[]> palettes = new LinkedHashMap<>(16, 0.75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Palette, int[]> eldest) { return size() > 16; }
    };
    /**
     * The rainbow cache reuses one color array, valid for rainbowStep and rainbowGlow. A real step
     * is always 0..719 and can never equal MIN_VALUE, so the first rainbow draw always fills the
     * array.
     */
    private int[] rainbowColors;
    private int rainbowStep = Integer.MIN_VALUE;
    private float rainbowGlow = -1;

    /**
     * Rainbow variant: ignores main and accent and colors each vertex from a hue that moves with
     * rainbowPhase and with position. A non-finite phase (NaN or infinity) falls back to the
     * palette draw.
     */
    public void draw(Matrix4f matrix, class_4588 out, int main, int accent, float glow, float rainbowPhase) {
        if (!Float.isFinite(rainbowPhase)) { draw(matrix, out, main, accent, glow); return; }
        // The phase is split into 720 steps per unit and wrapped with floorMod so negatives land
        // in range: 0.25 → 180, and −0.1 → −72 → 648.
        int step = Math.floorMod((int) (rainbowPhase * 720), 720);
        // Allocated once at the vertex count. Builders are private and finish before the factory
        // returns the mesh, so the count never changes afterward.
        if (rainbowColors == null) rainbowColors = new int[vertices.size()];
        // Colors are rebuilt only when the step or glow changes; repeated draws at the same step
        // just re-emit the cached array.
        if (step != rainbowStep || glow != rainbowGlow) {
            rainbowStep = step;
            rainbowGlow = glow;
            for (int i = 0; i < vertices.size(); ++i) {
                V p = vertices.get(i);
                // Hue starts at step/720 and adds an offset from position, so the colors sweep
                // across the mesh. At step 180, a vertex at (0, 1, 0) gets 0.25 + 0.22 = 0.47.
                // Saturation is 0.56 and value 1.
                int c = ColorUtil.fromHsv(step / 720.0f + p.x * 0.18f + p.y * 0.22f + p.z * 0.14f, 0.56f, 1, 255);
                // Alpha is 255 times the vertex alpha, scaled again by glow for faint vertices
                // (alpha below 0.3). RGB are scaled by shade and rounded.
                rainbowColors[i] = ColorUtil.argb(Math.round(255 * p.alpha * (p.alpha < 0.3f ? glow : 1.0f)),
                        Math.round(ColorUtil.red(c) * p.shade), Math.round(ColorUtil.green(c) * p.shade), Math.round(ColorUtil.blue(c) * p.shade));
            }
        }
        // Every vertex is emitted, faint ones included, as a position transformed by matrix
        // followed by its packed color.
        for (int i = 0; i < vertices.size(); ++i) {
            V p = vertices.get(i);
            out.method_22918(matrix, p.x, p.y, p.z).method_39415(rainbowColors[i]);
        }
    }

    /**
     * Palette variant: colors come from main and accent mixed per vertex, cached per (main,
     * accent, glow).
     */
    public void draw(Matrix4f matrix, class_4588 out, int main, int accent, float glow) {
        // Returns without emitting when both colors have alpha 0, the only case where OR-ing the
        // two alphas gives zero.
        if ((ColorUtil.alpha(main) | ColorUtil.alpha(accent)) == 0) return;
        Palette key = new Palette(main, accent, glow);
        int[] packed = palettes.get(key);
        // On a miss, the array is inserted first and then filled. It is sized to the vertex count,
        // which stays fixed.
        if (packed == null) {
            packed = new int[vertices.size()];
            palettes.put(key, packed);
            for (int i = 0; i < vertices.size(); ++i) {
                V p = vertices.get(i);
                // The vertex's accent value is the lerp weight between main and accent.
                int c = ColorUtil.lerp(main, accent, p.accent);
                // Alpha is the mixed color's alpha times the vertex alpha, times glow for faint
                // vertices; RGB are scaled by shade and truncated by the int cast. Example: a ring
                // vertex of opacity 0.18 with glow 0.5 and an opaque color gives round(255 · 0.18
                // · 0.5) = 23.
                packed[i] = ColorUtil.argb(Math.round(ColorUtil.alpha(c) * p.alpha * (p.alpha < 0.3f ? glow : 1.0f)),
                        (int) (ColorUtil.red(c) * p.shade), (int) (ColorUtil.green(c) * p.shade), (int) (ColorUtil.blue(c) * p.shade));
            }
        }
        // Faint vertices come only from the second HALO ring (0.18) and the outer CONICAL ring
        // (0.12). i += 3 plus the loop's ++i advances by exactly four, so the skip stays aligned
        // only because the list is built in fours and the check runs at quad starts.
        for (int i = 0; i < vertices.size(); ++i) {
            // Without glow, whole quads that start with a faint vertex are skipped.
            if (i % 4 == 0 && glow <= 0 && vertices.get(i).alpha < 0.3f) { i += 3; continue; }
            V p = vertices.get(i);
            out.method_22918(matrix, p.x, p.y, p.z).method_39415(packed[i]);
        }
    }

    /**
     * Tapered feather from (ax, ay) to (bx, by) in the xy plane: 12 segments, each with two vane
     * quads either side of a spine plus a thin shaft strip. (nx, ny) is the unit normal to the
     * feather's direction and offsets the vane edges sideways.
     */
    private void feather(double ax, double ay, double bx, double by, double width, double z, double blend) {
        double dx = bx - ax, dy = by - ay, len = Math.hypot(dx, dy), nx = -dy / len, ny = dx / len;
        for (int i = 0; i < 12; ++i) {
            double t0 = i / 12.0, t1 = (i + 1) / 12.0;
            // Vane half-width follows sin(tπ)^0.72: zero at both ends and full at t = 0.5. The
            // exponent below 1 widens it near the ends; at t = 1/12, sin = 0.259 becomes about
            // 0.38.
            double w0 = width * Math.pow(Math.sin(t0 * Math.PI), 0.72), w1 = width * Math.pow(Math.sin(t1 * Math.PI), 0.72);
            // The spine bows toward +x by up to 0.10 at mid-length, whatever the feather's
            // direction.
            double x0 = ax + dx * t0 + 0.10 * Math.sin(t0 * Math.PI), x1 = ax + dx * t1 + 0.10 * Math.sin(t1 * Math.PI);
            // Accent weight grows by 0.35 from base to tip.
            double y0 = ay + dy * t0, y1 = ay + dy * t1, c0 = blend + t0 * 0.35, c1 = blend + t1 * 0.35;
            // The spine sits 0.028–0.063 toward −z from the vane edges at z, forming a ridge. The
            // two halves use shades 0.80 and 0.58, so one side reads darker.
            double ridge0 = z - 0.028 - Math.sin(t0 * Math.PI) * 0.035, ridge1 = z - 0.028 - Math.sin(t1 * Math.PI) * 0.035;
            quad(v(x0, y0, ridge0, c0, 1, 0.96), v(x1, y1, ridge1, c1, 1, 0.96), v(x1 + nx * w1, y1 + ny * w1, z, c1, 1, 0.80), v(x0 + nx * w0, y0 + ny * w0, z, c0, 1, 0.80));
            quad(v(x0 - nx * w0, y0 - ny * w0, z, c0, 1, 0.58), v(x1 - nx * w1, y1 - ny * w1, z, c1, 1, 0.58), v(x1, y1, ridge1, c1, 1, 0.96), v(x0, y0, ridge0, c0, 1, 0.96));
            // Shaft half-width shrinks linearly from 0.004 toward zero. Its accent 0.93 and shade
            // 1 make it stand out, and it sits 0.002 further toward −z than the ridge.
            double shaft = 0.004 * (1 - t0);
            quad(v(x0 - nx * shaft, y0 - ny * shaft, ridge0 - 0.002, 0.93, 1, 1), v(x1 - nx * shaft, y1 - ny * shaft, ridge1 - 0.002, 0.93, 1, 1),
                    v(x1 + nx * shaft, y1 + ny * shaft, ridge1 - 0.002, 0.93, 1, 1), v(x0 + nx * shaft, y0 + ny * shaft, ridge0 - 0.002, 0.93, 1, 1));
        }
    }

    /**
     * Wing meshes in the xy plane, rooted near the origin with geometry at positive x. Styles
     * combine lobes, feathers and discs, and unlisted styles stay empty.
     */
    private static CosmeticMesh wing(WingStyle style) {
        CosmeticMesh m = new CosmeticMesh();
        switch (style) {
            case BUTTERFLY -> {
                // Upper and lower lobe, seven spots in a line from (0.44, −0.24) to (1.20, −0.51),
                // and one larger spot.
                m.lobe(0.05, 0.05, 1.38, -1.00, 1.82, -0.62, 0.15, 0.42);
                m.lobe(0.08, 0.30, 1.65, 0.03, 1.08, 1.32, 0.06, 0.61);
                for (int i = 0; i < 7; ++i) { double t = i / 6.0; m.disc(0.44 + t * 0.76, -0.24 - t * 0.27, -0.006, 0.035 + 0.012 * t, 0.06, 0.95); }
                m.disc(0.59, 0.55, -0.008, 0.11, 0.18, 0.85);
            }
            case FAIRY -> {
                m.lobe(0.05, 0.05, 0.52, -1.25, 1.63, -1.05, 0.32, 0.19);
                m.lobe(0.08, 0.16, 1.25, 0.28, 1.03, 1.33, 0.12, 0.60);
                for (int i = 0; i < 4; ++i) m.feather(0.09, 0.15, 0.45 + i * 0.15, -0.18 - i * 0.16, 0.012, -0.008, 0.90);
                m.disc(0.42, -0.39, -0.010, 0.045, 0.07, 0.98);
                m.disc(0.48, 0.64, -0.010, 0.033, 0.055, 0.98);
            }
            case FEATHER -> {
                // Feathers are appended from the outermost (t = 1) in to t = 0, so inner feathers
                // come later in the list and are emitted after outer ones. A second set of seven
                // shorter feathers follows at z −0.035.
                for (int i = 11; i >= 0; --i) {
                    double t = i / 11.0;
                    m.feather(0.10 + t * 0.43, -0.08 - Math.sin(t * 2.0) * 0.25, 0.56 + t * 0.94, -0.72 + t * 1.36, 0.085 + 0.030 * t, 0.015 * t, 0.12 + 0.30 * t);
                }
                for (int i = 0; i < 7; ++i) { double t = i / 6.0; m.feather(0.07 + t * 0.15, 0.03, 0.30 + t * 0.62, -0.42 + t * 0.53, 0.072, -0.035, 0.45); }
            }
            case DRAGON -> {
                // Membrane edge points; each consecutive pair bounds one of five spans.
                double[][] ends = {{0.56, -0.69}, {1.13, -0.63}, {1.58, -0.24}, {1.48, 0.47}, {0.71, 0.87}, {0.14, 0.53}};
                for (int i = 0; i < ends.length - 1; ++i) {
                    double[] a = ends[i], b = ends[i + 1];
                    // Each span is ten triangles fanned from the root at (0.12, 0.10). Edge points
                    // are pulled inward by up to 0.10 in x and 0.17 in y at mid-span, which
                    // scallops the edge. Membrane alpha is 0.85–0.90, above the 0.3 faint
                    // threshold.
                    for (int j = 0; j < 10; ++j) {
                        double t0 = j / 10.0, t1 = (j + 1) / 10.0;
                        V p0 = m.v(a[0] + (b[0] - a[0]) * t0 - 0.10 * Math.sin(t0 * Math.PI), a[1] + (b[1] - a[1]) * t0 - 0.17 * Math.sin(t0 * Math.PI), 0.02, 0.45, 0.85, 0.74);
                        V p1 = m.v(a[0] + (b[0] - a[0]) * t1 - 0.10 * Math.sin(t1 * Math.PI), a[1] + (b[1] - a[1]) * t1 - 0.17 * Math.sin(t1 * Math.PI), 0.02, 0.45, 0.85, 0.74);
                        m.triangle(m.v(0.12, 0.10, -0.03, 0.05, 0.90, 0.55), p0, p1);
                    }
                    // A thin feather runs from the root to each span's start point as a rib. The
                    // last point (0.14, 0.53) only ends a span and gets no rib.
                    m.feather(0.12, 0.10, a[0], a[1], 0.022, -0.02, 0.70);
                }
            }
            case MECHANICAL -> {
                m.box(0.04, -0.04, -0.05, 0.25, 0.37, 0.09, 0.14);
                m.disc(0.20, 0.18, -0.055, 0.085, 0.085, 0.98);
                for (int i = 0; i < 6; ++i) {
                    // Six steps fanning out, each moving 0.14 in x and 0.18 in y. Each step has a
                    // broad plate feather from the hub and a narrow high-accent feather beside it.
                    double x = 0.28 + i * 0.14, y = -0.48 + i * 0.18;
                    m.feather(0.17, 0.14, x + 0.46, y, 0.055, -0.015, 0.25 + i * 0.08);
                    m.feather(x + 0.10, y * 0.65, x + 0.54, y * 0.95, 0.016, -0.035, 0.95);
                }
            }
            case CRYSTAL -> {
                for (int i = 0; i < 7; ++i) { double t = i / 6.0; m.feather(0.10 + t * 0.12, 0.06, 0.62 + t * 0.80, -0.76 + t * 1.50, 0.080, -0.010, 0.35); }
            }
            default -> {}
        }
        return m;
    }
    /**
     * Cubic Bernstein form for one coordinate: t = 0 gives a, t = 1 gives d, and t = 0.5 gives (a
     * + 3b + 3c + d)/8.
     */
    private static double bezier(double a, double b, double c, double d, double t) {
        double u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
    }
    /**
     * Wing lobe along a cubic from (ax, ay) through controls (bx, by) and (cx, cy) to (dx, dy),
     * sampled in 40 steps. Each step adds a fan triangle from the fixed point (0.08, 0.24) to the
     * curve segment. It also adds an outline quad between the curve and that segment scaled by
     * 0.96 toward the origin, at z −0.006.
     */
    private void lobe(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        for (int i = 0; i < 40; ++i) {
            double t = i / 40.0, u = (i + 1) / 40.0;
            double x = bezier(ax, bx, cx, dx, t), y = bezier(ay, by, cy, dy, t), xx = bezier(ax, bx, cx, dx, u), yy = bezier(ay, by, cy, dy, u);
            triangle(v(0.08, 0.24, 0, 0.02, 0.95, 1), v(x, y, 0, 0.75, 0.85, 0.85), v(xx, yy, 0, 0.75, 0.85, 0.85));
            quad(v(x, y, -0.006, 0.85, 1, 0.36), v(xx, yy, -0.006, 0.85, 1, 0.36), v(xx * 0.96, yy * 0.96, -0.006, 0.95, 1, 0.60), v(x * 0.96, y * 0.96, -0.006, 0.95, 1, 0.60));
        }
    }
    /**
     * Filled ellipse of radii rx and ry in the xy plane at depth z, made of 24 fan triangles; rim
     * vertices take alpha 0.85.
     */
    private void disc(double x, double y, double z, double rx, double ry, double blend) {
        for (int i = 0; i < 24; ++i) {
            double a = i * Math.PI / 12.0, b = (i + 1) * Math.PI / 12.0;
            triangle(v(x, y, z, blend, 1, 1), v(x + Math.cos(a) * rx, y + Math.sin(a) * ry, z, blend, 0.85, 1), v(x + Math.cos(b) * rx, y + Math.sin(b) * ry, z, blend, 0.85, 1));
        }
    }

    /**
     * Headwear in head coordinates where upward is −y (crown spikes reach −0.39, hat tops sit
     * between −0.24 and −0.77). Round pieces use ring and profile; ears and antlers mirror over x
     * with {-1, 1}.
     */
    private static CosmeticMesh head(HeadwearStyle style) {
        CosmeticMesh m = new CosmeticMesh();
        switch (style) {
            // A solid ring plus a wider ring at opacity 0.18, which counts as faint and is hidden
            // by the palette draw when glow is 0 or less.
            case HALO -> { m.ring(-0.16, 0.64, 0.76, 1, 1); m.ring(-0.155, 0.58, 0.84, 0.35, 0.18); }
            case CROWN -> {
                for (int i = 0; i < 12; ++i) {
                    // Twelve segments: a band from y 0 to −0.15 at radius 0.66, topped by a spike
                    // to the segment's mid-angle at radius 0.70 and y −0.39.
                    double a = i * Math.PI / 6.0, b = (i + 1) * Math.PI / 6.0, mid = (a + b) / 2.0;
                    V v0 = m.v(Math.cos(a) * 0.66, 0.0, Math.sin(a) * 0.66, 0.0, 1, 0.8), v1 = m.v(Math.cos(b) * 0.66, 0.0, Math.sin(b) * 0.66, 0.0, 1, 0.8);
                    V p0 = m.v(Math.cos(a) * 0.66, -0.15, Math.sin(a) * 0.66, 0.6, 1, 1), p1 = m.v(Math.cos(b) * 0.66, -0.15, Math.sin(b) * 0.66, 0.6, 1, 1);
                    m.quad(v0, p0, p1, v1);
                    m.triangle(p0, m.v(Math.cos(mid) * 0.70, -0.39, Math.sin(mid) * 0.70, 1, 1, 1), p1);
                }
                m.ring(-0.03, 0.65, 0.68, 0.85, 1);
            }
            case CAT_EARS -> {
                for (int s : new int[]{-1, 1}) {
                    // Each ear is a three-faced pyramid meeting at tip, plus an inner triangle
                    // 0.007 in front of the front face with high accent.
                    V a = m.v(s * 0.15, -0.03, -0.25, 0.10, 1, 0.85), b = m.v(s * 0.61, -0.03, -0.25, 0.10, 1, 0.85), tip = m.v(s * 0.58, -0.48, -0.18, 0.90, 1, 1), back = m.v(s * 0.40, -0.07, 0.09, 0.05, 1, 0.65);
                    m.triangle(a, b, tip); m.triangle(b, back, tip); m.triangle(back, a, tip);
                    m.triangle(m.v(s * 0.25, -0.08, -0.257, 0.80, 1, 1), m.v(s * 0.53, -0.08, -0.257, 0.80, 1, 1), m.v(s * 0.54, -0.36, -0.204, 1, 1, 1));
                }
            }
            case FOX_EARS -> {
                for (int s : new int[]{-1, 1}) {
                    V a = m.v(s * 0.13, 0.00, -0.21, 0.05, 1, 0.75), b = m.v(s * 0.63, 0.00, -0.21, 0.05, 1, 0.75), tip = m.v(s * 0.54, -0.63, -0.12, 0.95, 1, 1), inner = m.v(s * 0.38, 0.00, 0.16, 0.10, 1, 0.7);
                    m.triangle(a, b, tip); m.triangle(b, inner, tip); m.triangle(inner, a, tip);
                    m.triangle(m.v(s * 0.25, -0.08, -0.212, 0.7, 1, 1), m.v(s * 0.54, -0.08, -0.212, 0.7, 1, 1), m.v(s * 0.51, -0.47, -0.145, 0.95, 1, 1));
                }
            }
            case ANTLERS -> {
                for (int s : new int[]{-1, 1}) for (int i = 0; i < 5; ++i) {
                    // Five boxes per side, stepping 0.11 outward and 0.12 upward. From the third
                    // box on (i = 2, 3, 4), a feather adds a tine.
                    double x = s * (0.34 + i * 0.11), y = -0.02 - i * 0.12;
                    m.box(x - 0.055, y - 0.14, -0.015, x + 0.055, y + 0.06, 0.085, 0.12 + i * 0.10);
                    if (i > 1) m.feather(x, y, s * (0.25 + i * 0.08), y - 0.25, 0.035, -0.015, 0.80);
                }
            }
            case FLOWER_CROWN -> {
                // Band from two profile rings. Nine flowers of five petal boxes plus a center box
                // sit on radius 0.34: 54 bevelBoxes at 160 vertices each, 8640 vertices before the
                // band.
                m.profile(new double[][]{{0.325, 0.015}, {0.345, 0.065}}, 0.2);
                for (int flower = 0; flower < 9; ++flower) {
                    double a = flower * Math.PI * 2 / 9, x = Math.cos(a) * 0.34, z = Math.sin(a) * 0.34;
                    for (int petal = 0; petal < 5; ++petal) {
                        double p = petal * Math.PI * 2 / 5;
                        m.bevelBox(x + Math.cos(p) * 0.045 - 0.026, -0.035 + Math.sin(p) * 0.045, z - 0.03, x + Math.cos(p) * 0.045 + 0.026, 0.01 + Math.sin(p) * 0.045, z + 0.03, 0.01, 0.75);
                    }
                    m.bevelBox(x - 0.021, -0.027, z - 0.035, x + 0.021, 0.007, z + 0.035, 0.008, 0.98);
                }
            }
            case TOP_HAT -> {
                // Profile pairs are (radius, y), read from brim to top: a brim at y 0.07 out to
                // 0.48, a crown wall at 0.31 up to −0.53, and a lid closing at radius 0. The
                // second profile is an accent band, and the bevelBox sits on the −z front.
                m.profile(new double[][]{{0, 0.07}, {0.48, 0.07}, {0.49, 0.03}, {0.31, 0.005}, {0.31, -0.53}, {0.27, -0.56}, {0, -0.56}}, 0.04);
                m.profile(new double[][]{{0.315, -0.015}, {0.315, -0.12}}, 0.85);
                m.bevelBox(-0.090, -0.100, -0.319, 0.090, -0.025, -0.305, 0.012, 0.98);
            }
            case WITCH_HAT -> {
                m.profile(new double[][]{{0, 0.08}, {0.59, 0.08}, {0.61, 0.04}, {0.31, -0.02}, {0.255, -0.26}, {0.16, -0.49}, {0.035, -0.74}, {0, -0.77}}, 0.07);
                m.profile(new double[][]{{0.309, -0.035}, {0.277, -0.17}}, 0.70);
                m.bevelBox(-0.065, -0.120, -0.310, 0.065, -0.035, -0.285, 0.015, 0.96);
            }
            case BUCKET_HAT -> {
                m.profile(new double[][]{{0.32, 0.11}, {0.42, 0.16}, {0.435, 0.145}, {0.355, 0.047}, {0.335, -0.19}, {0.315, -0.235}, {0, -0.235}}, 0.03);
                m.profile(new double[][]{{0.346, -0.005}, {0.350, 0.045}}, 0.52);
                m.bevelBox(-0.045, -0.018, -0.353, 0.045, 0.033, -0.343, 0.006, 0.89);
            }
            case FEDORA -> {
                m.profile(new double[][]{{0.310, 0.078}, {0.490, 0.075}, {0.495, 0.046}, {0.335, 0.022}, {0.310, -0.228}, {0.260, -0.261}, {0.120, -0.227}, {0, -0.240}}, 0.06);
                m.profile(new double[][]{{0.338, 0.025}, {0.333, -0.039}}, 0.68);
                m.bevelBox(-0.072, -0.044, -0.338, -0.018, 0.025, -0.332, 0.004, 0.90);
            }
            case BEANIE -> {
                m.profile(new double[][]{{0.330, 0.085}, {0.345, 0.035}, {0.342, -0.052}, {0.320, -0.150}, {0.265, -0.245}, {0.150, -0.300}, {0, -0.324}}, 0.05);
                m.profile(new double[][]{{0.351, 0.087}, {0.354, 0.017}, {0.349, -0.008}}, 0.20);
                // 32 ribs, each 0.025 rad wide, on the cuff at radius 0.353–0.356, with shades
                // 0.74 and 0.82 on their two edges.
                for (int i = 0; i < 32; ++i) {
                    double a = i * Math.PI / 16.0, b = a + 0.025;
                    m.quad(m.v(Math.cos(a) * 0.356, 0.078, Math.sin(a) * 0.356, 0.36, 1, 0.74), m.v(Math.cos(b) * 0.356, 0.078, Math.sin(b) * 0.356, 0.36, 1, 0.82),
                            m.v(Math.cos(b) * 0.353, 0.012, Math.sin(b) * 0.353, 0.36, 1, 0.82), m.v(Math.cos(a) * 0.353, 0.012, Math.sin(a) * 0.353, 0.36, 1, 0.74));
                }
                m.bevelBox(-0.044, 0.005, -0.358, 0.044, 0.067, -0.350, 0.004, 0.82);
            }
            case VISOR -> {
                m.profile(new double[][]{{0.340, 0.030}, {0.345, 0.110}}, 0.10);
                m.bevelBox(-0.310, 0.092, -0.560, 0.310, 0.128, -0.245, 0.024, 0.30);
                m.box(-0.200, 0.120, -0.550, 0.200, 0.130, -0.450, 0.90);
            }
            case AVIATOR -> {
                m.profile(new double[][]{{0.340, 0.150}, {0.350, 0.020}, {0.310, -0.200}, {0.170, -0.290}, {0, -0.315}}, 0.07);
                for (int s : new int[]{-1, 1}) {
                    m.bevelBox(s * 0.320 - 0.050, 0.080, -0.080, s * 0.320 + 0.050, 0.440, 0.140, 0.019, 0.24);
                    double x = s * 0.145; m.bevelBox(x - 0.113, -0.015, -0.368, x + 0.113, 0.145, -0.292, 0.020, 0.90); m.bevelBox(x - 0.084, 0.013, -0.379, x + 0.084, 0.113, -0.362, 0.014, 0.55);
                }
                m.box(-0.050, 0.048, -0.349, 0.050, 0.081, -0.335, 0.80);
            }
            case HEADPHONES -> {
                for (int s : new int[]{-1, 1}) {
                    m.box(s < 0 ? -0.430 : 0.340, 0.200, -0.170, s < 0 ? -0.340 : 0.430, 0.600, 0.170, 0.05);
                    m.box(s < 0 ? -0.450 : 0.400, 0.280, -0.105, s < 0 ? -0.400 : 0.450, 0.530, 0.105, 0.95);
                }
                // Headband of 24 quads along a half ellipse from x = +0.39 over the top (y −0.05
                // at the middle) to x = −0.39, 0.14 deep in z.
                for (int i = 0; i < 24; ++i) {
                    double a = i * Math.PI / 24.0, b = (i + 1) * Math.PI / 24.0;
                    m.quad(m.v(Math.cos(a) * 0.39, 0.20 - Math.sin(a) * 0.25, -0.07, 0.15, 1, 1), m.v(Math.cos(b) * 0.39, 0.20 - Math.sin(b) * 0.25, -0.07, 0.15, 1, 1),
                            m.v(Math.cos(b) * 0.39, 0.20 - Math.sin(b) * 0.25, 0.07, 0.15, 1, 0.8), m.v(Math.cos(a) * 0.39, 0.20 - Math.sin(a) * 0.25, 0.07, 0.15, 1, 0.8));
                }
            }
            case CONICAL -> {
                // Cone of 64 angular by 6 radial quads, from the apex at r 0, y −0.44 to the rim
                // at r 1, y 0. Shade is brighter toward angle 0.70 and near the apex. The weave
                // accent adds 0.10 on every fourth spoke and 0.035 on odd rings.
                for (int i = 0; i < 64; ++i) {
                    double a = i * Math.PI / 32.0, b = (i + 1) * Math.PI / 32.0;
                    for (int ring = 0; ring < 6; ++ring) {
                        double r0 = ring / 6.0, r1 = (ring + 1) / 6.0;
                        double shade0 = 0.70 + Math.cos(a - 0.70) * 0.16 + Math.pow(1 - r0, 2) * 0.12;
                        double shade1 = 0.70 + Math.cos(b - 0.70) * 0.16 + Math.pow(1 - r1, 2) * 0.12;
                        double weave = (i % 4 == 0 ? 0.10 : 0.0) + (ring % 2) * 0.035;
                        m.quad(m.v(Math.cos(a) * r0, -0.44 * (1 - r0), Math.sin(a) * r0, weave, 1, shade0),
                                m.v(Math.cos(a) * r1, -0.44 * (1 - r1), Math.sin(a) * r1, weave, 1, shade0),
                                m.v(Math.cos(b) * r1, -0.44 * (1 - r1), Math.sin(b) * r1, weave, 1, shade1),
                                m.v(Math.cos(b) * r0, -0.44 * (1 - r0), Math.sin(b) * r0, weave, 1, shade1));
                    }
                }
                // Underside disc at y 0.008. The edge points are passed b before a, which reverses
                // the winding relative to the cone.
                for (int i = 0; i < 64; ++i) {
                    double a = i * Math.PI / 32.0, b = (i + 1) * Math.PI / 32.0;
                    m.triangle(m.v(0, 0.008, 0, 0.05, 1, 0.60), m.v(Math.cos(b), 0.008, Math.sin(b), 0.05, 1, 0.72), m.v(Math.cos(a), 0.008, Math.sin(a), 0.05, 1, 0.72));
                }
                // Rings at the bottom and top of a vertical band at radius 1.015, then an outer
                // ring at opacity 0.12 that the palette draw treats as faint.
                m.ring(-0.001, 0.965, 1.015, 0.82, 1); m.ring(0.016, 0.965, 1.015, 0.35, 1);
                for (int i = 0; i < 64; ++i) {
                    double a = i * Math.PI / 32.0, b = (i + 1) * Math.PI / 32.0;
                    m.quad(m.v(Math.cos(a) * 1.015, -0.001, Math.sin(a) * 1.015, 0.80, 1, 0.90), m.v(Math.cos(b) * 1.015, -0.001, Math.sin(b) * 1.015, 0.80, 1, 0.90),
                            m.v(Math.cos(b) * 1.015, 0.016, Math.sin(b) * 1.015, 0.40, 1, 0.48), m.v(Math.cos(a) * 1.015, 0.016, Math.sin(a) * 1.015, 0.40, 1, 0.48));
                }
                m.ring(0.005, 1.020, 1.055, 0.80, 0.12);
            }
            default -> {}
        }
        return m;
    }

    /**
     * Surface of revolution: each consecutive pair of (radius, y) rings is joined by 48 quads, so
     * a single ring produces nothing. The cross-section is not a circle: cos and sin are raised to
     * 0.65 with their sign kept, rounding it toward a square. At 45° both become 0.798, so that
     * point sits about 1.13 × radius out.
     */
    private void profile(double[][] rings, double blend) {
        for (int r = 0; r < rings.length - 1; ++r) for (int i = 0; i < 48; ++i) {
            double a = i * Math.PI / 24.0, b = (i + 1) * Math.PI / 24.0;
            double ax = Math.copySign(Math.pow(Math.abs(Math.cos(a)), 0.65), Math.cos(a)), az = Math.copySign(Math.pow(Math.abs(Math.sin(a)), 0.65), Math.sin(a));
            double bx = Math.copySign(Math.pow(Math.abs(Math.cos(b)), 0.65), Math.cos(b)), bz = Math.copySign(Math.pow(Math.abs(Math.sin(b)), 0.65), Math.sin(b));
            // Shade varies with angle and is 0.04 brighter on the second ring of each pair.
            double shade = 0.78 + Math.cos(a + 0.65) * 0.13;
            quad(v(ax * rings[r][0], rings[r][1], az * rings[r][0], blend, 1, shade), v(bx * rings[r][0], rings[r][1], bz * rings[r][0], blend, 1, shade),
                    v(bx * rings[r + 1][0], rings[r + 1][1], bz * rings[r + 1][0], blend, 1, shade + 0.04), v(ax * rings[r + 1][0], rings[r + 1][1], az * rings[r + 1][0], blend, 1, shade + 0.04));
        }
    }
    /**
     * Flat annulus in the xz plane at height y, 64 quads. opacity becomes every vertex's alpha, so
     * a value below 0.3 makes it a faint ring in draw.
     */
    private void ring(double y, double inner, double outer, double blend, double opacity) {
        for (int i = 0; i < 64; ++i) {
            double a = i * Math.PI / 32.0, b = (i + 1) * Math.PI / 32.0;
            quad(v(Math.cos(a) * inner, y, Math.sin(a) * inner, blend, opacity, 1), v(Math.cos(a) * outer, y, Math.sin(a) * outer, blend, opacity, 1),
                    v(Math.cos(b) * outer, y, Math.sin(b) * outer, blend, opacity, 1), v(Math.cos(b) * inner, y, Math.sin(b) * inner, blend, opacity, 1));
        }
    }
}
