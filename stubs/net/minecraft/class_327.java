// Stand-in for Minecraft's TextRenderer (class_327): measures text with a fixed 6 px advance per
// character and a 9 px line height; GUI text is recorded by class_332, text in the world goes to the
// vertex provider as one quad per character in the text layer of its kind.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_327 {
    private static final RenderPipeline TEXT = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/text")).build());
    private static final Map<class_6415, class_1921> LAYERS = new EnumMap<>(class_6415.class);
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int chars = Math.max(0, width / 6);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Text drawn in the world (labels, monitors) with a vertex consumer provider: a quad per character. */
    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                             class_6415 layerType, int backgroundColor, int light) {
        method_27521(text.getString(), x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
    }

    /**
     * Shadow, background colour and light are ignored and only positions and colour are written;
     * the game also draws the shadow and background and sets texture coordinates and light.
     */
    public void method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                             class_6415 layerType, int backgroundColor, int light) {
        class_1921 layer = LAYERS.computeIfAbsent(layerType, type -> class_1921.method_75940(
                type == class_6415.field_33994 ? "text_see_through" : type == class_6415.field_33995 ? "text_polygon_offset" : "text",
                class_12247.method_75927(TEXT).method_75938()));
        class_4588 out = vertexConsumers.method_73477(layer);
        for (int i = 0, chars = text.codePointCount(0, text.length()); i < chars; i++) {
            float left = x + i * 6;
            out.method_22918(matrix, left, y, 0).method_39415(color);
            out.method_22918(matrix, left, y + 8, 0).method_39415(color);
            out.method_22918(matrix, left + 6, y + 8, 0).method_39415(color);
            out.method_22918(matrix, left + 6, y, 0).method_39415(color);
        }
    }

    public enum class_6415 {
        field_33993, field_33994, field_33995
    }
}
