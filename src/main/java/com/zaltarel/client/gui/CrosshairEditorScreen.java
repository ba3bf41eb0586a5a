/*
 * Runs a full-screen editor for a 32×32 pixel crosshair. Each render lays out a fixed 600×400
 * design scaled to the window and records every button and slider as a Hit rectangle. The mouse
 * handlers test those rectangles in design coordinates, so controls respond only after a frame has
 * been drawn. Grid clicks paint strokes into CrosshairCanvas, which are closed by end() on
 * release. Apply writes the canvas snapshot and preview settings into the crosshair config and
 * saves, restoring every changed field if saving fails.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.CrosshairCanvas;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.PixelCrosshair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public final class CrosshairEditorScreen extends class_437 {
    /**
     * A clickable rectangle in design coordinates. Its action receives the click's fraction across
     * the width, for example 0.25 at x + w/4; buttons ignore it and sliders map it to a value.
     * contains is half-open, so x=300, w=128 covers 300 up to but not including 428.
     */
    private record Hit(int x, int y, int w, int h, DoubleConsumer action) {
        boolean contains(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    private final class_437 parent;
    private final BubblesConfig config;
    private final BubblesConfig.Crosshair settings;
    private final CrosshairCanvas canvas;
    /**
     * Rebuilt on every render in drawing order; clicks are matched against the last frame's list
     * and the first match wins.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * Hue, saturation and value stay in 0..1 for ColorUtil.fromHsv; alpha is the paint alpha in
     * 0..255, and brush is 1..5 from its slider.
     */
    private float hue = 0.53F;
    private float saturation = 0.65F;
    private float value = 1F;
    private float scale = 1F;
    private int brush = 1;
    private int alpha = 255;
    /**
     * Size and opacity start from the saved settings and are written back only by apply.
     */
    private int size;
    private int opacity;
    private int originX;
    private int originY;
    private int lastX;
    private int lastY;
    private boolean eraser;
    private boolean mirrorX;
    private boolean mirrorY;
    private boolean painting;
    private boolean rightErase;
    private boolean outline;
    /**
     * -1 means no colour drag, 1 means the saturation/value square is being dragged, and 2 means
     * the hue strip is being dragged.
     */
    private int drag = -1;
    /**
     * The Hit grabbed on press, kept until release so a slider follows the mouse even outside its
     * rectangle.
     */
    private Hit slider;
    /**
     * Caches the canvas snapshot for the preview, refreshed only when canvas.revision() differs
     * from the stored revision.
     */
    private long previewRevision = -1;
    private int[] preview;
    /**
     * Status message under the preview; while it is blank, the shortcut hint is shown instead.
     */
    private String note = "";

    public CrosshairEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Crosshair Studio"));
        this.parent = parent;
        config = ZaltaRelClient.config();
        settings = config.crosshair;
        canvas = new CrosshairCanvas(settings.drawnPixels);
        size = settings.drawnSize;
        opacity = settings.drawnOpacity;
        outline = settings.outline;
        // Seeds an empty drawing with a white plus template, so the editor never opens on a blank
        // grid.
        if (canvas.empty()) {
            canvas.plus(0xFFFFFFFF);
        }
    }

    private String tr(String en, String ru) {
        return BubblesText.text(config, en, ru);
    }

    private int color() {
        return ColorUtil.fromHsv(hue, saturation, value, alpha);
    }

    private void layout() {
        // Never enlarges the design and leaves 6 px of margin on each side. For a 500×400 window,
        // scale = min(1, 488/600, 388/400) ≈ 0.813, originX = round(12/2) = 6 and originY =
        // round(74.7/2) = 37.
        scale = Math.min(1F, Math.min((this.field_22789 - 12F) / 600F, (this.field_22790 - 12F) / 400F));
        originX = Math.round((this.field_22789 - 600F * scale) / 2F);
        originY = Math.round((this.field_22790 - 400F * scale) / 2F);
    }

    /**
     * Inverts the translate-then-scale transform. It relies on originX and scale from the last
     * layout(), which runs only in render.
     */
    private double localX(double x) { return (x - originX) / scale; }
    private double localY(double y) { return (y - originY) / scale; }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        layout();
        hits.clear();
        double mx = localX(mouseX), my = localY(mouseY);
        // The backdrop is drawn in screen coordinates before the transform is pushed, so it covers
        // the whole window.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA5070B13);
        Matrix3x2fStack matrices = graphics.method_51448();
        matrices.pushMatrix();
        // The finally block pops the matrix even if drawing throws, which keeps the stack
        // balanced.
        try {
            matrices.translate(originX, originY);
            matrices.scale(scale, scale);
            DrawUtil.panel(graphics, 0, 0, 600, 400, config.theme);
            UiFont.draw(graphics, tr("Crosshair Studio", "Редактор прицела"), 20, 16, config.theme.text);
            UiFont.draw(graphics, tr("32 × 32 · draw your own", "32 × 32 · твой рисунок"), 20, 33, config.theme.mutedText);

            button(graphics, tr("Cancel", "Отмена"), 500, 13, 80, 24, this::method_25419, mx, my, false);

            // Cells are 8 design pixels, so the grid spans (20,54) to (276,310). The checkerboard
            // shows through wherever a pixel has zero alpha.
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 32; x++) {
                    graphics.method_25294(20 + x * 8, 54 + y * 8, 28 + x * 8, 62 + y * 8, (x + y & 1) == 0 ? 0xFF242D3D : 0xFF303A4C);
                    int c = canvas.get(x, y);
                    if (c >>> 24 > 0) graphics.method_25294(20 + x * 8, 54 + y * 8, 28 + x * 8, 62 + y * 8, c);
                }
            }
            for (int i = 0; i <= 32; i++) {
                // Of the 33 lines, index 16 is brighter and marks the centre of the grid.
                int c = i == 16 ? 0x709CB7DF : 0x15000000;
                graphics.method_25294(20 + i * 8, 54, 21 + i * 8, 310, c);
                graphics.method_25294(20, 54 + i * 8, 276, 55 + i * 8, c);
            }
            if (mx >= 20 && mx < 276 && my >= 54 && my < 310) {
                // Truncation is safe here because the bounds check keeps both offsets
                // non-negative.
                int x = (int) (mx - 20) / 8, y = (int) (my - 54) / 8;
                DrawUtil.border(graphics, 20 + x * 8, 54 + y * 8, 8, 8, 0xFFFFFFFF);
            }
            UiFont.draw(graphics, tr("LMB: draw · RMB: erase · Alt: pick", "ЛКМ: кисть · ПКМ: ластик · Alt: цвет"), 20, 320, config.theme.mutedText);

            // Forty 4-px columns with saturation x/156, so the last column at x=156 reaches 1.
            // Each column fades from the hue colour at the top to black at the bottom.
            for (int x = 0; x < 160; x += 4) graphics.method_25296(300 + x, 54, 304 + x, 118, ColorUtil.fromHsv(hue, x / 156F, 1, 255), 0xFF000000);
            for (int x = 0; x < 112; x += 2) graphics.method_25294(468 + x, 54, 470 + x, 68, ColorUtil.fromHsv(x / 110F, 1, 1, 255));
            // The markers invert updateColor: saturation × 156 across and (1 − value) × 63 down,
            // offset by 2 to centre the 5-px box.
            DrawUtil.border(graphics, Math.round(300F + saturation * 156F) - 2, Math.round(54F + (1F - value) * 63F) - 2, 5, 5, 0xFFFFFFFF);
            DrawUtil.border(graphics, Math.round(468F + hue * 110F) - 2, 52, 5, 18, 0xFFFFFFFF);
            // The swatch is forced opaque, so a low paint alpha cannot hide the chosen colour; the
            // hex text drops alpha.
            DrawUtil.roundedRect(graphics, 468, 78, 112, 20, 5, 0xFF000000 | color());
            UiFont.draw(graphics, String.format(Locale.ROOT, "#%06X", color() & 0xFFFFFF), 468, 107, config.theme.mutedText);

            button(graphics, tr("Pen", "Кисть"), 300, 131, 64, 23, () -> eraser = false, mx, my, !eraser);
            button(graphics, tr("Eraser", "Ластик"), 372, 131, 64, 23, () -> eraser = true, mx, my, eraser);
            button(graphics, tr("Undo", "Назад"), 444, 131, 64, 23, canvas::undo, mx, my, false);
            button(graphics, tr("Redo", "Повтор"), 516, 131, 64, 23, canvas::redo, mx, my, false);
            button(graphics, tr("Mirror X", "Симм. X"), 300, 162, 84, 22, () -> mirrorX = !mirrorX, mx, my, mirrorX);
            button(graphics, tr("Mirror Y", "Симм. Y"), 398, 162, 84, 22, () -> mirrorY = !mirrorY, mx, my, mirrorY);
            button(graphics, tr("Outline", "Обводка"), 496, 162, 84, 22, () -> outline = !outline, mx, my, outline);

            slider(graphics, tr("Brush", "Кисть"), 300, 193, 128, brush, 1, 5, v -> brush = (int) v);
            slider(graphics, tr("Paint alpha", "Краска"), 452, 193, 128, alpha, 0, 255, v -> alpha = (int) v);
            slider(graphics, tr("Size", "Размер"), 300, 226, 128, size, 8, 96, v -> size = (int) v);
            slider(graphics, tr("Opacity", "Видимость"), 452, 226, 128, opacity, 0, 255, v -> opacity = (int) v);

            button(graphics, tr("Clear", "Очистить"), 300, 259, 80, 22, canvas::clear, mx, my, false);
            button(graphics, tr("Template +", "Шаблон +"), 390, 259, 90, 22, () -> canvas.plus(color()), mx, my, false);
            button(graphics, tr("Apply", "Применить"), 490, 259, 90, 22, this::apply, mx, my, true);

            graphics.method_25294(300, 284, 440, 380, 0xFF111927);
            graphics.method_25294(440, 284, 580, 380, 0xFFD9E3DB);
            // Copying only on a revision change avoids taking a snapshot every frame.
            if (previewRevision != canvas.revision()) {
                preview = canvas.snapshot();
                previewRevision = canvas.revision();
            }
            // The same preview is drawn on a dark panel and a light panel so it can be judged
            // against both.
            PixelCrosshair.draw(graphics, preview, 370F, 332F, size, opacity, outline);
            PixelCrosshair.draw(graphics, preview, 510F, 332F, size, opacity, outline);
            UiFont.draw(graphics, DrawUtil.ellipsize(note.isBlank() ? tr("Preview · Ctrl+Z / Ctrl+Y", "Предпросмотр · Ctrl+Z / Ctrl+Y") : note, 280), 300, 385, config.theme.mutedText);
        } finally {
            matrices.popMatrix();
        }
    }

    private void button(class_332 graphics, String label, int x, int y, int w, int h, Runnable action, double mx, double my, boolean selected) {
        // Wraps the Runnable so that it ignores the click fraction. The fill alpha is 105 when
        // selected, 65 when hovered and 24 otherwise.
        Hit hit = new Hit(x, y, w, h, v -> action.run());
        hits.add(hit);
        DrawUtil.roundedRect(graphics, x, y, w, h, 6, ColorUtil.withAlpha(config.theme.primary, selected ? 105 : hit.contains(mx, my) ? 65 : 24));
        UiFont.centered(graphics, DrawUtil.ellipsize(label, w - 10), x + w / 2, y + (h - 9) / 2, config.theme.text);
    }

    private void slider(class_332 graphics, String label, int x, int y, int w, int value, int min, int max, DoubleConsumer change) {
        UiFont.draw(graphics, label + " · " + value, x, y, config.theme.mutedText);
        DrawUtil.roundedRect(graphics, x, y + 15, w, 4, 2, 0xFF303B50);
        // For example, brush 3 on 1..5 gives progress 0.5, so the fill is 64 of 128 px. The fill
        // is at least 1 px wide.
        float progress = (float) (value - min) / (max - min);
        DrawUtil.roundedRect(graphics, x, y + 15, Math.max(1, Math.round(w * progress)), 4, 2, config.theme.primary);
        DrawUtil.filledCircle(graphics, x + Math.round(w * progress), y + 17, 3, config.theme.text);
        // The 25-px height covers both the label and the track. The fraction is clamped to 0..1
        // and rounded: 0.3 on 0..255 gives round(76.5) = 77.
        hits.add(new Hit(x, y, w, 25, v -> change.accept(Math.round(min + Math.clamp(v, 0D, 1D) * (max - min)))));
    }

    private void paint(double x, double y, boolean first) {
        // Flooring happens before clamping, so a drag outside the grid pins to the edge cell:
        // x=300 gives 35, which clamps to 31.
        int px = Math.clamp((int) Math.floor((x - 20) / 8), 0, 31);
        int py = Math.clamp((int) Math.floor((y - 54) / 8), 0, 31);
        // A first call sets the previous cell to the current one, so the first segment is a single
        // point. It also opens the canvas stroke that release closes.
        if (first) {
            lastX = px;
            lastY = py;
            canvas.begin();
        }
        // Colour 0 erases, whether the eraser tool is active or the stroke was started with the
        // right button.
        canvas.line(lastX, lastY, px, py, eraser || rightErase ? 0 : color(), brush, mirrorX, mirrorY);
        // Remembering the endpoint lets the next drag event draw a connected line, even when the
        // mouse skips several cells between events.
        lastX = px;
        lastY = py;
    }

    private void updateColor(double x, double y) {
        if (drag == 1) {
            // Inverts the marker mapping: y = 85.5 gives 31.5/63 = 0.5, so value becomes 0.5.
            saturation = (float) Math.clamp((x - 300D) / 156D, 0D, 1D);
            value = 1F - (float) Math.clamp((y - 54D) / 63D, 0D, 1D);
        }
        if (drag == 2) hue = (float) Math.clamp((x - 468D) / 110D, 0D, 1D);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = localX(click.comp_4798()), y = localY(click.comp_4799());
        // Only the left (0) or right (1) button acts on the grid.
        if (x >= 20 && x < 276 && y >= 54 && y < 310 && (click.method_74245() == 0 || click.method_74245() == 1)) {
            // Holding either Alt key picks the colour under the cursor instead of painting
            if (class_3675.method_15987(field_22787.method_22683(), GLFW.GLFW_KEY_LEFT_ALT)
                    || class_3675.method_15987(field_22787.method_22683(), GLFW.GLFW_KEY_RIGHT_ALT)) {
                int c = canvas.get((int) (x - 20) / 8, (int) (y - 54) / 8);
                // RGBtoHSB returns hue, saturation and brightness in 0..1, which matches the
                // fields directly. Picking a transparent pixel sets alpha to 0.
                float[] hsv = Color.RGBtoHSB(c >> 16 & 255, c >> 8 & 255, c & 255, null);
                hue = hsv[0];
                saturation = hsv[1];
                value = hsv[2];
                alpha = c >>> 24;
                eraser = false;
            } else {
                painting = true;
                rightErase = click.method_74245() == 1;
                paint(x, y, true);
            }
            return true;
        }
        // Only the left button reaches the colour fields and controls.
        if (click.method_74245() == 0) {
            // The square accepts presses up to x=460, but updateColor divides by 156, so presses
            // beyond 456 clamp saturation to 1.
            if (x >= 300 && x < 460 && y >= 54 && y < 118) drag = 1;
            else if (x >= 468 && x < 580 && y >= 54 && y < 68) drag = 2;
            if (drag > 0) {
                updateColor(x, y);
                return true;
            }
            // Uses the hits from the most recent frame and remembers the match so that dragging
            // can keep adjusting it.
            for (Hit hit : hits) {
                if (hit.contains(x, y)) {
                    slider = hit;
                    hit.action.accept((x - hit.x) / hit.w);
                    return true;
                }
            }
        }
        // Returns true for every click, so none fall through to the base screen.
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        double x = localX(click.comp_4798()), y = localY(click.comp_4799());
        // Painting takes priority over colour dragging, which takes priority over slider dragging.
        if (painting) paint(x, y, false);
        else if (drag > 0) updateColor(x, y);
        else if (slider != null && slider.h == 25) slider.action.accept((x - slider.x) / slider.w);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Release closes any stroke and clears all drag state.
        canvas.end();
        painting = false;
        drag = -1;
        slider = null;
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Ctrl+Z undoes, Ctrl+Shift+Z and Ctrl+Y redo, and Ctrl+S applies. All other keys go to
        // the base screen.
        if ((input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0) {
            if (input.comp_4795() == GLFW.GLFW_KEY_Z) {
                if ((input.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0) canvas.redo();
                else canvas.undo();
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_Y) {
                canvas.redo();
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_S) {
                apply();
                return true;
            }
        }
        return super.method_25404(input);
    }

    private void apply() {
        // Closing the stroke first makes an in-progress stroke part of the snapshot.
        canvas.end();
        if (canvas.empty()) {
            note = tr("Draw at least one visible pixel", "Нарисуй хотя бы один видимый пиксель");
            return;
        }
        // Refuses to write if the config object or its crosshair section has been replaced since
        // the editor opened, because edits would land in an object no longer in use.
        if (config != ZaltaRelClient.config() || settings != config.crosshair) {
            note = tr("Profile changed; reopen the editor", "Профиль изменился; открой редактор заново");
            return;
        }
        // Keeps every field that is about to change, so a failed save can restore it.
        int[] old = settings.drawnPixels;
        var oldStyle = settings.style;
        boolean image = settings.useCustomImage, enabled = config.customCrosshair.enabled, hidden = config.customCrosshair.hideVanilla;
        int oldSize = settings.drawnSize, oldOpacity = settings.drawnOpacity;
        boolean oldOutline = settings.outline;
        settings.drawnPixels = canvas.snapshot();
        settings.drawnSize = size;
        settings.drawnOpacity = opacity;
        settings.outline = outline;
        // Switches the active crosshair to the drawn style, turns off the custom image and hides
        // the vanilla crosshair.
        settings.style = BubblesConfig.Crosshair.Style.DRAWN;
        settings.useCustomImage = false;
        config.customCrosshair.enabled = true;
        config.customCrosshair.hideVanilla = true;
        // Closes only on a successful save. Otherwise all eight fields are restored, and the
        // canvas keeps the draft.
        if (ZaltaRelClient.saveConfig()) method_25419();
        else {
            settings.drawnPixels = old;
            settings.style = oldStyle;
            settings.useCustomImage = image;
            settings.drawnSize = oldSize;
            settings.drawnOpacity = oldOpacity;
            settings.outline = oldOutline;
            config.customCrosshair.enabled = enabled;
            config.customCrosshair.hideVanilla = hidden;
            note = tr("Could not save; your draft is still here", "Не удалось сохранить; рисунок остался в редакторе");
        }
    }

    @Override
    public void method_25419() {
        // Closes any open stroke before returning to the parent screen.
        canvas.end();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        // Ends any stroke and resets the interaction state, so nothing stays half-finished if the
        // screen goes away mid-drag.
        canvas.end();
        painting = false;
        slider = null;
        drag = -1;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
