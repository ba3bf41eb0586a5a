package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.VisualBenchmark;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

public class BubblesHomeScreen extends class_437 {
    /**
     * Packed ARGB swatch colours. The array length sets how many grid rows the editor needs.
     */
    private static final int[] PALETTE = {
        -11141121, -12396801, -13779969, -8626945, -4166401, -41557,
        -41613, -30147, -11930, -7607702, -13174858, -1,
        -1510913, -3549208, -7692104, -13418155, -15656921, -16777216
    };

    private final Map<String, Float> hover = new HashMap<>();
    private final SmoothScroll moduleMotion = new SmoothScroll();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    private int moduleScroll;
    private int settingsScroll;
    private int maxModuleScroll;
    private int maxSettingsScroll;
    private int moduleClipX, moduleClipY, moduleClipW, moduleClipH;
    private int detailsClipX, detailsClipY, detailsClipW, detailsClipH;
    private String profileDraft = "default";
    private boolean editingProfile;
    private String status = "";

    private void renderColors(class_332 context, BubblesConfig config,
                              int x, int y, int width, int height, int mouseX, int mouseY) {
        int listX = x + 12; int topY = y + 12;
        // Below 390 px the list and editor stack vertically instead of sitting side by side.
        boolean compact = width < 390;
        // In wide mode the list takes 44% of the width, held between 150 and 252 px.
        int listW = compact ? width - 24 : Math.min(252, Math.max(150, width * 44 / 100));
        int listH = compact ? Math.max(64, Math.min(96, height / 2 - 10)) : height - 24;
        int editorX = compact ? listX : listX + listW + 14;
        int editorY = compact ? topY + listH + 10 : topY;
        int editorW = compact ? listW : x + width - editorX - 12;
        int editorH = compact ? Math.max(58, y + height - editorY - 12) : listH;

        // The crosshair preview takes the top 80 px of the editor only when the editor is taller
        // than 150 px. The editor is moved down before the clip fields below are set, so the
        // details region excludes the preview.
        if (selectedColor.name().startsWith("CROSSHAIR") && editorH > 150) {
            crosshairPreview(context, config, editorX, editorY, editorW);
            editorY += 80; editorH -= 80;
        }

        moduleClipX = listX; moduleClipY = topY; moduleClipW = listW; moduleClipH = listH;
        detailsClipX = editorX; detailsClipY = editorY; detailsClipW = editorW; detailsClipH = editorH;

        glass(context, listX, topY, listW, listH, 12, ColorUtil.withAlpha(config.theme.panel, 118), config.theme.primary);
        glass(context, editorX, editorY, editorW, editorH, 12, ColorUtil.withAlpha(config.theme.panel, 118), config.theme.secondary);

        pushClip(context, listX, topY, listW, listH);
        int y0 = topY + 12 - moduleOffset();
        section(context, config, listX + 12, y0, BubblesText.text(config, "Colors", "\u0426\u0432\u0435\u0442\u0430"));
        y0 += 22;
        for (ColorBinding binding : ColorBinding.values()) {
            // Only rows that touch the visible band are drawn. The 24 px margin keeps a row that
            // is partly above the top edge.
            if (y0 > topY - 24 && y0 < topY + listH) colorRow(context, config, binding, listX + 12, y0, listW - 24, mouseX, mouseY);
            y0 += 25;
        }
        // Each row is 25 px, and the heading adds 34 (12 top inset plus 22 for the section).
        // Scroll range is content height minus visible height, never below 0.
        maxModuleScroll = Math.max(0, ColorBinding.values().length * 25 + 34 - listH);
        moduleScroll = clamp(moduleScroll, 0, maxModuleScroll); moduleMotion.limit(maxModuleScroll);
        popClip(context);
        renderScrollbar(context, listX + listW - 5, topY + 8, listH - 16, moduleOffset(), maxModuleScroll, config);

        pushClip(context, editorX, editorY, editorW, editorH);
        int sy = editorY + 12 - settingsOffset();
        section(context, config, editorX + 12, sy, selectedColor.title(config)); sy += 28;
        // Columns are clamped to 3..6. An editor 200 px wide gives (200 - 24) / 28 = 6.
        int swatch = 22, gap = 6, columns = Math.max(3, Math.min(6, (editorW - 24) / (swatch + gap)));
        for (int i = 0; i < PALETTE.length; i++) {
            int px = editorX + 12 + (i % columns) * (swatch + gap);
            int py = sy + (i / columns) * (swatch + gap);
            int color = PALETTE[i];
            DrawUtil.roundedRect(context, px, py, swatch, swatch, 6, color);
            // A swatch replaces only the RGB. The selected colour's current alpha is kept, so
            // picking a swatch never changes opacity.
            hit("pal-" + i, px, py, swatch, swatch, (clickX, clickY) -> selectedColor.set(config, ColorUtil.withAlpha(color, ColorUtil.alpha(selectedColor.get(config)))), null);
        }
        // Ceiling division gives the row count. 18 swatches in 6 columns make 3 rows, adding 3 *
        // 28 + 12 = 96 px.
        sy += ((PALETTE.length + columns - 1) / columns) * (swatch + gap) + 12;
        // FOG gets three sliders, R, G and B, and no opacity slider, so its alpha is only kept
        // from its current value.
        for (int i = 0; i < (selectedColor == ColorBinding.FOG ? 3 : 4); i++) {
            int shift = new int[]{16, 8, 0, 24}[i];
            String label = new String[]{"R", "G", "B", BubblesText.text(config, "Opacity", "\u041d\u0435\u043f\u0440\u043e\u0437\u0440\u0430\u0447\u043d\u043e\u0441\u0442\u044c")}[i];
            // The setter clears the 8 bits at shift, then ORs the new value in. For example,
            // 0xFF112233 with G set to 0x80 gives 0xFF118033. The getter uses >>>, so the alpha
            // channel (shift 24) still reads as 0..255.
            sliderInt(context, label, editorX + 12, sy, editorW - 24, () -> selectedColor.get(config) >>> shift & 255, value -> selectedColor.set(config, (selectedColor.get(config) & ~(255 << shift)) | value << shift), 0, 255, config, mouseX, mouseY); sy += 36;
        }
        // Adding settingsOffset() back cancels the scroll shift, so this measures unscrolled
        // content height.
        maxSettingsScroll = Math.max(0, sy + settingsOffset() - editorY - editorH + 10);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll); settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, editorX + editorW - 5, editorY + 8, editorH - 16, settingsOffset(), maxSettingsScroll, config);
    }

    private void renderInfo(class_332 context, BubblesConfig config,
                            int x, int y, int width, int height, int mouseX, int mouseY) {
        // This tab has no module list: the module clip size is zeroed and the whole area becomes
        // the details region.
        moduleClipW = 0; moduleClipH = 0; detailsClipX = x; detailsClipY = y; detailsClipW = width; detailsClipH = height;
        pushClip(context, x, y, width, height);
        int left = x + 16, contentW = width - 32;
        int innerY = y + 16 - settingsOffset();

        textInput(context, config, left, innerY, contentW, 28, BubblesText.text(config, "Profile name", "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043f\u0440\u043e\u0444\u0438\u043b\u044f"), profileDraft, editingProfile,
            () -> editingProfile = true, mouseX, mouseY);
        innerY += 38;
        button(context, BubblesText.text(config, "Save profile", "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c"), left, innerY, contentW, 28, () -> {
            // The live config is pushed into the config manager before export, so the profile
            // holds current values. Only RuntimeException is caught; it is logged and reported
            // through status.
            try { ZaltaRelClient.cancelDiagnostics(); ZaltaRelClient.configManager().set(ZaltaRelClient.config()); ZaltaRelClient.configManager().exportProfile(profileDraft); status = BubblesText.text(config, "Profile saved", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d"); }
            catch (RuntimeException exception) { LoggerFactory.getLogger("ZaltaRel/Config").error("Profile export failed", exception); status = BubblesText.text(config, "Save failed \u2014 see latest.log", "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u2014 \u0441\u043c. latest.log"); }
        }, config, mouseX, mouseY, 0);
        innerY += 36;
        button(context, BubblesText.text(config, "Load profile", "\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c"), left, innerY, contentW, 28, () -> {
            // reloadConfig runs only when loadProfile returns true; otherwise only the status text
            // changes.
            if (ZaltaRelClient.configManager().loadProfile(profileDraft)) { ZaltaRelClient.reloadConfig(); status = BubblesText.text(config, "Profile loaded", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d"); }
            else { status = BubblesText.text(config, "Profile not found", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d"); }
        }, config, mouseX, mouseY, 0);
        innerY += 40;

        button(context, BubblesText.text(config, "Open assets folder", "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043f\u043a\u0443 PNG"), left, innerY, contentW, 28,
            () -> class_156.method_668().method_60932(ZaltaRelClient.configManager().getAssetsDir()), config, mouseX, mouseY, 0);
        innerY += 36;
        button(context, BubblesText.text(config, "Reload PNG", "\u041f\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c PNG"), left, innerY, contentW, 28, AssetTextureManager::reloadAll, config, mouseX, mouseY, 0);
        innerY += 40;

        button(context, BubblesText.text(config, "Advanced settings", "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"), left, innerY, contentW, 28,
            () -> field_22787.method_1507(BubblesConfigScreen.create(this)), config, mouseX, mouseY, 0);
        innerY += 36;
        button(context, BubblesText.text(config, "Measure FPS", "\u0417\u0430\u043c\u0435\u0440\u0438\u0442\u044c FPS"), left, innerY, contentW, 28, () -> { method_25419(); VisualBenchmark.start(); }, config, mouseX, mouseY, 0);
        innerY += 40;
        maxSettingsScroll = Math.max(0, innerY + settingsOffset() - y - height + 12);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    private void renderLayout(class_332 context, BubblesConfig config,
                              int x, int y, int width, int height, int mouseX, int mouseY) {
        moduleClipX = 0; moduleClipY = 0; moduleClipW = 0; moduleClipH = 0;
        detailsClipX = x; detailsClipY = y; detailsClipW = width; detailsClipH = height;
        int padding = 14;
        int previewX = x + padding;
        int previewY = y + 42;
        int previewW = width - padding * 2;
        int previewH = Math.max(110, height - 74);
        section(context, config, previewX, y + 14, BubblesText.text(config, "HUD Layout", "\u041f\u043e\u0437\u0438\u0446\u0438\u0438 HUD"));
        UiFont.shadow(context, BubblesText.text(config, "Drag widgets inside the preview", "\u041f\u0435\u0440\u0435\u0442\u0430\u0441\u043a\u0438\u0432\u0430\u0439 \u0432\u0438\u0434\u0436\u0435\u0442\u044b \u0432\u043d\u0443\u0442\u0440\u0438 \u043f\u0440\u0435\u0432\u044c\u044e"), previewX + 118, y + 15, config.theme.mutedText);
        glass(context, previewX, previewY, previewW, previewH, 12, ColorUtil.withAlpha(config.theme.panel, 120), config.theme.primary);
        // The sky gradient fills the top 46% of the preview; the ground gradient fills the rest.
        int horizon = previewY + Math.round(previewH * .46F);
        context.method_25296(previewX + 8, previewY + 8, previewX + previewW - 8, horizon, ColorUtil.withAlpha(config.sky.topColor, 120), ColorUtil.withAlpha(config.sky.horizonColor, 82));
        context.method_25296(previewX + 8, horizon, previewX + previewW - 8, previewY + previewH - 8, ColorUtil.withAlpha(-14996958, 72), ColorUtil.withAlpha(-15788246, 120));
        // These scale screen coordinates into the preview. Math.max(1, ...) prevents division by
        // zero. A 400 px preview of an 854 px screen gives about 0.47.
        float sx = previewW / (float) Math.max(1, field_22789), sy = previewH / (float) Math.max(1, field_22790);
        int rendered = 0;
        for (VisualFeature feature : VisualFeature.values()) {
            if (!hasHudPosition(feature)) continue;
            BubblesConfig.ModuleSetting setting = config.module(feature);
            int[] size = hudBoxSize(feature);
            // A negative stored position means unset, so the default HUD position is used.
            int mx = setting.x >= 0 ? setting.x : defaultHudX(feature, field_22789, size[0]);
            int my = setting.y >= 0 ? setting.y : defaultHudY(feature, field_22790, size[1]);
            int bx = previewX + Math.round(mx * sx), by = previewY + Math.round(my * sy);
            // Boxes are at least 34x16 so small widgets stay readable and clickable in the
            // preview.
            int bw = Math.max(34, Math.round(size[0] * sx)), bh = Math.max(16, Math.round(size[1] * sy));
            // Boxes are kept 7 px inside the preview edges.
            bx = clamp(bx, previewX + 7, previewX + previewW - bw - 7); by = clamp(by, previewY + 7, previewY + previewH - bh - 7);
            boolean selected = selectedFeature == feature, over = inside(mouseX, mouseY, bx, by, bw, bh);
            float h = hover("layout-" + feature.id(), over || selected);
            // Alpha rises with h: enabled boxes go from 86 at 0 to 134 at 1, disabled ones from 58
            // to 88.
            int fill = setting.enabled ? ColorUtil.withAlpha(selected ? config.theme.primary : config.theme.glass, Math.round(86 + h * 48))
                : ColorUtil.withAlpha(config.theme.panelStrong, Math.round(58 + h * 30));
            DrawUtil.roundedRect(context, bx + 2, by + 3, bw, bh, 8, ColorUtil.withAlpha(0xFF000000, 50));
            DrawUtil.roundedRect(context, bx, by, bw, bh, 8, fill);
            DrawUtil.roundedBorder(context, bx, by, bw, bh, 8, ColorUtil.withAlpha(selected ? config.theme.secondary : config.theme.primary, selected ? 190 : 95));
            DrawUtil.roundedRect(context, bx + 6, by + 6, 5, 5, 3, setting.enabled ? config.theme.good : config.theme.danger);
            UiFont.shadow(context, trimEnd(BubblesText.featureName(config, feature), bw - 20), bx + 14, by + Math.max(5, bh / 2 - 4), setting.enabled ? config.theme.text : config.theme.mutedText);
            // The first handler selects the feature and moves it. The second only moves it and
            // leaves the selection as is.
            hit("layout-" + feature.id(), bx, by, bw, bh,
                (clickX, clickY) -> { selectedFeature = feature; setHudFromPreview(config, feature, clickX, clickY, previewX, previewY, previewW, previewH, size[0], size[1]); },
                (clickX, clickY) -> setHudFromPreview(config, feature, clickX, clickY, previewX, previewY, previewW, previewH, size[0], size[1]));
            // rendered is tested before it is incremented, so the loop stops after 40 widgets.
            if (rendered++ > 38) break;
        }
        int buttonY = y + height - 25;
        button(context, BubblesText.text(config, "Reset HUD positions", "\u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c \u043f\u043e\u0437\u0438\u0446\u0438\u0438 HUD"), previewX, buttonY, Math.min(176, previewW), 22, () -> resetHudPositions(config), config, mouseX, mouseY, 0);
        // The toggle sits 190 px in, right of the button that is up to 176 px wide, so it is shown
        // only when the preview is wider than 370.
        if (previewW > 370) toggle(context, BubblesText.text(config, "Drag in chat", "\u0414\u0432\u0438\u0433\u0430\u0442\u044c \u0432 \u0447\u0430\u0442\u0435"), config.general.dragHudInChat, previewX + 190, buttonY - 2, previewW - 190, value -> config.general.dragHudInChat = value, config, mouseX, mouseY, 0);
    }

    private void infoCard(class_332 context, BubblesConfig config, int x, int y, int width, int height, String title, String value, int accent) {
        glass(context, x, y, width, height, 12, ColorUtil.withAlpha(config.theme.panel, 120), accent);
        UiFont.shadow(context, trimEnd(title, width - 20), x + 10, y + 11, config.theme.text);
        UiFont.shadow(context, trimEnd(value, width - 20), x + 10, y + 30, config.theme.mutedText);
        DrawUtil.roundedRect(context, x + 10, y + height - 9, width - 20, 2, 1, ColorUtil.withAlpha(accent, 120));
    }

    /**
     * Four faint copies offset by 1 px form the glow. The main text is drawn last so it sits on
     * top.
     */
    private void glowText(class_332 context, String text, int x, int y, int color, int glow) {
        int light = ColorUtil.withAlpha(glow, 46);
        UiFont.shadow(context, text, x - 1, y, light);
        UiFont.shadow(context, text, x + 1, y, light);
        UiFont.shadow(context, text, x, y - 1, light);
        UiFont.shadow(context, text, x, y + 1, light);
        UiFont.shadow(context, text, x, y, color);
    }

    /**
     * The colour pass is drawn twice, 1 px apart, for a bolder look. The glow reaches x + 2 to
     * cover that extra width.
     */
    private void brandText(class_332 context, String text, int x, int y, int color, int glow) {
        int light = ColorUtil.withAlpha(glow, 62);
        UiFont.shadow(context, text, x - 1, y, light); UiFont.shadow(context, text, x + 2, y, light);
        UiFont.shadow(context, text, x, y - 1, light); UiFont.shadow(context, text, x, y + 1, light);
        UiFont.shadow(context, text, x, y, color); UiFont.shadow(context, text, x + 1, y, color);
    }

    private void infoLine(class_332 context, BubblesConfig config, int x, int y, String label, String value) {
        UiFont.shadow(context, label, x, y, config.theme.mutedText);
        UiFont.shadow(context, trimEnd(value, 300), x + 78, y, config.theme.text);
    }

    private int colorShortcut(class_332 context, BubblesConfig config, ColorBinding binding,
                              int x, int y, int width, int mouseX, int mouseY) {
        colorRow(context, config, binding, x, y, width, mouseX, mouseY);
        // Returns the y of the next row; the 25 px step matches the row spacing in renderColors.
        return y + 25;
    }

}
