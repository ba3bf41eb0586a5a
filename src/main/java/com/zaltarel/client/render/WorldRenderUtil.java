/*
 * Queues world-space geometry for a frame into one shared batch, BATCH, whose per-layer byte
 * buffers live in BUFFERS: lines, rings, ground bands, boxes, textured quads, camera-facing
 * billboards, text labels, and sky meshes and quads. Each drawing method picks or builds a render
 * layer and registers a buffer for it if it is not one of the three set up at class load. It then
 * asks BATCH for that layer's consumer and writes vertices. Most methods subtract the camera
 * position from world points first, while the sky methods write points unshifted. Queued geometry
 * goes on only when flush is called.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.gui.UiFont;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SequencedMap;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class WorldRenderUtil {
    /**
     * The sky, world-color and cosmetic pipelines share one base, vertex format, translucent
     * blending, LEQUAL depth test and disabled culling. They differ in location, in the sky
     * pipeline's own vertex shader, and in depth writes, which only COSMETIC_PIPELINE turns on.
     */
    private static final RenderPipeline SKY_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
        .withLocation(class_2960.method_60655("zaltarel", "atmosphere")).withVertexShader(class_2960.method_60655("zaltarel", "core/sky_color"))
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
        .withCull(false).withDepthWrite(false).build());
    private static final RenderPipeline WORLD_COLOR_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
            .withLocation(class_2960.method_60655("zaltarel", "world_color"))
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withCull(false).withDepthWrite(false).build());
    private static final RenderPipeline COSMETIC_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
            .withLocation(class_2960.method_60655("zaltarel", "cosmetics"))
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withCull(false).withDepthWrite(true).build());
    /**
     * Unlike WORLD_COLOR_LAYER, COSMETIC_LAYER gets no buffer in the static block; buffer(layer)
     * is the public method here that adds one on first use.
     */
    public static final class_1921 COSMETIC_LAYER = class_1921.method_75940("bubbles_cosmetics", class_12247.method_75927(COSMETIC_PIPELINE).method_75929(131072).method_75938());
    public static final class_1921 WORLD_COLOR_LAYER = class_1921.method_75940("bubbles_world_color", class_12247.method_75927(WORLD_COLOR_PIPELINE).method_75929(65536).method_75938());
    private static final class_1921 SKY_LAYER = class_1921.method_75940("zaltarel_atmosphere", class_12247.method_75927(SKY_PIPELINE).method_75929(131072).method_75938());
    /**
     * Textured counterpart of SKY_PIPELINE: a different base and vertex format give vertices
     * texture coordinates, and SKY_TEXTURE_LAYERS pairs it with a per-texture sampler.
     */
    private static final RenderPipeline SKY_TEXTURE_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
        .withLocation(class_2960.method_60655("zaltarel", "sky_texture")).withVertexShader(class_2960.method_60655("zaltarel", "core/sky_texture"))
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
        .withCull(false).withDepthWrite(false).build());
    /**
     * Holds one layer per sky texture id, each named bubbles_sky_texture and shared by
     * skyTextureMesh and skyTextureQuad. Whichever runs first for an id builds the entry, and
     * releaseImage never removes from this map.
     */
    private static final Map<class_2960, class_1921> SKY_TEXTURE_LAYERS = new HashMap<>();

    /**
     * Writes a textured sky mesh around the current pose origin, not shifted by the camera. The
     * matrix is a copy of the pose, so rotateY and scale leave the shared stack alone. JOML
     * multiplies them on the right, so each point is scaled by radius, then turned by -rotation
     * about Y, then posed. Each v is multiplied by vMax, so vMax 0.5 maps v from 0..1 onto 0..0.5
     * while u passes through.
     */
    public static void skyTextureMesh(WorldRenderContext ctx, class_2960 texture, SkyGeometry.Mesh mesh, double radius, double rotation, float vMax, int color) {
        class_1921 layer = SKY_TEXTURE_LAYERS.computeIfAbsent(texture, id -> class_1921.method_75940("bubbles_sky_texture",
            class_12247.method_75927(SKY_TEXTURE_PIPELINE).method_75934("Sampler0", id).method_75929(65536).method_75938()));
        // Registers a 65536-byte buffer the first time this layer appears; later calls keep the
        // existing buffer.
        BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(65_536));
        class_4588 out = BATCH.method_73477(layer);
        Matrix4f matrix = new Matrix4f(ctx.matrices().method_23760().method_23761()).rotateY((float) -rotation).scale((float) radius);
        for (int i = 0; i < mesh.vertices(); i++) out.method_22918(matrix, mesh.x(i), mesh.y(i), mesh.z(i)).method_22913(mesh.u(i), mesh.v(i) * vMax).method_39415(color);
    }

    /**
     * Writes each mesh vertex into SKY_LAYER through the caller's matrix, with no camera offset
     * and no texture coordinates. Colors follow position in a four-vertex group, so for i = 4..7
     * vertices 4 and 7 get edge and 5 and 6 get middle.
     */
    public static void skyMesh(WorldRenderContext ctx, SkyGeometry.Mesh mesh, Matrix4f matrix, int edge, int middle) {
        class_4588 out = BATCH.method_73477(SKY_LAYER);
        for (int i = 0; i < mesh.vertices(); i++) {
            // first and last corner of each quad take the edge color, the two in between the middle color
            int corner = i & 3;
            out.method_22918(matrix, mesh.x(i), mesh.y(i), mesh.z(i)).method_39415(corner == 0 || corner == 3 ? edge : middle);
        }
    }

    /**
     * Writes one textured sky quad with UVs a (x0,y0), b (x0,y1), c (x1,y1), d (x1,y0), using the
     * live pose matrix and unshifted points. Its layer lambda matches skyTextureMesh's, since
     * either method may be the one that creates the cached layer.
     */
    public static void skyTextureQuad(WorldRenderContext ctx, class_2960 texture, class_243 a, class_243 b, class_243 c, class_243 d, float x0, float y0, float x1, float y1, int color) {
        class_1921 layer = SKY_TEXTURE_LAYERS.computeIfAbsent(texture, id -> class_1921.method_75940("bubbles_sky_texture",
            class_12247.method_75927(SKY_TEXTURE_PIPELINE).method_75934("Sampler0", id).method_75929(65536).method_75938()));
        BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(65_536));
        class_4588 out = BATCH.method_73477(layer);
        Matrix4f matrix = ctx.matrices().method_23760().method_23761();
        out.method_22918(matrix, (float) a.field_1352, (float) a.field_1351, (float) a.field_1350).method_22913(x0, y0).method_39415(color);
        out.method_22918(matrix, (float) b.field_1352, (float) b.field_1351, (float) b.field_1350).method_22913(x0, y1).method_39415(color);
        out.method_22918(matrix, (float) c.field_1352, (float) c.field_1351, (float) c.field_1350).method_22913(x1, y1).method_39415(color);
        out.method_22918(matrix, (float) d.field_1352, (float) d.field_1351, (float) d.field_1350).method_22913(x1, y0).method_39415(color);
    }


    /**
     * Queues a quad in SKY_LAYER with a separate color per corner for a gradient face, points used
     * as given. SKY_LAYER needs no computeIfAbsent because the static block registered its buffer.
     */
    public static void skyQuad(WorldRenderContext context, class_243 a, class_243 b, class_243 c, class_243 d, int colorA, int colorB, int colorC, int colorD) {
        class_4588 consumer = BATCH.method_73477(SKY_LAYER);
        Matrix4f matrix = context.matrices().method_23760().method_23761();
        skyVertex(consumer, matrix, a, colorA);
        skyVertex(consumer, matrix, b, colorB);
        skyVertex(consumer, matrix, c, colorC);
        skyVertex(consumer, matrix, d, colorD);
    }

    /**
     * Writes position then color only, matching the color-only vertex format of the sky and
     * world-color pipelines; gradientQuad reuses it for WORLD_COLOR_LAYER.
     */
    private static void skyVertex(class_4588 consumer, Matrix4f matrix, class_243 point, int color) {
        consumer.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_39415(color);
    }

    /**
     * Line layer used by line, polyline, box and ring; its buffer is registered in the static
     * block.
     */
    private static final class_1921 BUBBLES_LINES = class_1921.method_75940("zaltarel_lines",
            class_12247.method_75927(class_10799.field_64567).method_75937().method_75929(2048).method_75938());
    /**
     * Insertion-ordered map from layer to buffer: the three static-block entries come first, and
     * later layers follow in the order they are first used.
     */
    private static final SequencedMap<class_1921, class_9799> BUFFERS = new LinkedHashMap<>();
    /**
     * Built over BUFFERS with a separate 4096-byte buffer as its second argument; flush and
     * releaseImage both act on this one instance.
     */
    private static final class_4597.class_4598 BATCH = class_4597.method_22992(BUFFERS, new class_9799(4096));

    static {
        // Static initializers run in textual order, so this block must stay below the declarations
        // of the three layers and BUFFERS, since reading them earlier by simple name does not
        // compile. World color gets 65536 bytes, and the sky and line layers 262144 each.
        BUFFERS.put(WORLD_COLOR_LAYER, new class_9799(65_536));
        BUFFERS.put(SKY_LAYER, new class_9799(262_144));
        BUFFERS.put(BUBBLES_LINES, new class_9799(262_144));
    }

    private WorldRenderUtil() {}

    /**
     * Emits one segment as two vertices in BUBBLES_LINES. Both vertices share width and the
     * unnormalized direction end - start as normal, so a 3-unit segment along X gets normal (3, 0,
     * 0) at both ends. Positions become camera-relative before the pose matrix, keeping float
     * values small near the viewer.
     */
    public static void line(WorldRenderContext context, class_243 start, class_243 end, int color, float width) {
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        class_4587.class_4665 entry = context.matrices().method_23760();
        class_4588 consumer = BATCH.method_73477(BUBBLES_LINES);
        float dx = (float) (end.field_1352 - start.field_1352);
        float dy = (float) (end.field_1351 - start.field_1351);
        float dz = (float) (end.field_1350 - start.field_1350);
        consumer.method_22918(entry.method_23761(), (float) (start.field_1352 - camera.field_1352), (float) (start.field_1351 - camera.field_1351), (float) (start.field_1350 - camera.field_1350))
            .method_1336(ColorUtil.red(color), ColorUtil.green(color), ColorUtil.blue(color), ColorUtil.alpha(color))
            .method_60831(entry, dx, dy, dz).method_75298(width);
        consumer.method_22918(entry.method_23761(), (float) (end.field_1352 - camera.field_1352), (float) (end.field_1351 - camera.field_1351), (float) (end.field_1350 - camera.field_1350))
            .method_1336(ColorUtil.red(color), ColorUtil.green(color), ColorUtil.blue(color), ColorUtil.alpha(color))
            .method_60831(entry, dx, dy, dz).method_75298(width);
    }

    /**
     * Draws n-1 separate segments for n points, so zero or one point draws nothing. Each inner
     * point is written twice, and the last point is not joined back to the first.
     */
    public static void polyline(WorldRenderContext context, List<class_243> points, int color, float width) {
        for (int i = 1; i < points.size(); i++) line(context, points.get(i - 1), points.get(i), color, width);
    }

    public static void label(WorldRenderContext context, class_243 pos, String text, int color, float scale, boolean throughWalls) {
        label(context, pos, text, color, scale, throughWalls, false);
    }

    /**
     * Draws text at a world position facing the camera, optionally with a BubbleBadge icon on its
     * left. The pose is pushed here and popped in finally, so the caller's stack depth stays
     * balanced even if layout throws.
     */
    public static void label(WorldRenderContext context, class_243 pos, String text, int color, float scale, boolean throughWalls, boolean badge) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        class_4587 matrices = context.matrices();
        matrices.method_22903();
        try {
            // Moves to pos relative to the camera, then applies the rotation from the same object
            // that supplied the camera position, so the text turns with the view.
            matrices.method_22904(pos.field_1352 - camera.field_1352, pos.field_1351 - camera.field_1351, pos.field_1350 - camera.field_1350);
            matrices.method_22907(context.gameRenderer().method_19418().method_23767());
            // Clamps scale to at least 0.008, so 0 or a negative value becomes 0.008; the y scale
            // is negated, flipping the text vertically.
            float finalScale = Math.max(0.008F, scale);
            matrices.method_22905(finalScale, -finalScale, finalScale);
            Matrix4f matrix = matrices.method_23760().method_23761();
            // Caches converted labels by string through UiFont::text, so repeated labels skip the
            // conversion.
            class_2561 label = LABEL_TEXT_CACHE.computeIfAbsent(text, UiFont::text);
            // Centers the text on x = 0, and a badge shifts it 6 units right. For width 40, x =
            // -14, the icon spans -27 to -16 and the text -14 to 26, so icon and text together sit
            // within half a unit of center.
            float x = -textRenderer.method_27525(label) / 2f + (badge ? 6 : 0);
            if (badge) {
                // badge icon drawn to the left of the text
                class_1921 layer = billboardLayer(BubbleBadge.texture());
                BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(8_192));
                class_4588 out = BATCH.method_73477(layer);
                // The icon quad is 11 units wide, spans y -1 to 10, ends 2 units before the text,
                // and gives each corner color -1 with every bit set.
                float bx = x - 13f;
                out.method_22918(matrix, bx, -1f, 0f).method_22913(0, 0).method_39415(-1);
                out.method_22918(matrix, bx, 10f, 0f).method_22913(0, 1).method_39415(-1);
                out.method_22918(matrix, bx + 11f, 10f, 0f).method_22913(1, 1).method_39415(-1);
                out.method_22918(matrix, bx + 11f, -1f, 0f).method_22913(1, 0).method_39415(-1);
            }
            int background = ColorUtil.withAlpha(0xFF000000, 90);
            // The font renderer chooses the text layers, so the callback registers an 8192-byte
            // buffer for any new one before returning BATCH's consumer. throughWalls picks between
            // the two display modes passed here.
            textRenderer.method_27522(label, x, 0, color, false, matrix, textLayer -> {
                BUFFERS.computeIfAbsent(textLayer, ignored -> new class_9799(8_192));
                return BATCH.method_73477(textLayer);
            }, throughWalls ? class_327.class_6415.field_33994 : class_327.class_6415.field_33993, background, 0x00F000F0);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Ring with the default of 64 circle samples.
     */
    public static void ring(WorldRenderContext context, class_243 center, double radius, int color, float width) {
        ring(context, center, radius, color, width, 64);
    }

    /**
     * Fills a flat annulus at center's height in WORLD_COLOR_LAYER, drawing nothing for a
     * nonpositive radius or a fully transparent color. circle holds interleaved sample pairs read
     * as (x, z), which are rotated and scaled in one step.
     */
    public static void groundBand(WorldRenderContext context, class_243 center, double[] circle, double radius, double rotation, int color) {
        if (radius <= 0 || ColorUtil.alpha(color) == 0) return;
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        Matrix4f matrix = context.matrices().method_23760().method_23761();
        class_4588 out = BATCH.method_73477(WORLD_COLOR_LAYER);
        double cx = center.field_1352 - camera.field_1352;
        double cy = center.field_1351 - camera.field_1351;
        double cz = center.field_1350 - camera.field_1350;
        // Folding radius into cos and sin maps a sample (x, z) to (x·cos − z·sin, x·sin +
        // z·cos)·radius. With rotation 0 and radius 2, the sample (1, 0) lands at (2, 0).
        double cosScaled = Math.cos(rotation) * radius;
        double sinScaled = Math.sin(rotation) * radius;
        // Keeps the RGB and clears the alpha bits, so 0x80FF0000 becomes 0x00FF0000 and fading
        // edges blend toward transparent without shifting hue.
        int clear = color & 0x00FFFFFF;
        // Each step joins pair (i-2, i-1) to pair (i, i+1), so k pairs give k-1 segments and the
        // last is not joined to the first. The array length must be even, or circle[i + 1] runs
        // past the end.
        for (int i = 2; i < circle.length; i += 2) {
            double ax = circle[i - 2] * cosScaled - circle[i - 1] * sinScaled;
            double az = circle[i - 2] * sinScaled + circle[i - 1] * cosScaled;
            double bx = circle[i] * cosScaled - circle[i + 1] * sinScaled;
            double bz = circle[i] * sinScaled + circle[i + 1] * cosScaled;
            // three concentric bands: fade in, solid, fade out
            for (int band = 0; band < 3; band++) {
                // Bands span 0.80–0.91, 0.91–0.95 and 0.95–1.00 of radius, and each segment writes
                // 12 vertices. The first fades in from clear, the middle is solid and the last
                // fades out, so radius 10 is solid from 9.1 to 9.5.
                double inner = band == 0 ? 0.80 : band == 1 ? 0.91 : 0.95;
                double outer = band == 0 ? 0.91 : band == 1 ? 0.95 : 1.00;
                int innerColor = band == 0 ? clear : color;
                int outerColor = band == 2 ? clear : color;
                out.method_22918(matrix, (float) (cx + ax * inner), (float) cy, (float) (cz + az * inner)).method_39415(innerColor);
                out.method_22918(matrix, (float) (cx + bx * inner), (float) cy, (float) (cz + bz * inner)).method_39415(innerColor);
                out.method_22918(matrix, (float) (cx + bx * outer), (float) cy, (float) (cz + bz * outer)).method_39415(outerColor);
                out.method_22918(matrix, (float) (cx + ax * outer), (float) cy, (float) (cz + az * outer)).method_39415(outerColor);
            }
        }
    }

    /**
     * Line-list ring in BUBBLES_LINES at center's height, skipped for a transparent color or
     * nonpositive radius. Samples come from CircleSamples.get(segments) as (x, z) pairs scaled by
     * radius and joined pairwise as in groundBand.
     */
    public static void ring(WorldRenderContext context, class_243 center, double radius, int color, float width, int segments) {
        if (ColorUtil.alpha(color) == 0 || radius <= 0) return;
        double[] circle = CircleSamples.get(segments);
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        class_4587.class_4665 entry = context.matrices().method_23760();
        Matrix4f matrix = entry.method_23761();
        class_4588 out = BATCH.method_73477(BUBBLES_LINES);
        double x = center.field_1352 - camera.field_1352;
        double y = center.field_1351 - camera.field_1351;
        double z = center.field_1350 - camera.field_1350;

        for (int i = 2; i < circle.length; i += 2) {
            float ax = (float) (x + circle[i - 2] * radius);
            float az = (float) (z + circle[i - 1] * radius);
            float bx = (float) (x + circle[i] * radius);
            float bz = (float) (z + circle[i + 1] * radius);
            // The normal is the chord from sample a to sample b times radius, the segment's own
            // direction, as line uses end - start; its y is 0 because the ring is flat.
            float nx = (float) ((circle[i] - circle[i - 2]) * radius);
            float nz = (float) ((circle[i + 1] - circle[i - 1]) * radius);
            out.method_22918(matrix, ax, (float) y, az).method_39415(color)
                    .method_60831(entry, nx, 0, nz).method_75298(width);
            out.method_22918(matrix, bx, (float) y, bz).method_39415(color)
                    .method_60831(entry, nx, 0, nz).method_75298(width);
        }
    }

    /**
     * Builds a wire box from two corners, naming each corner cXYZ with 0 for min and 1 for max. It
     * draws four bottom edges, four top edges and four vertical edges: 12 line calls, 24 vertices.
     * Swapped bounds yield the same set of edges.
     */
    public static void box(WorldRenderContext context, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, int color, float width) {
        class_243 c000 = new class_243(minX, minY, minZ);
        class_243 c100 = new class_243(maxX, minY, minZ);
        class_243 c101 = new class_243(maxX, minY, maxZ);
        class_243 c001 = new class_243(minX, minY, maxZ);
        class_243 c010 = new class_243(minX, maxY, minZ);
        class_243 c110 = new class_243(maxX, maxY, minZ);
        class_243 c111 = new class_243(maxX, maxY, maxZ);
        class_243 c011 = new class_243(minX, maxY, maxZ);
        line(context, c000, c100, color, width); line(context, c100, c101, color, width); line(context, c101, c001, color, width); line(context, c001, c000, color, width);
        line(context, c010, c110, color, width); line(context, c110, c111, color, width); line(context, c111, c011, color, width); line(context, c011, c010, color, width);
        line(context, c000, c010, color, width); line(context, c100, c110, color, width); line(context, c101, c111, color, width); line(context, c001, c011, color, width);
    }

    /**
     * Square billboard: size serves as both width and height.
     */
    public static void billboardTexture(WorldRenderContext context, class_2960 texture, class_243 pos, float size, int argb) {
        billboardTexture(context, texture, pos, size, size, argb);
    }

    /**
     * Queues a quad with UVs a (0,0), b (0,1), c (1,1), d (1,0) and all color bits set. Its layer
     * shares BILLBOARD_LAYERS with billboardLayer, keyed only by texture, so whichever first sees
     * a texture decides the layer both reuse until releaseImage.
     */
    public static void imageQuad(WorldRenderContext context, class_2960 texture, class_243 a, class_243 b, class_243 c, class_243 d) {
        class_1921 layer = BILLBOARD_LAYERS.computeIfAbsent(texture, id -> class_1921.method_75940("bubbles_image",
                class_12247.method_75927(PARTICLE_PIPELINE).method_75934("Sampler0", id).method_75929(256).method_75938()));
        BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(256));
        class_4588 out = BATCH.method_73477(layer);
        Matrix4f matrix = context.matrices().method_23760().method_23761();
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        out.method_22918(matrix, (float) (a.field_1352 - camera.field_1352), (float) (a.field_1351 - camera.field_1351), (float) (a.field_1350 - camera.field_1350)).method_22913(0f, 0f).method_39415(-1);
        out.method_22918(matrix, (float) (b.field_1352 - camera.field_1352), (float) (b.field_1351 - camera.field_1351), (float) (b.field_1350 - camera.field_1350)).method_22913(0f, 1f).method_39415(-1);
        out.method_22918(matrix, (float) (c.field_1352 - camera.field_1352), (float) (c.field_1351 - camera.field_1351), (float) (c.field_1350 - camera.field_1350)).method_22913(1f, 1f).method_39415(-1);
        out.method_22918(matrix, (float) (d.field_1352 - camera.field_1352), (float) (d.field_1351 - camera.field_1351), (float) (d.field_1350 - camera.field_1350)).method_22913(1f, 0f).method_39415(-1);
    }

    /**
     * Writes a camera-relative quad into the caller's layer, first registering a 4096-byte buffer
     * if BUFFERS lacks one. UVs go a (u0,v0), b (u0,v1), c (u1,v1), d (u1,v0).
     */
    public static void patternQuad(WorldRenderContext context, class_1921 layer, class_243 a, class_243 b, class_243 c, class_243 d, int color, float u0, float v0, float u1, float v1) {
        BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(4096));
        class_4588 out = BATCH.method_73477(layer);
        Matrix4f matrix = context.matrices().method_23760().method_23761();
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        out.method_22918(matrix, (float) (a.field_1352 - camera.field_1352), (float) (a.field_1351 - camera.field_1351), (float) (a.field_1350 - camera.field_1350)).method_22913(u0, v0).method_39415(color);
        out.method_22918(matrix, (float) (b.field_1352 - camera.field_1352), (float) (b.field_1351 - camera.field_1351), (float) (b.field_1350 - camera.field_1350)).method_22913(u0, v1).method_39415(color);
        out.method_22918(matrix, (float) (c.field_1352 - camera.field_1352), (float) (c.field_1351 - camera.field_1351), (float) (c.field_1350 - camera.field_1350)).method_22913(u1, v1).method_39415(color);
        out.method_22918(matrix, (float) (d.field_1352 - camera.field_1352), (float) (d.field_1351 - camera.field_1351), (float) (d.field_1350 - camera.field_1350)).method_22913(u1, v0).method_39415(color);
    }

    /**
     * Drops the texture's layer from BILLBOARD_LAYERS, its USED_BILLBOARD_LAYERS entry and its
     * buffer, which is closed. An unknown texture returns at once, so repeat calls do nothing;
     * SKY_TEXTURE_LAYERS and font layers are not released here.
     */
    public static void releaseImage(class_2960 texture) {
        class_1921 layer = BILLBOARD_LAYERS.remove(texture);
        if (layer == null) return;
        // BATCH receives the layer while its buffer is still present and open in BUFFERS.
        BATCH.method_22994(layer);
        USED_BILLBOARD_LAYERS.remove(layer);
        class_9799 buffer = BUFFERS.remove(layer);
        if (buffer != null) buffer.close();
    }

    public static void billboardTexture(WorldRenderContext context, class_2960 texture, class_243 pos, float width, float height, int argb) {
        billboardTexture(context, texture, pos, width, height, argb, 0.0F);
    }

    public static void billboardTexture(WorldRenderContext context, class_2960 texture, class_243 pos, float width, float height, int argb, float rotationZ) {
        billboardTexture(context, texture, pos, width, height, argb, rotationZ, 0F, 0F, 1F, 1F);
    }

    /**
     * Draws a camera-facing textured quad of width by height at pos. It returns early for a
     * transparent color, or when VisualBudget.visible rejects pos with the larger of width and
     * height. Like label, it pushes the pose and pops it in finally.
     */
    public static void billboardTexture(WorldRenderContext context, class_2960 texture, class_243 pos, float width, float height, int argb, float rotationZ, float u0, float v0, float u1, float v1) {
        if (ColorUtil.alpha(argb) == 0 || !VisualBudget.visible(pos, Math.max(width, height))) return;
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        class_4587 matrices = context.matrices();
        matrices.method_22903();
        try {
            matrices.method_22904(pos.field_1352 - camera.field_1352, pos.field_1351 - camera.field_1351, pos.field_1350 - camera.field_1350);
            matrices.method_22907(context.gameRenderer().method_19418().method_23767());
            // The extra rotation by rotationZ follows the facing rotation and is applied only when
            // nonzero.
            if (rotationZ != 0F) matrices.method_22907(class_7833.field_40718.rotation(rotationZ));
            // Sizes have a floor of 0.03, so a width of 0 still draws a 0.03-wide quad.
            float finalWidth = Math.max(0.03F, width);
            float finalHeight = Math.max(0.03F, height);
            // Both x and y scales are negative. The corner at local (-0.5, -0.5) carries (u1, v0)
            // and lands at (+width/2, +height/2), so u1 ends on the +x side and v0 on the +y side.
            matrices.method_22905(-finalWidth, -finalHeight, 1F);
            Matrix4f matrix = matrices.method_23760().method_23761();
            class_1921 layer = billboardLayer(texture);
            BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(65_536));
            class_4588 consumer = BATCH.method_73477(layer);
            // After scaling, corners run (+x,+y), (+x,-y), (-x,-y), (-x,+y), forming one quad.
            vertex(consumer, matrix, -0.5F, -0.5F, u1, v0, argb);
            vertex(consumer, matrix, -0.5F, 0.5F, u1, v1, argb);
            vertex(consumer, matrix, 0.5F, 0.5F, u0, v1, argb);
            vertex(consumer, matrix, 0.5F, -0.5F, u0, v0, argb);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Textured quad with UVs a (0,1), b (0,0), c (1,0), d (1,1) and one argb color, sharing
     * billboardTexture's per-texture layer; worldVertex makes each point camera-relative.
     */
    public static void texturedQuad(WorldRenderContext context, class_2960 texture, class_243 a, class_243 b, class_243 c, class_243 d, int argb) {
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        Matrix4f matrix = context.matrices().method_23760().method_23761();
        class_1921 layer = billboardLayer(texture);
        // Records the layer as used; releaseImage removes it again when the texture is released.
        USED_BILLBOARD_LAYERS.add(layer);
        class_4588 consumer = BATCH.method_73477(layer);
        worldVertex(consumer, matrix, a, camera, 0F, 1F, argb);
        worldVertex(consumer, matrix, b, camera, 0F, 0F, argb);
        worldVertex(consumer, matrix, c, camera, 1F, 0F, argb);
        worldVertex(consumer, matrix, d, camera, 1F, 1F, argb);
    }

    private static class_1921 billboardLayer(class_2960 texture) {
        // Layer names come from the path only, with '/' replaced by '_'. For example, path
        // fx/spark gives zaltarel_billboard_fx_spark. Ids that differ only in namespace still
        // get separate map entries.
        return BILLBOARD_LAYERS.computeIfAbsent(texture, id -> class_1921.method_75940("zaltarel_billboard_" + id.method_12832().replace('/', '_'),
                class_12247.method_75927(PARTICLE_PIPELINE).method_75934("Sampler0", id).method_75937().method_75929(1024).method_75938()));
    }

    /**
     * Pipeline behind every BILLBOARD_LAYERS entry: textured format, translucent blending, depth
     * test without depth writes, no culling. Its declaration after the methods is fine, since they
     * run only once the class is initialized.
     */
    private static final RenderPipeline PARTICLE_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
        .withLocation(class_2960.method_60655("zaltarel", "soft_particles")).withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
        .withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withCull(false).withDepthWrite(false).build());
    /**
     * Per-texture layers from billboardLayer and imageQuad, kept until releaseImage removes them.
     */
    private static final Map<class_2960, class_1921> BILLBOARD_LAYERS = new HashMap<>();
    private static final Set<class_1921> USED_BILLBOARD_LAYERS = new HashSet<>();
    // access-ordered LRU cache of label texts
    private static final Map<String, class_2561> LABEL_TEXT_CACHE = new LinkedHashMap<>(128, 0.75F, true) {
        // Returns true once the map passes 512 entries, so each later put evicts the least
        // recently accessed label and the cache stays at 512.
        @Override protected boolean removeEldestEntry(Map.Entry<String, class_2561> eldest) {
            return size() > 512;
        }
    };

    /**
     * Billboard vertex: position in the quad's local plane with z 0, the argb split into four
     * channels, then texture coordinates.
     */
    private static void vertex(class_4588 consumer, Matrix4f matrix, float x, float y, float u, float v, int argb) {
        consumer.method_22918(matrix, x, y, 0F).method_1336(ColorUtil.red(argb), ColorUtil.green(argb), ColorUtil.blue(argb), ColorUtil.alpha(argb)).method_22913(u, v);
    }

    /**
     * Same layout as vertex, but for a world point shifted by camera before the matrix applies.
     */
    private static void worldVertex(class_4588 consumer, Matrix4f matrix, class_243 point, class_243 camera, float u, float v, int argb) {
        consumer.method_22918(matrix, (float) (point.field_1352 - camera.field_1352), (float) (point.field_1351 - camera.field_1351), (float) (point.field_1350 - camera.field_1350))
            .method_1336(ColorUtil.red(argb), ColorUtil.green(argb), ColorUtil.blue(argb), ColorUtil.alpha(argb))
            .method_22913(u, v);
    }

    /**
     * Queues a four-color quad in WORLD_COLOR_LAYER; each corner passes through method_1020 with
     * camera, since skyVertex applies no camera shift itself.
     */
    public static void gradientQuad(WorldRenderContext ctx, class_243 a, class_243 b, class_243 c, class_243 d, int ca, int cb, int cc, int cd) {
        class_243 camera = ctx.gameRenderer().method_19418().method_71156();
        class_4588 out = BATCH.method_73477(WORLD_COLOR_LAYER);
        Matrix4f m = ctx.matrices().method_23760().method_23761();
        skyVertex(out, m, a.method_1020(camera), ca);
        skyVertex(out, m, b.method_1020(camera), cb);
        skyVertex(out, m, c.method_1020(camera), cc);
        skyVertex(out, m, d.method_1020(camera), cd);
    }

    /**
     * Gives layers defined elsewhere, such as COSMETIC_LAYER, a 65536-byte buffer on first use,
     * then returns BATCH's consumer for the layer.
     */
    public static class_4588 buffer(class_1921 layer) {
        BUFFERS.computeIfAbsent(layer, ignored -> new class_9799(65_536));
        return BATCH.method_73477(layer);
    }
    /**
     * Hands everything queued through BATCH since the last flush to method_22993 in one call.
     */
    public static void flush(WorldRenderContext context) { BATCH.method_22993(); }
}
