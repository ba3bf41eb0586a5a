package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private boolean advancedMain;
    private int settingsScroll;
    private int maxSettingsScroll;
    private int moduleClipX;
    private int moduleClipY;
    private int moduleClipW;
    private int moduleClipH;
    private int detailsClipX;
    private int detailsClipY;
    private int detailsClipW;
    private int detailsClipH;
    private String status = "";

    private void renderMain(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        // Zero width and height leave no module-list clip on this page. The details clip covers
        // the whole panel.
        moduleClipW = 0;
        moduleClipH = 0;
        detailsClipX = x;
        detailsClipY = y;
        detailsClipW = width;
        detailsClipH = height;
        pushClip(context, x, y, width, height);
        int cx = x + 16;
        int w = width - 32;
        // Every row starts shifted up by the current scroll offset. The clip pushed above hides
        // whatever falls outside the panel.
        int cy = y + 16 - settingsOffset();

        // The switch reads as on only when the custom sky and its rainbow are both enabled.
        toggle(context, BubblesText.text(config, "Sky rainbow", "Радуга в небе"),
                config.customSky.enabled && config.sky.rainbow,
                cx, cy, w, value -> setRainbowEnabled(config, value), config, mouseX, mouseY, 0);
        cy += 32;

        button(context, BubblesText.text(config, "Rainbow settings →", "Настроить радугу →"), cx, cy, w, 26,
                () -> openRainbowSettings(), config, mouseX, mouseY, 0);
        cy += 38;

        // Two reset buttons share one row with an 8 px gap. The right one takes w - resetW - 8, so
        // an odd pixel is not lost. Example: w 301 gives 146 and 147.
        int resetW = (w - 8) / 2;

        toggle(context, BubblesText.text(config, "Visuals", "Визуальные эффекты"), config.masterEnabled, cx, cy, w,
                value -> config.masterEnabled = value, config, mouseX, mouseY, 0);
        cy += 36;
        cycleButton(context, BubblesText.text(config, "Quality: ", "Качество: ") + qualityLabel(config), cx, cy, w, 28,
                () -> config.general.quality = next(config.general.quality, BubblesConfig.General.Quality.values()), config, mouseX, mouseY, 0);
        cy += 38;
        toggle(context, BubblesText.text(config, "Adaptive detail", "Автооптимизация"),
                config.general.adaptiveDetail, cx, cy, w, v -> config.general.adaptiveDetail = v, config, mouseX, mouseY, 0);
        cy += 34;
        // The low-end note adds its wrapped height plus 8 to cy, so the rows after it move down
        // instead of overlapping it.
        if (config.general.quality == BubblesConfig.General.Quality.LOW_END) {
            cy += wrap(context, BubblesText.text(config,
                    "Weak PC mode sharply limits distant entities, particles and complex geometry. Quality returns slowly after frame-time spikes to avoid stutter.",
                    "Режим слабого ПК сильно ограничивает дальние сущности, частицы и сложную геометрию. После скачков времени кадра качество возвращается медленно, чтобы не было фризов."),
                    cx, cy, w, config.theme.mutedText) + 8;
        }
        sliderInt(context, BubblesText.text(config, "Target FPS", "Целевой FPS"), cx, cy, w,
                () -> config.general.targetFps, v -> config.general.targetFps = v, 60, 300, config, mouseX, mouseY);
        cy += 38;

        section(context, config, cx, cy, BubblesText.text(config, "Interface theme", "Цвет интерфейса"));
        cy += 24;
        String[] themeNames = {"Lavender", "Mint", "Rose", "Ice"};
        String[] themeRu = {"Лаванда", "Мята", "Роза", "Лёд"};
        int[] themePrimary = {-5659659, -8267592, -1596489, -7616532};
        int[] themeSecondary = {-6631736, -4661337, -3820311, -5716759};
        // Four chips with three 6 px gaps fill w. Example: w 300 gives chips of 70, and the last
        // ends at cx + 298.
        int chip = (w - 18) / 4;
        for (int i = 0; i < 4; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            button(context, BubblesText.text(config, themeNames[i], themeRu[i]), cx + i * (chip + 6), cy, chip, 26, () -> {
                config.theme.primary = themePrimary[index];
                config.theme.secondary = themeSecondary[index];
                config.theme.accent = themeSecondary[index];
                // Panel tones are fixed base colours blended 4%, 2.5% and 8% toward the chosen
                // primary. The two panel tones then get fixed alpha 221 and 240.
                config.theme.panel = ColorUtil.withAlpha(ColorUtil.lerp(-16052973, themePrimary[index], 0.04f), 221);
                config.theme.panelStrong = ColorUtil.withAlpha(ColorUtil.lerp(-16184560, themePrimary[index], 0.025f), 240);
                config.theme.glass = ColorUtil.lerp(-15065560, themePrimary[index], 0.08f);
            }, config, mouseX, mouseY, 0);
        }
        cy += 38;
        button(context, BubblesText.text(config,
                advancedMain ? "Less settings ↑" : "More settings ↓",
                advancedMain ? "Свернуть настройки ↑" : "Дополнительные настройки ↓"),
                cx, cy, w, 28, () -> advancedMain = !advancedMain, config, mouseX, mouseY, 0);
        cy += 38;
        if (advancedMain) {
            // Each colour shortcut returns the y where the next row starts.
            cy = colorShortcut(context, config, ColorBinding.PRIMARY, cx, cy, w, mouseX, mouseY);
            cy = colorShortcut(context, config, ColorBinding.SECONDARY, cx, cy, w, mouseX, mouseY);
            cy = colorShortcut(context, config, ColorBinding.PANEL, cx, cy, w, mouseX, mouseY);

            cy += 8;
            button(context, BubblesText.text(config, "Lavender sky", "Сиреневое небо"), cx, cy, w, 28, () -> {
                config.customSky.enabled = true;
                config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
                config.sky.fixedTime = 12500;
                config.sky.topColor = -8883532;
                config.sky.nightColor = -12106629;
                config.sky.horizonColor = -1462835;
                config.sky.overlayOpacity = 105;
                config.sky.aurora = true;
                config.sky.rainbow = true;
                config.sky.rainbowAtNight = true;
                config.sky.rainbowOpacity = 135;
                config.sky.auroraOpacity = 130;
                config.sky.auroraColorA = -1430790417;
                config.sky.auroraColorB = -1715035920;
                config.sky.fogColor = -1146378811;
                config.sky.fogStrength = 25;
                config.fog.enabled = true;
                config.crosshair.readyColor = -1712136;
                config.crosshair.cooldownColor = -5593915;
                config.crosshair.size = 7;
                config.crosshair.gap = 3;
                config.crosshair.thickness = 1;
                config.crosshair.pulseOnReady = false;
                config.shader.vignette = 55;
                config.shader.strength = 20;
            }, config, mouseX, mouseY, 0);
            cy += 36;
            button(context, BubblesText.text(config, "Northern lights", "Северное сияние"), cx, cy, w, 28, () -> {
                config.customSky.enabled = true;
                config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
                config.sky.fixedTime = 18000;
                config.sky.nightColor = -15655881;
                config.sky.horizonColor = -11115133;
                config.sky.overlayOpacity = 95;
                config.sky.aurora = true;
                config.sky.auroraOpacity = 190;
                config.sky.auroraColorA = -1149375798;
                config.sky.auroraColorB = -1431529742;
            }, config, mouseX, mouseY, 0);
            cy += 40;

            button(context, BubblesText.text(config, "Clean HUD", "Чистый HUD"), cx, cy, w, 28, () -> {
                config.moduleList.enabled = false;
                config.watermark.enabled = false;
                config.performanceGraph.enabled = false;
                config.coordinates.enabled = false;
                config.clock.enabled = false;
                config.reachIndicator.enabled = false;
            }, config, mouseX, mouseY, 0);
            cy += 36;
            toggle(context, BubblesText.text(config, "Smooth text", "Сглаженный текст"),
                    config.general.smoothText, cx, cy, w, value -> config.general.smoothText = value, config, mouseX, mouseY, 0);
            cy += 30;
            toggle(context, BubblesText.text(config, "Animations", "Анимации интерфейса"),
                    config.general.smoothUi, cx, cy, w, value -> config.general.smoothUi = value, config, mouseX, mouseY, 0);
            cy += 34;

            toggle(context, BubblesText.text(config, "Shatter on close", "Распад при закрытии"),
                    config.general.menuShatter, cx, cy, w, v -> config.general.menuShatter = v, config, mouseX, mouseY, 0);
            cy += 34;
            sliderInt(context, BubblesText.text(config, "Close duration, ms", "Длительность закрытия, мс"), cx, cy, w,
                    () -> config.general.menuCloseMs, v -> config.general.menuCloseMs = v, 160, 650, config, mouseX, mouseY);
            cy += 38;

            cycleButton(context, BubblesText.text(config, "Language: ", "Язык: ") + languageLabel(config), cx, cy, w, 28,
                    () -> config.general.language = next(config.general.language, BubblesConfig.General.Language.values()), config, mouseX, mouseY, 0);
            cy += 40;
            button(context, BubblesText.text(config, "Save", "Сохранить"), cx, cy, w, 28, () ->
                    status = ZaltaRelClient.saveConfig()
                            ? BubblesText.text(config, "Saved", "Сохранено")
                            : BubblesText.text(config, "Save failed — see latest.log", "Ошибка сохранения — см. latest.log"),
                    config, mouseX, mouseY, 0);
            cy += 38;

            // Reset all sends false to resetSettings, and the undo button below sends true.
            button(context, BubblesText.text(config, "Reset all settings", "Сбросить всё"), cx, cy, resetW, 28,
                    () -> resetSettings(false), config, mouseX, mouseY, 0);
            button(context, BubblesText.text(config, "Reset View Model", "Сброс View Model"), cx + resetW + 8, cy, w - resetW - 8, 28,
                    () -> resetViewModel(config), config, mouseX, mouseY, 0);
            cy += 38;
            // The undo row is laid out only while the config manager reports an undoable reset.
            // Otherwise nothing below shifts for it.
            if (ZaltaRelClient.configManager().canUndoReset()) {
                button(context, BubblesText.text(config, "Undo reset", "Отменить сброс"), cx, cy, w, 26,
                        () -> resetSettings(true), config, mouseX, mouseY, 0);
                cy += 36;
            }
        }

        // The scroll limit is the unscrolled content bottom minus the panel bottom, plus a 12 px
        // margin. cy already has the offset subtracted, so it is added back. Example: y 0, height
        // 300, content ending at 400 gives 112. Content that fits gives 0.
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - y - height + 12);
        // Clamp only after the whole layout has run, because the limit is known only then.
        // Collapsing the advanced block shrinks it and pulls an old scroll back into range.
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    private void renderModuleWorkspace(class_332 context, BubblesConfig config, int x, int y, int width, int height,
                                       VisualFeature[] features, int mouseX, int mouseY) {
        int listX = x + 12;
        int listY = y + 12;
        // Below 380 px wide, the details panel is stacked under the list instead of beside it.
        boolean compact = width < 380;
        // Beside the details, the list takes 44% of the width, kept between 146 and 238. Example:
        // width 500 gives 220. Stacked, its height stays between 60 and 96.
        int listW = compact ? width - 24 : Math.min(238, Math.max(146, width * 44 / 100));
        int listH = compact ? Math.max(60, Math.min(96, height / 2 - 10)) : height - 24;
        int detailsX = compact ? listX : listX + listW + 12;
        int detailsY = compact ? listY + listH + 10 : listY;
        int detailsW = compact ? listW : x + width - detailsX - 12;
        int detailsH = compact ? Math.max(52, y + height - detailsY - 12) : listH;

        // The crosshair preview appears only when the details panel is taller than 150. It takes
        // the top 80 px, so the details start lower and shrink by the same amount.
        if (selectedFeature == VisualFeature.CUSTOM_CROSSHAIR && detailsH > 150) {
            crosshairPreview(context, config, detailsX, detailsY, detailsW);
            detailsY += 80;
            detailsH -= 80;
        }

        // The clips are recorded after the preview shift, so the details clip excludes the preview
        // area.
        moduleClipX = listX;
        moduleClipY = listY;
        moduleClipW = listW;
        moduleClipH = listH;
        detailsClipX = detailsX;
        detailsClipY = detailsY;
        detailsClipW = detailsW;
        detailsClipH = detailsH;

        DrawUtil.roundedRect(context, listX, listY, listW, listH, 12, ColorUtil.withAlpha(config.theme.panel, 72));
        glass(context, detailsX, detailsY, detailsW, detailsH, 12, ColorUtil.withAlpha(config.theme.panel, 118), config.theme.secondary);

        renderFeatureList(context, config, features, listX, listY, listW, listH, mouseX, mouseY);
        renderFeatureDetails(context, config, selectedFeature, detailsX, detailsY, detailsW, detailsH, mouseX, mouseY);
    }
}
