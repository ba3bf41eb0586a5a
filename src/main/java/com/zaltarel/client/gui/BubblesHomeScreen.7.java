package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.BlockVideoImport;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {

    private final List<HitBox> hits = new ArrayList<>();
    private final Map<String, Float> hover = new HashMap<>();
    private final ToggleAnimations toggleAnimations = new ToggleAnimations();
    private final SmoothScroll moduleMotion = new SmoothScroll();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private String moduleMotionPage = "";
    private String settingsMotionPage = "";
    private Tab tab = Tab.MAIN;
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private boolean auroraSettings;
    private boolean advancedMain;
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    private int moduleScroll;
    private int settingsScroll;
    private boolean clipping;
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;
    private String searchDraft = "";
    private long openedAt;

    // Files dropped onto the screen are imported into the currently selected feature.
    @Override
    public void method_29638(List<Path> paths) {
        // Only the first dropped path is used. Other features, or an empty drop, fall through to
        // the default handling.
        if (!paths.isEmpty() && (selectedFeature == VisualFeature.HIT_PARTICLES || selectedFeature == VisualFeature.CRITICAL_HIT_EFFECT)) {
            String name = paths.getFirst().getFileName().toString().toLowerCase(Locale.ROOT);
            // The match is on the lowercased name. These extensions go to the video importer and
            // every other file goes to the image importer.
            if (name.matches(".*\\.(mp4|mov|mkv|webm|avi|gif)")) {
                BlockVideoImport.importParticles(paths.getFirst(), ZaltaRelClient.config());
            } else {
                ParticleImageImport.importFile(paths.getFirst(), ZaltaRelClient.config());
            }
        } else if (selectedFeature == VisualFeature.TOTEM_POP && !paths.isEmpty()) {
            CustomTotemSound.importFile(paths.getFirst(), ZaltaRelClient.config());
        } else if (selectedFeature == VisualFeature.CUSTOM_HIT_SOUND && !paths.isEmpty()) {
            CustomHitSound.importFile(paths.getFirst(), ZaltaRelClient.config());
        } else {
            super.method_29638(paths);
        }
    }

    private int renderAuroraControls(class_332 context, BubblesConfig config, int x, int cy, int width,
                                     int mouseX, int mouseY) {
        // Switching aurora on also enables the custom sky, but switching it off leaves the sky
        // enabled. The toggle shows on only when both are set.
        toggle(context, BubblesText.text(config, "Aurora", "Аврора"), config.customSky.enabled && config.sky.aurora, x, cy, width, value -> {
            config.sky.aurora = value;
            if (value) {
                config.customSky.enabled = true;
            }
        }, config, mouseX, mouseY, 0);
        // The row gaps (30 after a toggle, 34 or 36 after a slider) must match the height each
        // control draws, or rows overlap.
        cy += 30;
        toggle(context, BubblesText.text(config, "Visible during day", "Показывать днём"), config.sky.auroraDuringDay, x, cy, width, value -> config.sky.auroraDuringDay = value, config, mouseX, mouseY, 0);
        cy += 34;
        sliderInt(context, BubblesText.text(config, "Brightness", "Яркость"), x, cy, width, () -> config.sky.auroraOpacity, value -> config.sky.auroraOpacity = value, 0, 255, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width, () -> config.sky.auroraSpeed, value -> config.sky.auroraSpeed = value, 0, 40, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Altitude", "Высота"), x, cy, width, () -> config.sky.auroraHeight, value -> config.sky.auroraHeight = value, 15, 75, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Spread", "Ширина лент"), x, cy, width, () -> config.sky.auroraSpread, value -> config.sky.auroraSpread = value, 40, 150, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Direction", "Направление"), x, cy, width, () -> config.sky.auroraDirection, value -> config.sky.auroraDirection = value, -180, 180, config, mouseX, mouseY);
        cy += 36;
        // colorShortcut returns the y below the row it drew.
        cy = colorShortcut(context, config, ColorBinding.AURORA_A, x, cy, width, mouseX, mouseY);
        cy = colorShortcut(context, config, ColorBinding.AURORA_B, x, cy, width, mouseX, mouseY);
        return cy;
    }

    private void toggle(class_332 context, String label, boolean value, int x, int y, int width,
                        BoolConsumer consumer, BubblesConfig config, int mouseX, int mouseY, int order) {
        int ay = animateY(y, order);
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 48)), x, ay + 7, config.theme.mutedText);
        // The key holds the tab, feature, aurora flag and label, so each page keeps its own toggle
        // animation. Renaming a label restarts its animation.
        miniToggle(context, "setting-toggle-" + tab + "-" + selectedFeature.id() + "-" + auroraSettings + "-" + label, value, x + width - 38, ay + 5, consumer, config, mouseX, mouseY);
    }

    private void miniToggle(class_332 context, String key, boolean value, int x, int y,
                            BoolConsumer consumer, BubblesConfig config, int mouseX, int mouseY) {
        float t = toggleAnimations.sample(key, value, config.general.smoothUi, AnimationClock.delta());
        DrawUtil.roundedRect(context, x, y, 31, 16, 8, ColorUtil.lerp(0xFF353B48, config.theme.primary, t));
        // The knob travels 15 px, from x + 8 to x + 23 inside the 31 px track.
        int knobX = x + 8 + Math.round(15.0F * t);
        DrawUtil.filledCircle(context, knobX, y + 8, 5, 0xFFF3F5FA);
        // The click writes the opposite of the value captured when this frame was drawn.
        hit(key, x, y, 31, 16, (mx, my) -> consumer.accept(!value), null);
    }

    private void sliderInt(class_332 context, String label, int x, int y, int width,
                           IntSupplier getter, IntConsumer setter, int min, int max, BubblesConfig config, int mouseX, int mouseY) {
        // The value is clamped only for drawing. The config keeps its stored value until the
        // slider is dragged or clicked.
        int value = clamp(getter.getAsInt(), min, max);
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 56)), x, y, config.theme.mutedText);
        UiFont.right(context, String.valueOf(value), x + width, y, config.theme.text);
        int trackY = y + 17;
        DrawUtil.roundedRect(context, x, trackY, width, 5, 3, ColorUtil.withAlpha(config.theme.panelStrong, 180));
        // Math.max(1, ...) avoids dividing by zero when min equals max. For example, value 40 in
        // 15..75 gives (40 - 15) / 60 ≈ 0.42.
        float progress = (float) (value - min) / Math.max(1, max - min);
        // The fill is at least 5 px wide, so the track still shows a cap at the minimum.
        DrawUtil.roundedRect(context, x, trackY, Math.max(5, Math.round(width * progress)), 5, 3, config.theme.primary);
        int knob = x + Math.round(width * progress);
        DrawUtil.filledCircle(context, knob, trackY + 2, 5, config.theme.secondary);
        DragAction drag = (mx, my) -> {
            // Maps the mouse x across the track to a value, with clamp01 pinning drags past either
            // end to min or max. For example, width 200, mx = x + 50 and range -180..180 give t =
            // 0.25 and value -180 + round(0.25 * 360) = -90.
            float t = ((float) mx - x) / Math.max(1, width);
            setter.accept(min + Math.round(ColorUtil.clamp01(t) * (max - min)));
        };
        // The hit area reaches 3 px past each end and 6 px above the track, so grabbing the knob
        // at either end still registers.
        hit("slider-" + label + "-" + x + "-" + y, x - 3, trackY - 6, width + 6, 17, (mx, my) -> drag.drag(mx, my), drag);
    }

    private void sliderFloat(class_332 context, String label, int x, int y, int width,
                             FloatSupplier getter, FloatConsumer setter, float min, float max, BubblesConfig config, int mouseX, int mouseY) {
        float value = Math.max(min, Math.min(max, getter.get()));
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 64)), x, y, config.theme.mutedText);
        UiFont.right(context, String.format(Locale.ROOT, "%.2f", value), x + width, y, config.theme.text);
        int trackY = y + 17;
        DrawUtil.roundedRect(context, x, trackY, width, 5, 3, ColorUtil.withAlpha(config.theme.panelStrong, 180));
        // Float ranges use a 0.001 floor to avoid dividing by zero.
        float progress = (value - min) / Math.max(0.001F, max - min);
        DrawUtil.roundedRect(context, x, trackY, Math.max(5, Math.round(width * progress)), 5, 3, config.theme.primary);
        int knob = x + Math.round(width * progress);
        DrawUtil.filledCircle(context, knob, trackY + 2, 5, config.theme.secondary);
        DragAction drag = (mx, my) -> {
            float t = ((float) mx - x) / Math.max(1, width);
            setter.accept(min + ColorUtil.clamp01(t) * (max - min));
        };
        hit("slider-" + label + "-" + x + "-" + y, x - 3, trackY - 6, width + 6, 17, (mx, my) -> drag.drag(mx, my), drag);
    }

    private int wrap(class_332 context, String text, int x, int y, int width, int color) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        int cy = y;
        int lines = 0;
        for (String word : words) {
            String next = line.length() == 0 ? word : line + " " + word;
            // A word wider than the width on its own still gets its own line rather than being
            // split.
            if (UiFont.width(next) > width && line.length() > 0) {
                UiFont.shadow(context, line.toString(), x, cy, color);
                line = new StringBuilder(word);
                cy += 12;
                lines++;
            } else {
                line = new StringBuilder(next);
            }
        }
        if (line.length() > 0) {
            UiFont.shadow(context, line.toString(), x, cy, color);
            lines++;
        }
        // Returns the height used, 12 px per line and never less than 12, even for empty text.
        return Math.max(12, lines * 12);
    }

    private void renderScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll,
                                 BubblesConfig config) {
        if (maxScroll <= 0 || height <= 20) {
            return;
        }
        DrawUtil.roundedRect(context, x, y, 2, height, 1, ColorUtil.withAlpha(config.theme.panelStrong, 160));
        // Thumb height is the visible share of the track, at least 18 px. For example, height 200
        // and maxScroll 300 give 200 * 200 / 500 = 80 px.
        int thumbH = Math.max(18, height * height / (height + maxScroll));
        // The thumb moves over height - thumbH pixels, in proportion to scroll / maxScroll. The
        // earlier return guarantees maxScroll is positive here.
        int thumbY = y + Math.round((float) (height - thumbH) * ((float) scroll / (float) maxScroll));
        DrawUtil.roundedRect(context, x - 1, thumbY, 4, thumbH, 2, ColorUtil.withAlpha(config.theme.primary, 150));
    }

    /**
     * Clip state is a single rectangle, not a stack. A second pushClip replaces the bounds used by
     * hit.
     */
    private void pushClip(class_332 context, int x, int y, int width, int height) {
        clipping = true;
        clipX = x;
        clipY = y;
        clipW = width;
        clipH = height;
        context.method_44379(x, y, x + width, y + height);
    }

    private void popClip(class_332 context) {
        // Clearing the flag here means hit boxes registered after this are no longer cut.
        context.method_44380();
        clipping = false;
    }

    // While clipping, hit boxes are cut to the clip area and dropped if nothing is left.
    private void hit(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        if (clipping) {
            int nx = Math.max(x, clipX);
            int ny = Math.max(y, clipY);
            int nr = Math.min(x + width, clipX + clipW);
            int nb = Math.min(y + height, clipY + clipH);
            // A box fully outside the clip rectangle is dropped, so hidden rows cannot be clicked.
            if (nr <= nx || nb <= ny) {
                return;
            }
            hits.add(new HitBox(key, nx, ny, nr - nx, nb - ny, click, drag));
        } else {
            hits.add(new HitBox(key, x, y, width, height, click, drag));
        }
    }

    private float hover(String key, boolean active) {
        float current = hover.getOrDefault(key, 0.0F);
        float target = active ? 1.0F : 0.0F;
        current = ZaltaRelClient.config().general.smoothUi ? AnimationClock.smooth(current, target, 10.0F) : target;
        // Within 0.01 of the target the value snaps to it, so the easing settles instead of
        // creeping forever.
        if (Math.abs(target - current) < 0.01F) {
            current = target;
        }
        // The map is cleared once it grows past 512 keys to bound its size. Every hover fade then
        // restarts from 0.
        if (hover.size() > 512) {
            hover.clear();
        }
        hover.put(key, current);
        return current;
    }

    private void updateScrollMotion(BubblesConfig config) {
        // When the list or details page key changes, the motion snaps to the current scroll, so
        // switching pages never animates from the old page's offset.
        String list = tab + "/" + searchDraft;
        String details = tab + "/" + selectedFeature + "/" + auroraSettings + "/" + selectedColor + "/" + advancedMain;
        if (!list.equals(moduleMotionPage)) {
            moduleMotion.snap(moduleScroll);
            moduleMotionPage = list;
        }
        if (!details.equals(settingsMotionPage)) {
            settingsMotion.snap(settingsScroll);
            settingsMotionPage = details;
        }
        float dt = AnimationClock.delta();
        moduleMotion.update(moduleScroll, config.general.smoothUi, dt);
        settingsMotion.update(settingsScroll, config.general.smoothUi, dt);
    }

    private int moduleOffset() {
        return moduleMotion.offset();
    }

    private int settingsOffset() {
        return settingsMotion.offset();
    }

    private float appear() {
        if (!ZaltaRelClient.config().general.smoothUi) {
            return 1.0F;
        }
        return ease((System.currentTimeMillis() - openedAt) / 360.0F);
    }

    private int animateY(int y, int order) {
        if (!ZaltaRelClient.config().general.smoothUi) {
            return y;
        }
        // Rows start 22 px low and rise to place over 220 ms. At 110 ms, ease(0.5) = 0.875 and the
        // offset is round(0.125 * 22) = 3 px.
        float raw = (System.currentTimeMillis() - openedAt) / 220.0F;
        float t = ease(raw);
        return y + Math.round((1.0F - t) * 22.0F);
    }

    // Cubic ease-out.
    private static float ease(float raw) {
        float t = ColorUtil.clamp01(raw);
        // For example, raw 0.5 gives 1 - 0.5³ = 0.875. Input outside 0..1 is clamped first.
        return 1.0F - (float) Math.pow(1.0F - t, 3.0D);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The box is half-open, so the right and bottom edges belong to the next box.
        return mouseX >= (double) x && mouseY >= (double) y && mouseX < (double) (x + width) && mouseY < (double) (y + height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private String trimEnd(String value, int maxWidth) {
        if (UiFont.width(value) <= maxWidth) {
            return value;
        }
        // When not even "..." fits, an empty string is returned.
        if (maxWidth < UiFont.width("...")) {
            return "";
        }
        String trimmed = value;
        // Characters are dropped one at a time until the text plus "..." fits.
        while (!trimmed.isEmpty() && UiFont.width(trimmed + "...") > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + "...";
    }

    private static String hex(int color) {
        // Alpha is dropped, so the result is always # followed by six hex digits.
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    private static int configGlow(int color) {
        // Moves the color 42% of the way toward opaque white.
        return ColorUtil.lerp(color, 0xFFFFFFFF, 0.42F);
    }

    private String qualityLabel(BubblesConfig config) {
        return switch (config.general.quality) {
            case LOW_END -> BubblesText.text(config, "Weak PC", "Слабый ПК");
            case PERFORMANCE -> BubblesText.text(config, "Performance", "Производительность");
            case BALANCED -> BubblesText.text(config, "Balanced", "Баланс");
            case CINEMATIC -> BubblesText.text(config, "Cinematic", "Кино");
        };
    }

    private String languageLabel(BubblesConfig config) {
        return config.general.language == BubblesConfig.General.Language.RUSSIAN ? "Русский" : "English";
    }

    private String skyMode(BubblesConfig config) {
        return switch (config.sky.mode) {
            case REAL_TIME -> BubblesText.text(config, "Real", "Реальное");
            case FIXED -> BubblesText.text(config, "Fixed", "Фикс");
            case ANIMATED -> BubblesText.text(config, "Animated", "Аним");
        };
    }

    private String skyPresetLabel(BubblesConfig config) {
        int time = config.sky.fixedTime;
        // The night range is tested first. Times in the gaps (8501–11499, 14001–16999,
        // 19501–22499) show the raw number.
        if (time >= 17000 && time <= 19500) {
            return BubblesText.text(config, "Night", "Ночь");
        }
        if (time >= 22500 || time <= 500) {
            return BubblesText.text(config, "Dawn", "Рассвет");
        }
        if (time <= 3000) {
            return BubblesText.text(config, "Morning", "Утро");
        }
        if (time <= 8500) {
            return BubblesText.text(config, "Day", "День");
        }
        if (time >= 11500 && time <= 14000) {
            return BubblesText.text(config, "Sunset", "Закат");
        }
        return String.valueOf(time);
    }

    // Cycles the fixed sky time: dawn -> morning -> day -> sunset -> night -> dawn.
    private void nextSkyPreset(BubblesConfig config) {
        // Choosing a preset always switches the sky to fixed time.
        config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
        int time = config.sky.fixedTime;
        if (time >= 17000 && time <= 19500) {
            config.sky.fixedTime = 23000;
        } else if (time >= 22500 || time <= 500) {
            config.sky.fixedTime = 1000;
        } else if (time <= 3000) {
            config.sky.fixedTime = 6000;
        } else if (time <= 8500) {
            config.sky.fixedTime = 12500;
        } else {
            config.sky.fixedTime = 18000;
        }
    }

    private interface ClickAction {
        void click(double mouseX, double mouseY);
    }

    private interface DragAction {
        void drag(double mouseX, double mouseY);
    }

    private interface BoolConsumer {
        void accept(boolean value);
    }

    private interface FloatSupplier {
        float get();
    }

    private interface FloatConsumer {
        void accept(float value);
    }

    private record HitBox(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        boolean contains(double mouseX, double mouseY) {
            return BubblesHomeScreen.inside(mouseX, mouseY, x, y, width, height);
        }
    }
}
