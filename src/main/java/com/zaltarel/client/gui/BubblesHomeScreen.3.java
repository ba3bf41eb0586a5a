package com.zaltarel.client.gui;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.voice.VoiceCommands;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {
    private final Map<String, Float> hover = new HashMap<>();
    private final SmoothScroll moduleMotion = new SmoothScroll();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private Tab tab = Tab.MAIN;
    private VisualFeature bindingFeature;
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private boolean auroraSettings;
    private int moduleScroll;
    private int settingsScroll;
    private int maxModuleScroll;
    private int maxSettingsScroll;
    private boolean editingProfile;
    private boolean editingFriend;
    private String searchDraft = "";
    private boolean editingSearch;

    private void renderFeatureList(
            class_332 context, BubblesConfig config, VisualFeature[] features,
            int x, int y, int width, int height, int mouseX, int mouseY
    ) {
        textInput(
                context, config, x + 9, y + 8, width - 18, 24, BubblesText.text(config, "Search...", "Поиск..."),
                searchDraft, editingSearch, () -> {
                    // Only one text field edits at a time; focusing search ends profile and friend
                    // editing.
                    editingSearch = true;
                    editingProfile = false;
                    editingFriend = false;
                }, mouseX, mouseY
        );
        List<VisualFeature> visibleFeatures = filteredFeatures(config, features);
        int rowsY = y + 39;
        // Never below 24 px, so the list area stays usable on very short panels.
        int rowsH = Math.max(24, height - 43);
        pushClip(context, x, rowsY, width, rowsH);
        int cy = rowsY + 4 - moduleOffset();
        int actionStart = cy;
        if (tab == Tab.SETTINGS) {
            cy = featureAction(
                    context, config, "Emotes & keybinds", "Эмоции и бинды", x, cy, width,
                    () -> field_22787.method_1507(new BubblesControlsScreen(this)), mouseX, mouseY
            );
        } else if (tab == Tab.WORLD) {
            cy = featureAction(
                    context, config, "Aurora", "Аврора", x, cy, width,
                    () -> {
                        // Opening the Aurora page resets the details scroll so it starts at the
                        // top.
                        selectedFeature = VisualFeature.CUSTOM_SKY;
                        auroraSettings = true;
                        settingsScroll = 0;
                    }, mouseX, mouseY
            );
        } else if (tab == Tab.COSMETICS) {
            cy = featureAction(
                    context, config, "Emote wheel", "Колесо эмоций", x, cy, width,
                    () -> field_22787.method_1507(new EmoteWheelScreen(this)), mouseX, mouseY
            );
            cy = featureAction(
                    context, config, "Cosmetic sharing", "Синхронизация косметики", x, cy, width,
                    () -> field_22787.method_1507(new SharingScreen(this)), mouseX, mouseY
            );
        }
        // Each featureAction call advances cy by 32 only when its button is drawn, so this counts
        // the action buttons that survived the search filter.
        int actionRows = (cy - actionStart) / 32;
        int order = 0;
        for (VisualFeature feature : visibleFeatures) {
            BubblesConfig.ModuleSetting setting = config.module(feature);
            int rowY = animateY(cy, order);
            // Rows are 28 px tall, so this draws any row that is at least partly inside the
            // clipped viewport.
            if (rowY > rowsY - 29 && rowY < rowsY + rowsH) {
                boolean selected = selectedFeature == feature;
                boolean over = inside(mouseX, mouseY, x + 9, rowY, width - 18, 28);
                float h = hover("feature-" + feature.id(), over || selected);
                // Unselected rows grow more opaque with hover, e.g. h = 0.5 gives alpha 18 + 21 =
                // 39.
                int fill = selected ? ColorUtil.withAlpha(config.theme.primary, 32) : ColorUtil.withAlpha(config.theme.glass, Math.round(18 + (h * 42)));
                DrawUtil.roundedRect(context, x + 9, rowY, width - 18, 28, 9, fill);
                int marker = setting.enabled ? config.theme.primary : config.theme.mutedText;
                DrawUtil.roundedRect(context, x + 15, rowY + 8, 5, 12, 3, ColorUtil.withAlpha(marker, setting.enabled ? 220 : 130));
                UiFont.shadow(context, trimEnd(BubblesText.featureName(config, feature), width - 72), x + 26, rowY + 9, setting.enabled ? config.theme.text : config.theme.mutedText);
                // Hit regions are registered only for drawn rows, so off-screen rows can't be
                // clicked.
                hit("feature-" + feature.id(), x + 9, rowY, width - 18, 28, (mx, my) -> {
                    selectedFeature = feature;
                    auroraSettings = false;
                    settingsScroll = 0;
                }, null);
                // Toggling also selects the feature and leaves the Aurora page, so the details
                // panel shows what was just changed.
                miniToggle(context, "module-toggle-" + feature.id(), setting.enabled, x + width - 45, rowY + 7, value -> {
                    selectedFeature = feature;
                    settingsScroll = 0;
                    auroraSettings = false;
                    setModuleEnabled(feature, setting, value);
                }, config, mouseX, mouseY);
            }
            // Advanced for every feature, drawn or not, so row positions and the scroll range
            // don't depend on which rows were culled.
            cy += 32;
            order++;
        }
        // The empty message appears only when neither features nor action buttons match.
        if (visibleFeatures.isEmpty() && actionRows == 0) UiFont.centered(context, BubblesText.text(config, "Nothing found", "Ничего не найдено"), x + width / 2, rowsY + 11, config.theme.mutedText);
        // Scroll range covers every feature and action row at 32 px each plus 12 px of bottom
        // padding, e.g. 10 rows in a 200 px viewport give 320 - 200 + 12 = 132.
        maxModuleScroll = Math.max(0, (visibleFeatures.size() + actionRows) * 32 - rowsH + 12);
        // The search filter can shrink the list between frames, so the stored scroll is clamped to
        // the new range and the smooth motion is capped too.
        moduleScroll = clamp(moduleScroll, 0, maxModuleScroll);
        moduleMotion.limit(maxModuleScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, rowsY + 4, rowsH - 8, moduleOffset(), maxModuleScroll, config);
    }

    private int featureAction(
            class_332 context, BubblesConfig config, String english, String russian,
            int x, int y, int width, Runnable action, int mouseX, int mouseY
    ) {
        // Normalized the same way as filteredFeatures; a null draft counts as an empty query,
        // which shows every action.
        String query = searchDraft == null ? "" : searchDraft.trim().toLowerCase(Locale.ROOT);
        // An action matches on either its English or Russian label, whatever language is active.
        if (!query.isBlank() && !english.toLowerCase(Locale.ROOT).contains(query) && !russian.toLowerCase(Locale.ROOT).contains(query)) return y;
        button(context, BubblesText.text(config, english, russian), x + 9, y, width - 18, 28, action, config, mouseX, mouseY, 0);
        return y + 32;
    }

    private List<VisualFeature> filteredFeatures(BubblesConfig config, VisualFeature[] features) {
        List<VisualFeature> visible = new ArrayList<>();
        String query = searchDraft == null ? "" : searchDraft.trim().toLowerCase(Locale.ROOT);
        for (VisualFeature feature : features) {
            if (query.isBlank() || matchesSearch(config, feature, query)) visible.add(feature);
        }
        return visible;
    }

    private boolean matchesSearch(BubblesConfig config, VisualFeature feature, String query) {
        // A feature matches on its id, display name, localized name or localized description.
        return feature.id().toLowerCase(Locale.ROOT).contains(query)
                || feature.displayName().toLowerCase(Locale.ROOT).contains(query)
                || BubblesText.featureName(config, feature).toLowerCase(Locale.ROOT).contains(query)
                || BubblesText.featureDescription(config, feature).toLowerCase(Locale.ROOT).contains(query);
    }

    private void renderFeatureDetails(
            class_332 context, BubblesConfig config, VisualFeature feature,
            int x, int y, int width, int height, int mouseX, int mouseY
    ) {
        BubblesConfig.ModuleSetting setting = config.module(feature);
        pushClip(context, x, y, width, height);
        int cy = y + 12 - settingsOffset();
        // The Aurora page applies only while Custom Sky is selected; choosing any other feature
        // clears auroraSettings.
        boolean aurora = feature == VisualFeature.CUSTOM_SKY && auroraSettings;
        UiFont.shadow(context, trimEnd(aurora ? BubblesText.text(config, "Aurora", "Аврора") : BubblesText.featureName(config, feature), width - 24), x + 13, cy, config.theme.text); cy += 15;
        cy += wrap(context, aurora ? BubblesText.text(config, "Animated curtains of northern lights. Colors, motion and visibility.", "Движущиеся ленты северного сияния. Цвета, движение и видимость.") : BubblesText.featureDescription(config, feature), x + 13, cy, width - 28, config.theme.mutedText) + 8;
        // The voice phrase is shown only when the voice assistant is on, and never on the Aurora
        // page.
        if (config.voiceAssistant.enabled && !aurora) cy += wrap(context, VoiceCommands.featurePhrase(feature, BubblesText.isRussian(config), true), x + 13, cy, width - 28, config.theme.mutedText) + 8;
        if (!aurora) toggle(context, BubblesText.text(config, "Enabled", "Включено"), setting.enabled, x + 13, cy, width - 26, value -> setModuleEnabled(feature, setting, value), config, mouseX, mouseY, 0);
        if (!aurora) cy += 29;
        if (!aurora) {
            String label = bindingFeature == feature ? BubblesText.text(config, "Press a key…", "Нажми клавишу…") : BubblesText.text(config, "Key: ", "Бинд: ") + FeatureBindings.label(feature);
            button(context, label, x + 13, cy, width - 64, 25, () -> bindingFeature = feature, config, mouseX, mouseY, 0);
            button(context, "×", x + width - 44, cy, 30, 25, () -> FeatureBindings.bind(feature, class_3675.field_16237), config, mouseX, mouseY, 0); cy += 32;
            if (bindingFeature == feature) cy += wrap(context, BubblesText.text(config, "Esc: cancel · Backspace: clear", "Esc: отмена · Backspace: сброс"), x + 13, cy, width - 26, config.theme.mutedText) + 6;
            if (FeatureBindings.conflict(feature)) cy += wrap(context, BubblesText.text(config, "This key is also used by another action.", "Эта клавиша также назначена другому действию."), x + 13, cy, width - 26, config.theme.warning) + 6;
        }

        if (feature == VisualFeature.CUSTOM_HOTBAR || feature == VisualFeature.CUSTOM_CROSSHAIR || feature == VisualFeature.SCOREBOARD || feature == VisualFeature.TAB_LIST || feature == VisualFeature.BOSS_BARS || feature == VisualFeature.POTIONS) { toggle(context, BubblesText.text(config, "Replace vanilla HUD", "Заменить обычный HUD"), setting.hideVanilla, x + 13, cy, width - 26, value -> setting.hideVanilla = value, config, mouseX, mouseY, 0); cy += 31; }
        // These features show their own controls above the HUD position sliders; all others show
        // them below.
        boolean controlsFirst = feature == VisualFeature.WORLD_COMPUTER || feature == VisualFeature.RETURN_COMPASS
                || feature == VisualFeature.PICKUP_FEED || feature == VisualFeature.TOOL_HINT
                || feature == VisualFeature.EQUIPMENT_WARNING || UtilityHudVisual.owns(feature);
        if (controlsFirst) cy = renderSpecificControls(context, config, feature, x + 13, cy, width - 26, mouseX, mouseY);
        if (hasHudPosition(feature)) {
            section(context, config, x + 13, cy, "HUD"); cy += 20;
            // The upper bound never drops below 1, so the slider range is never empty or inverted.
            sliderInt(context, "X", x + 13, cy, width - 26, () -> setting.x, value -> setting.x = value, -1, Math.max(1, field_22789), config, mouseX, mouseY); cy += 34;
            sliderInt(context, "Y", x + 13, cy, width - 26, () -> setting.y, value -> setting.y = value, -1, Math.max(1, field_22790), config, mouseX, mouseY); cy += 34;
            // The slider works in percent while scale is stored as a factor: 50..180 maps to
            // 0.5..1.8, and 1.25 shows as 125.
            sliderInt(context, BubblesText.text(config, "Scale", "Масштаб"), x + 13, cy, width - 26, () -> Math.round(setting.scale * 100), value -> setting.scale = value / 100f, 50, 180, config, mouseX, mouseY); cy += 38;
        }
        if (!controlsFirst) cy = renderSpecificControls(context, config, feature, x + 13, cy, width - 26, mouseX, mouseY);
        // cy plus the scroll offset is the unscrolled content bottom, e.g. a 300 px bottom in a
        // panel ending at 240 gives 300 - 240 + 12 = 72.
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - (y + height) + 12);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

}
