// Stand-in for Minecraft's DrawContext (class_332): records what is drawn, in order (text with position
// and colour, fills, gradients, textures by id, items, queued GUI elements), positions mapped through
// the current matrix; anything wholly outside the current scissor is left out. frame() prints the record.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    /** One drawn thing: its kind, bounds on screen (GUI pixels), ARGB colour and what it shows. */
    public record Drawn(String kind, int x, int y, int width, int height, int color, String detail) {
        @Override
        public String toString() {
            return String.format("%-8s %4d,%-4d %4dx%-4d #%08X %s", kind, x, y, width, height, color, detail);
        }
    }

    private final int width, height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();
    public final class_8214 field_44659 = new class_8214();
    public final class_11246 field_59826 = new class_11246(element -> {
        class_8030 b = element.comp_4274();
        drawn.add(new Drawn("element", b.x(), b.y(), b.width(), b.height(), -1, element.getClass().getSimpleName()));
    });

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Drawn> drawn() { return drawn; }

    /** Host: the record, one drawn thing a line. */
    public String frame() {
        StringBuilder out = new StringBuilder();
        for (Drawn d : drawn) out.append(d).append('\n');
        return out.toString();
    }

    public int method_51421() { return width; }
    public int method_51443() { return height; }
    public Matrix3x2fStack method_51448() { return matrices; }

    void record(String kind, float x1, float y1, float x2, float y2, int color, String detail) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f()), b = matrices.transformPosition(x2, y2, new Vector2f());
        int left = Math.round(Math.min(a.x, b.x)), top = Math.round(Math.min(a.y, b.y));
        class_8030 rect = new class_8030(left, top, Math.max(1, Math.round(Math.max(a.x, b.x)) - left), Math.max(1, Math.round(Math.max(a.y, b.y)) - top));
        class_8030 scissor = field_44659.method_70863();
        if (scissor != null && rect.method_49701(scissor) == null) return;
        drawn.add(new Drawn(kind, rect.x(), rect.y(), rect.width(), rect.height(), color, detail));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 == x2 || y1 == y2) return;
        record("fill", x1, y1, x2, y2, color, "");
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        if (x1 == x2 || y1 == y2) return;
        record("gradient", x1, y1, x2, y2, colorTop, String.format("to #%08X", colorBottom));
    }

    /** Text with alpha 0 is not drawn, as in the game. */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null || (color >>> 24) == 0) return;
        record(shadow ? "text+sh" : "text", x, y, x + textRenderer.method_1727(text), y + textRenderer.field_2000, color, "\"" + text + "\"");
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        if (text != null) method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    public void method_25293(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        // The pipeline is not recorded and no texture is read; the game draws with both.
        record("texture", x, y, x + width, y + height, color, texture + String.format(" uv %.0f,%.0f %dx%d of %dx%d", u, v, regionWidth, regionHeight, textureWidth, textureHeight));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        record("item", x, y, x + 16, y + 16, -1, String.valueOf(stack));
    }

    /** The count (when above 1) drawn over an item slot. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the count is drawn; the game also draws the durability bar and the cooldown
        // overlay.
        if (stack.method_7960() || stack.method_7947() == 1) return;
        String count = String.valueOf(stack.method_7947());
        method_51433(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFFFF, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f()), b = matrices.transformPosition(x2, y2, new Vector2f());
        field_44659.push(new class_8030(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y)));
    }

    public void method_44380() {
        field_44659.pop();
    }

    /** The scissor rectangles in force, each clipped to the one below it. */
    public static class class_8214 {
        private final Deque<class_8030> stack = new ArrayDeque<>();

        void push(class_8030 rect) {
            class_8030 top = stack.peekLast();
            class_8030 clipped = top == null ? rect : rect.method_49701(top);
            stack.addLast(clipped == null ? new class_8030(0, 0, 0, 0) : clipped);
        }

        void pop() {
            if (stack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
            stack.removeLast();
        }

        public class_8030 method_70863() {
            return stack.peekLast();
        }
    }
}
