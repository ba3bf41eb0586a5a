package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.community.CommunityClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.CosmeticPalette;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.SmoothDraw;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Tabbed settings screen. Hover fades are kept per string key, and each tab's scroll position is
 * kept in scrollByTab so returning to a tab restores where the user was.
 */
public class BubblesHomeScreen extends class_437 {

    private final Map<String, Float> hover = new HashMap<>();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private final Map<Tab, Integer> scrollByTab = new EnumMap<>(Tab.class);

    private Tab tab = Tab.MAIN;
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    private int moduleScroll;
    private int settingsScroll;
    private int maxSettingsScroll;
    private int moduleClipW;
    private int moduleClipH;
    private int detailsClipX;
    private int detailsClipY;
    private int detailsClipW;
    private int detailsClipH;

    private boolean textSelected;
    private String friendDraft = "";
    private boolean editingFriend;
    private String status = "";

    // One selectable row of the color list; clicking it opens the colors tab for this binding.
    private void colorRow(class_332 context, BubblesConfig config, ColorBinding binding, int x, int y, int width,
                          int mouseX, int mouseY) {
        boolean selected = selectedColor == binding;
        boolean over = inside(mouseX, mouseY, x, y, width, 22);
        // The row stays fully highlighted while selected, not only under the mouse.
        float h = hover("color-" + binding.name(), selected || over);
        int color = binding.get(config);
        DrawUtil.roundedRect(context, x, y, width, 22, 8,
                selected ? ColorUtil.withAlpha(config.theme.primary, 90)
                        : ColorUtil.withAlpha(config.theme.glass, Math.round(62.0F + h * 36.0F)));
        DrawUtil.roundedRect(context, x + 6, y + 5, 14, 12, 5, color);
        DrawUtil.roundedBorder(context, x + 6, y + 5, 14, 12, 5, ColorUtil.withAlpha(config.theme.text, 100));
        // 100 px is held back for the swatch on the left and the hex value on the right.
        UiFont.shadow(context, trimEnd(binding.title(config), width - 100), x + 28, y + 7,
                selected ? config.theme.text : config.theme.mutedText);
        UiFont.right(context, hex(color), x + width - 8, y + 7, config.theme.mutedText);
        hit("color-" + binding.name(), x, y, width, 22, (mx, my) -> {
            // Store the current page's scroll before switching tabs, otherwise the position left
            // behind would be lost.
            rememberPage();
            selectedColor = binding;
            tab = Tab.COLORS;
            // Reopen the colors tab at its own remembered scroll (0 on first visit); the settings
            // pane always starts from the top.
            moduleScroll = scrollByTab.getOrDefault(Tab.COLORS, 0).intValue();
            settingsScroll = 0;
        }, null);
    }

    /**
     * Draws a single-line field; clicking it runs focus, which is left to the caller to decide
     * what editing means.
     */
    private void textInput(class_332 context, BubblesConfig config, int x, int y, int width, int height,
                           String label, String value, boolean editing, Runnable focus, int mouseX, int mouseY) {
        boolean over = inside(mouseX, mouseY, x, y, width, height);
        DrawUtil.roundedRect(context, x, y, width, height, 8,
                ColorUtil.withAlpha(editing ? config.theme.primary : config.theme.glass, editing ? 76 : 84));
        DrawUtil.roundedBorder(context, x, y, width, height, 8,
                ColorUtil.withAlpha(editing ? config.theme.primary : config.theme.mutedText, over ? 160 : 92));
        // A blank value shows the label as a placeholder, but only while not editing.
        String shown = value.isBlank() && !editing ? label
                : value + (editing && System.currentTimeMillis() / 420L % 2L == 0L ? "|" : "");
        if (editing && textSelected && !value.isEmpty()) {
            // Selection highlight spans the text width plus 2, capped at width - 15 so it stays
            // inside the field.
            DrawUtil.roundedRect(context, x + 7, y + height / 2 - 6,
                    Math.min(width - 15, UiFont.width(value) + 2), 13, 2,
                    ColorUtil.withAlpha(config.theme.primary, 115));
        }
        UiFont.shadow(context, trimEnd(shown, width - 14), x + 8, y + height / 2 - 4,
                editing ? config.theme.text : config.theme.mutedText);
        // The hit key is built from the label, so the label is what identifies this input's click
        // region.
        hit("input-" + label, x, y, width, height, (mx, my) -> focus.run(), null);
    }

    /**
     * A blank or already-known name is skipped with no status change. Either way the draft is
     * cleared and editing ends.
     */
    private void addFriend(BubblesConfig config) {
        String name = friendDraft.trim();
        if (!name.isBlank() && !config.isFriend(name)) {
            config.friends.names.add(name);
            status = BubblesText.text(config, "Friend added", "Друг добавлен");
        }
        friendDraft = "";
        editingFriend = false;
    }

    /**
     * Overwrites many options at once and sets the status message.
     */
    private void applyAuroraPreset(BubblesConfig config) {
        config.masterEnabled = true;
        config.customSky.enabled = true;
        config.customSky.hideVanilla = false;
        config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
        config.sky.fixedTime = 18000;
        config.sky.overlayOpacity = 24;
        config.sky.aurora = true;
        config.sky.rainbow = true;
        config.sky.stars = true;
        config.sky.showSun = true;
        config.sky.showMoon = true;
        config.sky.rainbowOpacity = 210;
        config.sky.rainbowSize = 104;
        config.sky.auroraOpacity = 190;
        config.sky.auroraSpeed = 18;
        config.sky.starBoost = 92;

        config.shaderOverlay.enabled = true;
        config.shader.strength = 58;
        config.shader.bloom = 30;
        config.shader.vignette = 128;
        config.shader.horizonGlow = false;

        config.skyParticles.enabled = true;
        config.effects.skyParticleStyle = BubblesConfig.Effects.SkyParticleStyle.STARS;
        config.effects.skyParticleDensity = 36;
        config.effects.skyParticleSpeed = 12;

        config.entityAura.enabled = true;
        config.entityAuraOptions.showMobs = true;
        config.entityAuraOptions.showPlayers = true;
        config.entityAuraOptions.showNames = true;
        config.entityAuraOptions.showHealth = true;
        config.entityAuraOptions.particleStyle = BubblesConfig.EntityAura.AuraParticleStyle.SPARKS;
        config.entityAuraOptions.orbitParticles = 10;
        config.entityAuraOptions.particleGlow = 190;
        config.entityAuraOptions.maxEntities = 18;

        config.chineseHat.enabled = true;
        config.bubbleTrail.enabled = true;
        config.cosmetics.rainbowTrail = true;
        config.cosmetics.rainbowCosmetics = true;
        config.cosmetics.trailRadius = 26;
        config.cosmetics.trailThickness = 5;
        config.cosmetics.trailLifetimeTicks = 64;
        config.cosmetics.trailGlow = 160;
        config.cosmetics.hatGlow = 170;

        config.screenStretch.enabled = true;
        config.screenFx.aspectStretch = true;
        config.screenFx.speedLines = false;
        config.screenFx.sprintOnly = false;
        config.screenFx.stretchAmount = 24;
        config.autoSprint.enabled = true;
        config.fullbright.enabled = true;
        config.zoom.enabled = true;
        config.noHurtCam.enabled = true;

        config.noPumpkinOverlay.enabled = true;
        config.noPortalOverlay.enabled = true;
        config.noNauseaOverlay.enabled = true;
        config.noRainOverlay.enabled = true;
        config.itemHighlight.enabled = true;
        config.reachIndicator.enabled = true;
        config.customCrosshair.enabled = true;
        config.customCrosshair.hideVanilla = true;
        config.crosshair.style = BubblesConfig.Crosshair.Style.PULSE;
        config.crosshair.dot = false;
        config.hitMarker.enabled = false;
        config.effects.hitParticleStyle = BubblesConfig.Effects.ParticleStyle.STARS;
        config.effects.customHitParticles = true;
        config.effects.vanillaHitParticles = true;

        // Turn off the HUD widgets and keep the vanilla hotbar hidden.
        config.watermark.enabled = false;
        config.moduleList.enabled = false;
        config.targetHud.enabled = false;
        config.armorHud.enabled = false;
        config.cooldowns.enabled = false;
        config.keystrokes.enabled = false;
        config.coordinates.enabled = false;
        config.comboCounter.enabled = false;
        config.clock.enabled = false;
        config.performanceGraph.enabled = false;
        config.quickPanel.enabled = false;
        config.inventoryHud.enabled = false;
        config.customHotbar.enabled = false;
        config.customHotbar.hideVanilla = true;
        config.customHotbar.y = -1;
        config.quickPanel.y = -1;
        config.viewModelModule.enabled = false;

        status = BubblesText.text(config,
                "Aurora preset applied",
                "Aurora пресет включён");
    }

    private void section(class_332 context, BubblesConfig config, int x, int y, String label) {
        UiFont.shadow(context, label, x, y, config.theme.text);
        // The underline is the label width plus 22, clamped to 36..128. Label widths of 10, 50 and
        // 200 give 36, 72 and 128.
        DrawUtil.roundedRect(context, x, y + 13, Math.max(36, Math.min(128, UiFont.width(label) + 22)), 2, 1,
                ColorUtil.withAlpha(config.theme.primary, 100));
    }

    private void glass(class_332 context, int x, int y, int width, int height, int radius, int fill, int accent) {
        // Only large panels (radius 18 or more) get a drop shadow; the drawn corner radius is
        // capped at 10 for every size.
        if (radius >= 18) SmoothDraw.shadow(context, x, y, width, height, 10, 0x78000000);
        DrawUtil.roundedRect(context, x, y, width, height, Math.min(radius, 10), fill);
        DrawUtil.roundedBorder(context, x, y, width, height, Math.min(radius, 10),
                0x16FFFFFF);
    }

    private void button(class_332 context, String label, int x, int y, int width, int height, Runnable action, BubblesConfig config, int mouseX, int mouseY, int order) {
        String key = "button-" + label;
        boolean over = inside(mouseX, mouseY, x, y, width, height);
        float h = hover(key, over);
        DrawUtil.roundedRect(context, x, y, width, height, 6,
                ColorUtil.lerp(0x383F454D, ColorUtil.withAlpha(config.theme.primary, 40), h));
        DrawUtil.roundedBorder(context, x, y, width, height, 6, ColorUtil.withAlpha(-1, Math.round(12 + h * 18)));
        // Buttons 30 px wide or narrower keep only 8 px of text margin instead of 20.
        UiFont.centered(context, trimEnd(label, width - (width <= 30 ? 8 : 20)), x + width / 2, y + height / 2 - 5, config.theme.text);
        hit(key, x, y, width, height, (mx, my) -> action.run(), null);
    }

    /**
     * Draws exactly like button; the action is what advances the value.
     */
    private void cycleButton(class_332 context, String label, int x, int y, int width, int height, Runnable action, BubblesConfig config, int mouseX, int mouseY, int order) {
        button(context, label, x, y, width, height, action, config, mouseX, mouseY, order);
    }

    private void renderReport(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        // This page has no module list, so its clip is zero-sized and the whole area is the
        // details region.
        moduleClipH = 0;
        moduleClipW = 0;
        detailsClipX = x;
        detailsClipY = y;
        detailsClipW = width;
        detailsClipH = height;
        pushClip(context, x, y, width, height);
        int cx = x + 16;
        int w = width - 32;
        // Content is laid out at its unscrolled position, then shifted up by the smoothed scroll
        // offset.
        int cy = y + 16 - settingsOffset();
        section(context, config, cx, cy, BubblesText.text(config, "Community feedback", "Обратная связь"));
        cy += 25;
        cy += wrap(context, BubblesText.text(config,
            "Send a bug, crash, performance problem or suggestion directly to the project dashboard.",
            "Отправь ошибку, вылет, проблему с производительностью или предложение прямо в админку проекта."), cx, cy, w, config.theme.mutedText) + 12;
        button(context, BubblesText.text(config, "Open problem report", "Открыть форму сообщения"), cx, cy, w, 29, () ->
            field_22787.method_1507(new IssueReportScreen(this)), config, mouseX, mouseY, 0);
        cy += 42;

        section(context, config, cx, cy, BubblesText.text(config, "Anonymous usage statistics", "Анонимная статистика функций"));
        cy += 25;
        cy += wrap(context, BubblesText.text(config,
            "Helps show which functions are used often and which need improvement. Disabled by default.",
            "Показывает, какие функции используют часто, а какие стоит улучшить. По умолчанию выключена."), cx, cy, w, config.theme.mutedText) + 10;
        toggle(context, BubblesText.text(config, "Share anonymous statistics", "Отправлять анонимную статистику"), config.community.analyticsEnabled, cx, cy, w, v -> {
            config.community.analyticsEnabled = v;
            // Turning statistics on flushes right away; turning them off sends nothing.
            if (v) CommunityClient.flushNow();
            ZaltaRelClient.saveConfig();
        }, config, mouseX, mouseY, 0);
        cy += 32;
        toggle(context, BubblesText.text(config, "Include FPS range", "Добавлять диапазон FPS"), config.community.includePerformance, cx, cy, w, v -> {
            config.community.includePerformance = v;
            ZaltaRelClient.saveConfig();
        }, config, mouseX, mouseY, 0);
        cy += 34;
        cy += wrap(context, BubblesText.text(config,
            "Never sent: nickname, UUID, server address, coordinates, world, chat, screenshots, microphone, media or file paths.",
            "Никогда не отправляются: ник, UUID, адрес сервера, координаты, мир, чат, скриншоты, микрофон, медиа и пути к файлам."), cx, cy, w, config.theme.warning) + 10;
        // The server counts as set whenever an endpoint resolves to non-null.
        boolean configured = CommunityClient.endpoint(config) != null;
        UiFont.shadow(context, BubblesText.text(config, "Server: ", "Сервер: ") + (configured ? BubblesText.text(config, "connected in settings", "указан в настройках") : BubblesText.text(config, "not configured", "не настроен")), cx, cy, configured ? config.theme.good : config.theme.mutedText);
        cy += 23;
        button(context, BubblesText.text(config, "Send accumulated statistics now", "Отправить накопленную статистику"), cx, cy, w, 27, CommunityClient::flushNow, config, mouseX, mouseY, 0);
        cy += 38;
        String state = CommunityClient.status();
        // The status line and its 8 px gap are added only when there is text to show.
        if (!state.isBlank()) cy += wrap(context, state, cx, cy, w, config.theme.mutedText) + 8;
        cy += wrap(context, BubblesText.text(config,
            "The project owner configures the HTTPS address when publishing the mod. Local developers may use localhost.",
            "Владелец проекта задаёт HTTPS-адрес при публикации мода. Для локальной разработки разрешён localhost."), cx, cy, w, config.theme.mutedText);
        // Maximum scroll is how far the unscrolled content bottom, plus 12 px padding, reaches
        // past the panel bottom. For example, content ending 400 px below y in a 300 px panel
        // gives 112; content that fits gives 0.
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - y - height + 12);
        // Clamp again after layout, because shorter content can leave an older scroll value past
        // the new end.
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        // The smoothed motion also has to respect the new limit, or it would keep animating past
        // it.
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        // Drawn after the clip is popped.
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    private int cosmeticPalette(class_332 context, BubblesConfig config, int x, int y, int width, int mx, int my) {
        CosmeticPalette[] palettes = CosmeticPalette.values();
        // floorMod keeps any stored value in range. A negative value wraps from the end, so -1
        // with four palettes picks index 3.
        int current = Math.floorMod(config.cosmetics.palette, palettes.length);
        CosmeticPalette value = palettes[current];
        cycleButton(context, BubblesText.text(config, "Palette: ", "Палитра: ")
                + BubblesText.text(config, value.en, value.ru), x, y, width, 26,
            () -> palettes[(current + 1) % palettes.length].apply(config.cosmetics), config, mx, my, 0);
        // The next row starts 36 px lower: the 26 px button plus a 10 px gap.
        return y + 36;
    }

}
