// Stand-in for Minecraft's TextRenderer (class_327): measures text with a fixed 6 px advance per
// character and a 9 px line height; draws nothing itself (class_332 records text).
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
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

    /** Text drawn in the world (labels, monitors) with a vertex consumer provider: the stand-in draws nothing. */
    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                             class_6415 layerType, int backgroundColor, int light) {}

    public void method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                             class_6415 layerType, int backgroundColor, int light) {}

    public enum class_6415 {
        field_33993, field_33994, field_33995
    }
}
