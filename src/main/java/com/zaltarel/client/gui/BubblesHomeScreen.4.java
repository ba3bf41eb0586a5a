package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AppearanceImageImport;
import com.zaltarel.client.asset.BlockVideoImport;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.input.InventorySwaps;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.module.visual.LandingPulseVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.zaltarel.client.network.ClientBadges;
import com.zaltarel.client.render.BlockPatternRenderer;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.HandShaderRenderer;
import com.zaltarel.client.render.ParticleVideoTexture;
import com.zaltarel.client.voice.VoiceAssistant;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Main settings screen. This method lays out the controls for each feature's settings page. Labels
 * come in English and Russian pairs, and BubblesText.text chooses between them from the config.
 */
public class BubblesHomeScreen extends class_437 {
    /**
     * The page that is currently open. A rainbow swatch click switches it to COLORS.
     */
    private Tab tab = Tab.MAIN;
    /**
     * When set, the CUSTOM_SKY case draws the aurora controls instead of the regular sky page.
     */
    private boolean auroraSettings;
    /**
     * The color that the COLORS tab edits. A rainbow swatch click sets it.
     */
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    /**
     * Both scroll offsets are set back to 0 when a rainbow swatch jumps to the color tab.
     */
    private int moduleScroll;
    private int settingsScroll;

    /**
     * Text shown in the friend name field.
     */
    private String friendDraft = "";
    /**
     * Set to true when the friend name field is clicked.
     */
    private boolean editingFriend;
    private String status = "";

    /**
     * Draws the extra controls for one feature's settings page, starting at vertical position cy,
     * and returns the y just below them plus 34 of padding. Each helper draws at the current cy,
     * and the case then advances cy by the row height it reserved for that control. colorShortcut,
     * cosmeticPalette, renderAuroraControls and wrap report their own height instead, so their
     * result is assigned or added rather than stepped by a fixed amount. Every setter passed to a
     * helper is a lambda that writes the config field named inside it, so there is no separate
     * apply step on this page.
     */
    private int renderSpecificControls(class_332 context, BubblesConfig config, VisualFeature feature, int x, int cy, int width, int mouseX, int mouseY) {
                    switch (feature) {
                        case ITEM_SWAP -> {
                            cycleButton(context, BubblesText.text(config, "First: ", "Первый: ") + InventorySwaps.title(config.swaps.first), x, cy, width, 26, () -> config.swaps.first = next(config.swaps.first, BubblesConfig.SwapOptions.ItemChoice.values()), config, mouseX, mouseY, 0);
                            cy += 34;
                            cycleButton(context, BubblesText.text(config, "Second: ", "Второй: ") + InventorySwaps.title(config.swaps.second), x, cy, width, 26, () -> config.swaps.second = next(config.swaps.second, BubblesConfig.SwapOptions.ItemChoice.values()), config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case MODULE_LIST -> {
                            toggle(context, BubblesText.text(config, "Animate rows", "Анимация строк"), config.moduleListOptions.animated, x, cy, width, v -> config.moduleListOptions.animated = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            toggle(context, BubblesText.text(config, "Auto scroll", "Автопрокрутка"), config.moduleListOptions.autoScroll, x, cy, width, v -> config.moduleListOptions.autoScroll = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            // Visible rows are limited to 4 through 24, and scroll speed to 5
                            // through 60.
                            sliderInt(context, BubblesText.text(config, "Visible rows", "Видимых строк"), x, cy, width, () -> config.moduleListOptions.visibleRows, v -> config.moduleListOptions.visibleRows = v, 4, 24, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Scroll speed", "Скорость прокрутки"), x, cy, width, () -> config.moduleListOptions.scrollSpeed, v -> config.moduleListOptions.scrollSpeed = v, 5, 60, config, mouseX, mouseY);
                            cy += 34;
                        }
                        case VOICE_ASSISTANT -> {
                            // wrap returns the height of the wrapped text, and the + 12 adds the
                            // gap below it. The status is re-read on every draw.
                            cy += wrap(context, VoiceAssistant.status(config), x, cy, width, config.theme.mutedText) + 12;
                            cy += wrap(context, BubblesText.text(config,
                                    "First enable in a world downloads the selected model (RU 44 MiB / EN 39 MiB). After that, speech recognition works offline. Audio stays on your computer.",
                                    "При первом включении в мире модель скачивается сама (RU 44 МиБ / EN 39 МиБ). Далее распознавание работает без интернета. Голос остаётся на компьютере."), x, cy, width, config.theme.mutedText) + 12;
                            cycleButton(context, BubblesText.text(config, "Language: ", "Язык: ")
                                    + (config.voice.language == BubblesConfig.Voice.Language.RUSSIAN ? "Русский" : "English"),
                                    x, cy, width, 26,
                                    () -> config.voice.language = next(config.voice.language, BubblesConfig.Voice.Language.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            // The label is cut to width - 12 so that a long device name stays
                            // inside the 26 px button. A blank stored name is shown as the Default
                            // label instead of as empty text.
                            cycleButton(context, trimEnd(
                                            BubblesText.text(config, "Microphone: ", "Микрофон: ")
                                                    + (config.voice.microphone.isBlank()
                                                    ? BubblesText.text(config, "Default", "По умолчанию")
                                                    : config.voice.microphone),
                                            width - 12),
                                    x, cy, width, 26,
                                    () -> {
                                        // The device list is refreshed before it is read. Each
                                        // click therefore cycles over the devices present at that
                                        // moment rather than an earlier list.
                                        VoiceAssistant.refreshDevices();
                                        List<String> devices = VoiceAssistant.devices();
                                        // indexOf returns -1 when the stored name is not in the
                                        // fresh list, so (-1 + 1) % size picks index 0. Otherwise
                                        // the choice moves one step forward and wraps from the
                                        // last device back to the first. For example, with three
                                        // devices and the current one at index 2, (2 + 1) % 3 = 0.
                                        config.voice.microphone = devices.get(
                                                (devices.indexOf(config.voice.microphone) + 1) % devices.size());
                                    },
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Retry setup", "Повторить запуск"),
                                    x, cy, width, 26, VoiceAssistant::stop, config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Command confirmation", "Подтверждение команды"),
                                    config.voice.feedback, x, cy, width, v -> config.voice.feedback = v,
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, BubblesText.text(config,
                                    "All functions: Bubble Visuals, enable / disable + function name. Open settings + function name. Examples: enable sky particles; disable hit particles; open settings wardrobe. Also: open menu, place screen, spawn fake player, stop listening.",
                                    "Все функции: Бабл визуалс, включи / выключи + название. Открой настройки + название. Например: включи частицы неба; выключи частицы удара; открой настройки гардероб. Также: открой меню, поставь экран, создай копию, выключи помощника."), x, cy, width, config.theme.mutedText) + 12;
                            cy += wrap(context, BubblesText.text(config,
                                    "While the assistant is enabled, each function description shows its exact voice command.",
                                    "Когда помощник включён, точная голосовая команда видна в описании каждой функции."), x, cy, width, config.theme.mutedText) + 8;
                        }
                        case PLAYER_SKIN -> {
                            button(context, BubblesText.text(config, "Choose skin PNG", "Выбрать PNG скина"), x, cy, width, 28,
                                    () -> AppearanceImageImport.choose(AppearanceImageImport.Kind.SKIN, config), config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Slim arms", "Тонкие руки"),
                                    config.appearance.slimSkin, x, cy, width, v -> config.appearance.slimSkin = v,
                                    config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Use Minecraft skin", "Вернуть скин Minecraft"), x, cy, width, 28,
                                    () -> {
                                        // Clearing the file and disabling the skin feature
                                        // together return the player to the Minecraft skin. The
                                        // Slim arms choice is left as it was.
                                        config.appearance.skinFile = "";
                                        config.playerSkin.enabled = false;
                                    }, config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, AppearanceImageImport.status(), x, cy, width, config.theme.mutedText) + 12;
                        }
                        case SKIN_TOTEM -> {
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.totemSize, v -> config.appearance.totemSize = v, 50, 150, config, mouseX, mouseY);
                            cy += 36;
                            // Item icons are 16 px, so at a scale of 3 the totem covers 48 px.
                            // Translating to x + width/2 - 24 centers it in the column. The push
                            // and pop pair keeps the translate and scale from reaching the
                            // controls drawn after it.
                            context.method_51448().pushMatrix();
                            context.method_51448().translate(x + (width / 2) - 24, cy + 6);
                            context.method_51448().scale(3.0F, 3.0F);
                            // The item is drawn at 0,0 because the translate above already holds
                            // its position. cy then grows by 70, which covers the 6 px top offset,
                            // the 48 px icon and a margin below.
                            context.method_51427(new class_1799(class_1802.field_8288), 0, 0);
                            context.method_51448().popMatrix();
                            cy += 70;
                        }
                        case SWORD_STYLE -> {
                            cycleButton(context, BubblesText.text(config, "Model: ", "Модель: ") + BubblesText.option(config, config.appearance.sword), x, cy, width, 28, () -> config.appearance.sword = next(config.appearance.sword, BubblesConfig.Appearance.Sword.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.swordSize, v -> config.appearance.swordSize = v, 50, 150, config, mouseX, mouseY);
                            cy += 36;
                            // colorShortcut draws a row and returns the y below it, so its result
                            // replaces cy instead of a fixed step.
                            cy = colorShortcut(context, config, ColorBinding.SWORD, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.SWORD_ACCENT, x, cy, width, mouseX, mouseY);
                            // The same centering as the totem preview: a 16 px icon at a scale of
                            // 3 is 48 px wide, so width/2 - 24 centers it. The sword is placed
                            // below the two color rows, at the cy they returned.
                            context.method_51448().pushMatrix();
                            context.method_51448().translate(x + (width / 2) - 24, cy + 6);
                            context.method_51448().scale(3.0F, 3.0F);
                            context.method_51427(new class_1799(class_1802.field_8802), 0, 0);
                            context.method_51448().popMatrix();
                            cy += 70;
                        }
                        case GRAFFITI -> {
                            button(context, BubblesText.text(config, "Choose image", "Выбрать картинку"), x, cy, width, 28,
                                    () -> AppearanceImageImport.choose(AppearanceImageImport.Kind.GRAFFITI, config), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.graffitiSize, v -> config.appearance.graffitiSize = v, 50, 200, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Share on server", "Показывать другим"), config.appearance.shareGraffiti, x, cy, width, v -> config.appearance.shareGraffiti = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            // This note re-reads GraffitiVisual.supported() every time the page is
                            // drawn, so it changes as soon as server support changes.
                            cy += wrap(context, GraffitiVisual.supported()
                                    ? BubblesText.text(config, "Server supports graffiti · compatible clients can see it", "Сервер поддерживает граффити · увидят игроки с модом")
                                    : BubblesText.text(config, "Local preview · this server has no graffiti relay", "Локальный просмотр · на сервере нет поддержки граффити"), x, cy, width, config.theme.mutedText) + 12;
                            button(context, BubblesText.text(config, "Place on targeted block", "Разместить на выбранном блоке"), x, cy, width, 28,
                                    GraffitiVisual::place, config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Remove my graffiti", "Убрать моё граффити"), x, cy, width, 28,
                                    GraffitiVisual::erase, config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, AppearanceImageImport.status(), x, cy, width, config.theme.mutedText) + 12;
                        }
                        case KEYSTROKES -> {
                            toggle(context, BubblesText.text(config, "Panel background", "Фон панели"), config.keystrokesBackground, x, cy, width, value -> config.keystrokesBackground = value, config, mouseX, mouseY, 0);
                            cy += 36;
                        }
                        case WORLD_COMPUTER -> {
                            button(context, BubblesText.text(config, "Place and open screen", "Поставить и открыть экран"), x, cy, width, 26,
                                    WorldComputer::place, config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Interact", "Открыть экран"), x, cy, width, 26,
                                    WorldComputer::focus, config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Remove screen", "Убрать экран"), x, cy, width, 26,
                                    WorldComputer::close, config, mouseX, mouseY, 0);
                            cy += 36;
                            // Width and distance are in tenths of a block, so the range 20 to 60
                            // means 2.0 to 6.0 blocks.
                            sliderInt(context, BubblesText.text(config, "Width, tenths of a block", "Ширина, десятые блока"), x, cy, width,
                                    () -> config.computer.size, v -> config.computer.size = v, 20, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Distance, tenths of a block", "Расстояние, десятые блока"), x, cy, width,
                                    () -> config.computer.distance, v -> config.computer.distance = v, 20, 60, config, mouseX, mouseY);
                            cy += 36;
                            // The resolution slider runs from 640 to 1280. The texture size itself
                            // depends on how this value is used elsewhere.
                            sliderInt(context, BubblesText.text(config, "Screen resolution", "Разрешение экрана"), x, cy, width,
                                    () -> config.computer.resolution, v -> config.computer.resolution = v, 640, 1280, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Browser FPS", "FPS браузера"), x, cy, width,
                                    () -> config.computer.fps, v -> config.computer.fps = v, 10, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Page zoom, %", "Масштаб сайта, %"), x, cy, width,
                                    () -> config.computer.zoom, v -> config.computer.zoom = v, 70, 175, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Tilt up / down", "Наклон вверх / вниз"), x, cy, width,
                                    () -> config.computer.tilt, v -> config.computer.tilt = v, -75, 75, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Turn left / right", "Поворот влево / вправо"), x, cy, width,
                                    () -> config.computer.yaw, v -> config.computer.yaw = v, -90, 90, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Roll", "Наклон вбок"), x, cy, width,
                                    () -> config.computer.roll, v -> config.computer.roll = v, -90, 90, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Horizontal offset", "Сдвиг по горизонтали"), x, cy, width,
                                    () -> config.computer.horizontal, v -> config.computer.horizontal = v, -50, 50, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Vertical offset", "Сдвиг по вертикали"), x, cy, width,
                                    () -> config.computer.vertical, v -> config.computer.vertical = v, -30, 50, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Mute websites", "Без звука сайтов"),
                                    config.computer.muted, x, cy, width, v -> config.computer.muted = v, config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, BubblesText.text(config,
                                    "Changes apply live. Right click to browse; Ctrl+L address; F6 move/tilt; Esc exit. Binding is in Actions.",
                                    "Изменения применяются сразу. ПКМ — браузер; Ctrl+L — адрес; F6 — двигать/наклонять; Esc — выход. Клавиша открытия — в биндах."), x, cy, width, config.theme.mutedText);
                        }
                        case BLOCK_INFO -> {
                            toggle(context, BubblesText.text(config, "Registry ID", "ID блока"), config.explorer.blockId, x, cy, width, v -> config.explorer.blockId = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Block properties", "Свойства блока"), config.explorer.blockProperties, x, cy, width, v -> config.explorer.blockProperties = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case FOOD_PREVIEW -> {
                            toggle(context, BubblesText.text(config, "Show saturation", "Показывать насыщение"), config.explorer.foodSaturation, x, cy, width, v -> config.explorer.foodSaturation = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case MOUNT_HUD -> {
                            toggle(context, BubblesText.text(config, "Show speed", "Показывать скорость"), config.explorer.mountSpeed, x, cy, width, v -> config.explorer.mountSpeed = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case EFFECT_WARNINGS -> {
                            sliderInt(context, BubblesText.text(config, "Warn before, seconds", "Предупреждать за, сек."), x, cy, width, () -> config.explorer.effectSeconds, v -> config.explorer.effectSeconds = v, 5, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Maximum rows", "Количество строк"), x, cy, width, () -> config.explorer.effectRows, v -> config.explorer.effectRows = v, 1, 5, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Include harmful effects", "Включая вредные эффекты"), config.explorer.effectHarmful, x, cy, width, v -> config.explorer.effectHarmful = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case EXPERIENCE_HUD -> {
                            toggle(context, BubblesText.text(config, "Points to next level", "Опыт до следующего уровня"), config.explorer.experiencePoints, x, cy, width, v -> config.explorer.experiencePoints = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case HEALTH_HISTORY -> {
                            sliderInt(context, BubblesText.text(config, "History, seconds", "История, сек."), x, cy, width, () -> config.explorer.historySeconds, v -> config.explorer.historySeconds = v, 5, 30, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Include absorption", "Учитывать поглощение"), config.explorer.healthAbsorption, x, cy, width, v -> config.explorer.healthAbsorption = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case DAMAGE_COMPASS -> {
                            sliderInt(context, BubblesText.text(config, "Duration, ticks", "Длительность, тики"), x, cy, width, () -> config.explorer.damageTicks, v -> config.explorer.damageTicks = v, 8, 80, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Radius", "Радиус"), x, cy, width, () -> config.explorer.damageRadius, v -> config.explorer.damageRadius = v, 30, 140, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.DAMAGE_COMPASS, x, cy, width, mouseX, mouseY);
                        }
                        case CHUNK_GRID -> {
                            sliderInt(context, BubblesText.text(config, "Radius, chunks", "Радиус, чанки"), x, cy, width, () -> config.explorer.chunkRadius, v -> config.explorer.chunkRadius = v, 1, 4, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Line width", "Толщина линий"), x, cy, width, () -> config.explorer.chunkWidth, v -> config.explorer.chunkWidth = v, 1, 4, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Vertical posts", "Вертикальные отметки"), config.explorer.chunkPosts, x, cy, width, v -> config.explorer.chunkPosts = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.CHUNK_GRID, x, cy, width, mouseX, mouseY);
                        }
                        case CUSTOM_HIT_SOUND -> {
                            // ensureLoaded runs on every draw of this page, before status(config)
                            // is read below.
                            CustomHitSound.ensureLoaded(config);
                            cycleButton(context, BubblesText.text(config, "Trigger: ", "Когда играть: ")
                                            + BubblesText.option(config, config.hitSound.trigger), x, cy, width, 26,
                                    () -> config.hitSound.trigger = next(config.hitSound.trigger, BubblesConfig.HitSound.Trigger.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            // The explanation under the trigger follows the current choice. Only
                            // TARGET_ATTACK gets the click-based text, and every other trigger
                            // value shows the confirmed-damage text.
                            cy += wrap(context, config.hitSound.trigger == BubblesConfig.HitSound.Trigger.TARGET_ATTACK
                                            ? BubblesText.text(config,
                                            "On a click that attacks a living target, including its invulnerability frames. Works without server damage packets.",
                                            "При ударе по живой цели, включая её период неуязвимости. Не зависит от пакетов урона сервера.")
                                            : BubblesText.text(config,
                                            "Only confirmed damage, including projectiles. Depends on server notifications.",
                                            "Только подтверждённый урон, включая снаряды. Зависит от уведомлений сервера."),
                                    x, cy, width, config.theme.mutedText) + 10;
                            button(context, BubblesText.text(config, "Choose MP3 / WAV", "Выбрать MP3 / WAV"), x, cy, width, 26,
                                    () -> CustomHitSound.chooseFile(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, CustomHitSound.status(config), x, cy, width, config.theme.mutedText) + 10;
                            if (!config.hitSound.file.isBlank()) {
                                // The display name falls back to the file path when no label is
                                // stored. The whole line, and its 20 px step, is skipped when no
                                // file is set.
                                UiFont.shadow(context, trimEnd(config.hitSound.label.isBlank() ? config.hitSound.file : config.hitSound.label, width), x, cy, config.theme.mutedText);
                                cy += 20;
                            }
                            button(context, BubblesText.text(config, "Preview", "Прослушать"), x, cy, width, 26,
                                    () -> CustomHitSound.play(config, true), config, mouseX, mouseY, 0);
                            cy += 34;
                            button(context, BubblesText.text(config, "Stop", "Остановить"), x, cy, width, 26,
                                    CustomHitSound::stop, config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Volume", "Громкость"), x, cy, width,
                                    () -> config.hitSound.volume, v -> config.hitSound.volume = v, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Pitch", "Тон"), x, cy, width,
                                    () -> config.hitSound.pitch, v -> config.hitSound.pitch = v, 50, 150, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Interval, ms", "Интервал, мс"), x, cy, width,
                                    () -> config.hitSound.intervalMs, v -> config.hitSound.intervalMs = v, 50, 1000, config, mouseX, mouseY);
                            cy += 36;
                            button(context, BubblesText.text(config, "Reload file", "Перезагрузить файл"), x, cy, width, 26,
                                    () -> CustomHitSound.reload(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            cy += wrap(context, BubblesText.text(config,
                                    "Up to 16 MB. Uses the first 5 seconds. Respects Minecraft master and player sound volumes.",
                                    "До 16 МБ. Используются первые 5 секунд. Учитывается общая громкость Minecraft и громкость игроков."),
                                    x, cy, width, config.theme.mutedText);
                        }
                        case COMPASS_RIBBON -> {
                            sliderInt(context, BubblesText.text(config, "Ribbon width", "Ширина ленты"), x, cy, width, () -> config.utilityHud.compassWidth, v -> config.utilityHud.compassWidth = v, 140, 320, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Show degrees", "Показывать градусы"), config.utilityHud.compassDegrees, x, cy, width, v -> config.utilityHud.compassDegrees = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case MOVEMENT_METER -> {
                            // Only KMH gets its own label. Every other unit value is shown as
                            // blocks per second.
                            cycleButton(context, BubblesText.text(config, "Units: ", "Единицы: ")
                                            + (config.utilityHud.speedUnit == BubblesConfig.UtilityHud.SpeedUnit.KMH ? BubblesText.text(config, "km/h", "км/ч") : BubblesText.text(config, "blocks/s", "блоки/с")),
                                    x, cy, width, 26,
                                    () -> config.utilityHud.speedUnit = next(config.utilityHud.speedUnit, BubblesConfig.UtilityHud.SpeedUnit.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Smoothing", "Сглаживание"), x, cy, width, () -> config.utilityHud.speedSmoothing, v -> config.utilityHud.speedSmoothing = v, 0, 95, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Vertical speed", "Вертикальная скорость"), config.utilityHud.speedVertical, x, cy, width, v -> config.utilityHud.speedVertical = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case SESSION_STATS -> {
                            button(context, BubblesText.text(config, "Reset session counters", "Сбросить счётчики"), x, cy, width, 26,
                                    UtilityHudVisual::resetSession, config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Travel distance", "Пройденный путь"), config.utilityHud.sessionDistance, x, cy, width, v -> config.utilityHud.sessionDistance = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Jump count", "Счётчик прыжков"), config.utilityHud.sessionJumps, x, cy, width, v -> config.utilityHud.sessionJumps = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case INVENTORY_CAPACITY -> {
                            sliderInt(context, BubblesText.text(config, "Warn at free slots", "Порог свободных слотов"), x, cy, width, () -> config.utilityHud.inventoryThreshold, v -> config.utilityHud.inventoryThreshold = v, 0, 18, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Only when space is low", "Только при нехватке места"), config.utilityHud.inventoryOnlyLow, x, cy, width, v -> config.utilityHud.inventoryOnlyLow = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case LIGHT_METER -> {
                            toggle(context, BubblesText.text(config, "Show sky light", "Показывать свет неба"), config.utilityHud.lightSky, x, cy, width, v -> config.utilityHud.lightSky = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case ENVIRONMENT_INFO -> {
                            toggle(context, BubblesText.text(config, "Local weather", "Местная погода"), config.utilityHud.environmentWeather, x, cy, width, v -> config.utilityHud.environmentWeather = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "World clock", "Время мира"), config.utilityHud.environmentClock, x, cy, width, v -> config.utilityHud.environmentClock = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case AIR_WARNING -> {
                            sliderInt(context, BubblesText.text(config, "Air threshold · %", "Порог воздуха · %"), x, cy, width, () -> config.utilityHud.airThreshold, v -> config.utilityHud.airThreshold = v, 5, 100, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Only when air is low", "Только при нехватке воздуха"), config.utilityHud.airOnlyLow, x, cy, width, v -> config.utilityHud.airOnlyLow = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case CHARGE_INDICATOR -> {
                            toggle(context, BubblesText.text(config, "Show percentage", "Показывать проценты"), config.utilityHud.chargePercent, x, cy, width, v -> config.utilityHud.chargePercent = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Loaded crossbow status", "Готовность заряженного арбалета"), config.utilityHud.chargeReady, x, cy, width, v -> config.utilityHud.chargeReady = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case BREAKING_PROGRESS -> {
                            toggle(context, BubblesText.text(config, "Block name", "Название блока"), config.utilityHud.breakingName, x, cy, width, v -> config.utilityHud.breakingName = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case CONTAINER_PREVIEW -> {
                            toggle(context, BubblesText.text(config, "Hold Shift to preview", "Просмотр при удержании Shift"), config.utilityHud.containerShift, x, cy, width, v -> config.utilityHud.containerShift = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Show item counts", "Количество предметов"), config.utilityHud.containerCounts, x, cy, width, v -> config.utilityHud.containerCounts = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case TOOL_HINT -> {
                            sliderInt(context, BubblesText.text(config, "Minimum speed gain · %", "Минимальный выигрыш · %"), x, cy, width, () -> config.toolHintOptions.minGain, v -> config.toolHintOptions.minGain = v, 5, 100, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Show tool name", "Название инструмента"), config.toolHintOptions.showName, x, cy, width, v -> config.toolHintOptions.showName = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case EQUIPMENT_WARNING -> {
                            sliderInt(context, BubblesText.text(config, "Warn below · %", "Порог прочности · %"), x, cy, width, () -> config.equipmentWarningOptions.threshold, v -> config.equipmentWarningOptions.threshold = v, 1, 50, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Armor and elytra", "Броня и элитры"), config.equipmentWarningOptions.armor, x, cy, width, v -> config.equipmentWarningOptions.armor = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Items in hands", "Предметы в руках"), config.equipmentWarningOptions.hands, x, cy, width, v -> config.equipmentWarningOptions.hands = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case RETURN_COMPASS -> {
                            cycleButton(context, BubblesText.text(config, "Target: ", "Цель: ") + BubblesText.option(config, config.navigation.target), x, cy, width, 26,
                                    () -> config.navigation.target = next(config.navigation.target, BubblesConfig.Navigation.Target.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Mark this spot", "Поставить метку здесь"), x, cy, width, 26,
                                    ReturnCompassVisual::place, config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Clear session mark", "Убрать метку сеанса"), x, cy, width, 26,
                                    ReturnCompassVisual::clear, config, mouseX, mouseY, 0);
                            cy += 36;
                            // The compass status line is cut to the column width and given a 26 px
                            // step, the same as a short control row.
                            UiFont.draw(context, trimEnd(ReturnCompassVisual.status(config), width), x, cy, config.theme.mutedText);
                            cy += 26;
                            toggle(context, BubblesText.text(config, "Marker in world", "Метка в мире"), config.navigation.worldMarker, x, cy, width, v -> config.navigation.worldMarker = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.NAVIGATION, x, cy, width, mouseX, mouseY);
                            // The controls screen receives this screen as its parent.
                            button(context, BubblesText.text(config, "Assign mark key", "Назначить клавишу метки"), x, cy, width, 26,
                                    () -> field_22787.method_1507(new BubblesControlsScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                        }

                        case PROJECTILE_ALERT -> {
                            sliderInt(context, BubblesText.text(config, "Scan distance", "Дальность проверки"), x, cy, width, () -> config.projectileAlertOptions.range, v -> config.projectileAlertOptions.range = v, 8, 48, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Indicator radius", "Радиус индикаторов"), x, cy, width, () -> config.projectileAlertOptions.radius, v -> config.projectileAlertOptions.radius = v, 36, 140, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Sensitivity", "Чувствительность"), x, cy, width, () -> config.projectileAlertOptions.sensitivity, v -> config.projectileAlertOptions.sensitivity = v, 10, 50, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Show distance", "Показывать расстояние"), config.projectileAlertOptions.distance, x, cy, width, v -> config.projectileAlertOptions.distance = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.PROJECTILE, x, cy, width, mouseX, mouseY);
                        }
                        case PICKUP_FEED -> {
                            sliderInt(context, BubblesText.text(config, "Duration, ticks", "Длительность, тики"), x, cy, width, () -> config.pickupFeedOptions.durationTicks, v -> config.pickupFeedOptions.durationTicks = v, 20, 200, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Visible entries", "Строк на экране"), x, cy, width, () -> config.pickupFeedOptions.maxRows, v -> config.pickupFeedOptions.maxRows = v, 1, 6, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Merge same items", "Объединять одинаковые"), config.pickupFeedOptions.merge, x, cy, width, v -> config.pickupFeedOptions.merge = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case LANDING_PULSE -> {
                            cycleButton(context, BubblesText.text(config, "Style: ", "Форма: ") + BubblesText.option(config, config.landingPulseOptions.style), x, cy, width, 26,
                                    () -> config.landingPulseOptions.style = next(config.landingPulseOptions.style, BubblesConfig.LandingPulse.Style.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Preview at your feet", "Показать под ногами"), x, cy, width, 26, () -> {
                                class_310 local = class_310.method_1551();
                                // Without a player there is nowhere to show the pulse, so the
                                // click returns at once. The config is left unchanged and the
                                // screen stays open.
                                if (local.field_1724 == null) return;
                                // The landing pulse feature is switched on before the preview, so
                                // a preview never plays while the feature is disabled. Afterwards
                                // method_1507(null) closes this screen. The cast on the next line
                                // requires the module registry to map LANDING_PULSE to a
                                // LandingPulseVisual, otherwise the click throws
                                // ClassCastException.
                                config.landingPulse.enabled = true;
                                ((LandingPulseVisual) ZaltaRelClient.modules().get(VisualFeature.LANDING_PULSE)).preview(local, config);
                                local.method_1507(null);
                            }, config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Duration, ticks", "Длительность, тики"), x, cy, width, () -> config.landingPulseOptions.durationTicks, v -> config.landingPulseOptions.durationTicks = v, 12, 80, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width, () -> config.landingPulseOptions.animationSpeed, v -> config.landingPulseOptions.animationSpeed = v, 0, 200, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size", "Размер"), x, cy, width, () -> config.landingPulseOptions.radius, v -> config.landingPulseOptions.radius = v, 50, 400, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Opacity", "Яркость"), x, cy, width, () -> config.landingPulseOptions.opacity, v -> config.landingPulseOptions.opacity = v, 0, 255, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Minimum fall, blocks", "Высота падения, блоки"), x, cy, width, () -> config.landingPulseOptions.minHeight, v -> config.landingPulseOptions.minHeight = v, 0, 8, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.LANDING, x, cy, width, mouseX, mouseY);
                        }
                        case TARGET_MARKER -> {
                            cycleButton(context, BubblesText.text(config, "Style: ", "Форма: ") + BubblesText.option(config, config.targetMarkerOptions.style), x, cy, width, 26,
                                    () -> config.targetMarkerOptions.style = next(config.targetMarkerOptions.style, BubblesConfig.TargetMarker.Style.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width, () -> config.targetMarkerOptions.speed, v -> config.targetMarkerOptions.speed = v, 0, 200, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size %", "Размер %"), x, cy, width, () -> config.targetMarkerOptions.size, v -> config.targetMarkerOptions.size = v, 40, 180, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Opacity", "Непрозрачность"), x, cy, width, () -> config.targetMarkerOptions.opacity, v -> config.targetMarkerOptions.opacity = v, 0, 255, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.TARGET_MARKER, x, cy, width, mouseX, mouseY);
                        }
                        case PLAYER_GLOW -> {
                            // Here the color row comes first, and the distance slider is drawn at
                            // the y that the row returned.
                            cy = colorShortcut(context, config, ColorBinding.PLAYER_GLOW, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Distance", "Расстояние"), x, cy, width,
                                    () -> config.combat.outlineDistance, v -> config.combat.outlineDistance = v, 8, 96, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Highlight myself in F5", "Моя подсветка в F5"),
                                    config.combat.outlineSelf, x, cy, width, v -> config.combat.outlineSelf = v, config, mouseX, mouseY, 0);
                            cy += 32;
                        }
                        case PLAYER_CARD -> {
                            sliderInt(context, BubblesText.text(config, "Hide delay · ticks", "Задержка скрытия · тики"), x, cy, width,
                                    () -> config.combat.cardHoldTicks, v -> config.combat.cardHoldTicks = v, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                        }
                        case FAKE_PLAYER -> {
                            toggle(context, BubblesText.text(config, "Idle animation", "Живой манекен"), config.combat.fakeAnimate, x, cy, width, v -> config.combat.fakeAnimate = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Preview rising copy", "Проверить взлёт копии"), x, cy, width, 26, () -> {
                                class_310 local = class_310.method_1551();
                                FakePlayerVisual.Dummy fake = FakePlayerVisual.entity();
                                // Without a spawned fake player the click does nothing. When one
                                // exists, the kill ghost feature is enabled. The ghost captures
                                // the dummy only when that module is a KillGhostVisual, and the
                                // screen closes in either case.
                                if (fake != null) {
                                    config.killGhost.enabled = true;
                                    VisualModule module = ZaltaRelClient.modules().get(VisualFeature.KILL_GHOST);
                                    if (module instanceof KillGhostVisual ghost) {
                                        ghost.capture(local, fake);
                                    }
                                    method_25419();
                                }
                            }, config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Place in front of me", "Поставить передо мной"), x, cy, width, 26, () -> {
                                // Placing the dummy also turns the fake player feature on, so this
                                // button works even while the feature is disabled.
                                config.fakePlayer.enabled = true;
                                FakePlayerVisual.spawn(class_310.method_1551(), config);
                            }, config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Health", "Здоровье"), x, cy, width,
                                    () -> config.combat.fakeHealth, v -> config.combat.fakeHealth = v, 1, 200, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Copy equipment on spawn", "Копировать экипировку"), config.combat.fakeCopyEquipment, x, cy, width, v -> config.combat.fakeCopyEquipment = v, config, mouseX, mouseY, 0);
                            cy += 32;
                        }
                        case WOUNDS -> {
                            cy = colorShortcut(context, config, ColorBinding.WOUND, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Intensity", "Насыщенность"), x, cy, width,
                                    () -> config.combat.woundIntensity, v -> config.combat.woundIntensity = v, 0, 255, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Fade · ticks", "Длительность · тики"), x, cy, width,
                                    () -> config.combat.woundLifetimeTicks, v -> config.combat.woundLifetimeTicks = v, 20, 400, config, mouseX, mouseY);
                            cy += 36;
                        }
                        case WARDROBE -> {
                            // The shared cosmetic palette is drawn first and returns the y where
                            // the outfit controls begin.
                            cy = cosmeticPalette(context, config, x, cy, width, mouseX, mouseY);
                            cycleButton(context, BubblesText.text(config, "Outfit: ", "Одежда: ") + BubblesText.option(config, config.cosmetics.outfit),
                                    x, cy, width, 26,
                                    () -> config.cosmetics.outfit = next(config.cosmetics.outfit, BubblesConfig.Cosmetics.Outfit.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.OUTFIT, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.OUTFIT_ACCENT, x, cy, width, mouseX, mouseY);
                            // Cape length is offered only for the CAPE and ROYAL outfits. Its
                            // value is kept while another outfit is chosen.
                            if (config.cosmetics.outfit == BubblesConfig.Cosmetics.Outfit.CAPE
                                    || config.cosmetics.outfit == BubblesConfig.Cosmetics.Outfit.ROYAL) {
                                sliderInt(context, BubblesText.text(config, "Cape length %", "Длина плаща %"), x, cy, width, () -> config.cosmetics.capeLength, v -> config.cosmetics.capeLength = v, 50, 150, config, mouseX, mouseY);
                                cy += 36;
                            }
                            cycleButton(context, BubblesText.text(config, "Footwear: ", "Обувь: ") + BubblesText.option(config, config.cosmetics.footwear),
                                    x, cy, width, 26,
                                    () -> config.cosmetics.footwear = next(config.cosmetics.footwear, BubblesConfig.Cosmetics.Footwear.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            // The footwear color rows are hidden for NONE.
                            if (config.cosmetics.footwear != BubblesConfig.Cosmetics.Footwear.NONE) {
                                cy = colorShortcut(context, config, ColorBinding.FOOTWEAR, x, cy, width, mouseX, mouseY);
                                cy = colorShortcut(context, config, ColorBinding.FOOTWEAR_ACCENT, x, cy, width, mouseX, mouseY);
                            }
                            toggle(context, BubblesText.text(config, "Rainbow colors", "Радужные цвета"),
                                    config.cosmetics.rainbowCosmetics, x, cy, width,
                                    v -> config.cosmetics.rainbowCosmetics = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            // The preview screen receives this screen as its parent, as the
                            // crosshair editor does.
                            button(context, BubblesText.text(config, "Try on", "Примерить"), x, cy, width, 26,
                                    () -> class_310.method_1551().method_1507(new WardrobePreviewScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                        }
                        case CLIENT_BADGE -> {
                            // The badge page shows only one of two fixed messages, chosen by
                            // ClientBadges.supported() on each draw, and nothing the user can
                            // change.
                            UiFont.draw(context, trimEnd(ClientBadges.supported()
                                            ? BubblesText.text(config, "Relay connected", "Серверный модуль подключён")
                                            : BubblesText.text(config, "Server has no Bubbles relay", "На сервере нет Bubbles Relay"), width),
                                    x, cy + 4, config.theme.mutedText);
                            cy += 32;
                        }
                        case CUSTOM_SKY -> {
                            if (auroraSettings) {
                                cy = renderAuroraControls(context, config, x, cy, width, mouseX, mouseY);
                                // This break leaves the whole switch, not only the if. When
                                // auroraSettings is set, the aurora page therefore replaces every
                                // regular sky control below it. cy still holds the height that
                                // renderAuroraControls returned, and the usual 34 is still added
                                // on return.
                                break;
                            }
                            toggle(context, BubblesText.text(config, "All dimensions", "Во всех измерениях"), config.sky.allDimensions, x, cy, width, v -> config.sky.allDimensions = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            toggle(context, BubblesText.text(config, "Dim sky during rain", "Приглушать небо в дождь"), config.sky.followWeather, x, cy, width, v -> config.sky.followWeather = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            // The toggle shows as on only when customSky.enabled and sky.rainbow
                            // are both true. Clicks go through setRainbowEnabled rather than
                            // writing either field directly.
                            toggle(context, BubblesText.text(config, "Sky rainbow", "Радуга в небе"), config.customSky.enabled && config.sky.rainbow, x, cy, width, v -> setRainbowEnabled(config, v), config, mouseX, mouseY, 0);
                            cy += 30;
                            button(context, BubblesText.text(config, "Show rainbow ahead", "Показать радугу передо мной"), x, cy, width, 26,
                                    () -> showRainbow(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Night rainbow", "Радуга ночью"),
                                    config.sky.rainbowAtNight, x, cy, width, value -> config.sky.rainbowAtNight = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cycleButton(context, BubblesText.text(config, "Scene: ", "Сцена: ") + BubblesText.option(config, config.sky.scene),
                                    x, cy, width, 26,
                                    () -> config.sky.scene = next(config.sky.scene, BubblesConfig.Sky.Scene.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width,
                                    () -> config.sky.sceneSpeed, value -> config.sky.sceneSpeed = value, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Scene intensity", "Насыщенность сцены"), x, cy, width,
                                    () -> config.sky.sceneStrength, value -> config.sky.sceneStrength = value, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.SCENE, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Planet size", "Размер планеты"), x, cy, width,
                                    () -> config.sky.planetSize, value -> config.sky.planetSize = value, 35, 160, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Planet direction", "Направление планеты"), x, cy, width,
                                    () -> config.sky.planetAngle, value -> config.sky.planetAngle = value, -180, 180, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Moving PNG panorama", "Движение панорамы PNG"),
                                    config.sky.animatePanorama, x, cy, width, value -> config.sky.animatePanorama = value, config, mouseX, mouseY, 0);
                            cy += 32;
                            section(context, config, x, cy, BubblesText.text(config, "Sky palette", "Палитра неба"));
                            cy += 22;
                            cy = colorShortcut(context, config, ColorBinding.SKY_TOP, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.SKY_HORIZON, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.SKY_NIGHT, x, cy, width, mouseX, mouseY);
                            toggle(context, BubblesText.text(config, "Secondary arc", "Вторая дуга"),
                                    config.sky.rainbowDouble, x, cy, width, v -> config.sky.rainbowDouble = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            sliderInt(context, BubblesText.text(config, "Softness", "Мягкость радуги"), x, cy, width,
                                    () -> config.sky.rainbowSoftness, v -> config.sky.rainbowSoftness = v, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                            section(context, config, x, cy, BubblesText.text(config, "Rainbow · 7 colors", "Радуга · 7 цветов"));
                            cy += 24;
                            ColorBinding[] colors = {
                                    ColorBinding.RAINBOW_1, ColorBinding.RAINBOW_2, ColorBinding.RAINBOW_3,
                                    ColorBinding.RAINBOW_4, ColorBinding.RAINBOW_5, ColorBinding.RAINBOW_6,
                                    ColorBinding.RAINBOW_7
                            };
                            // Each of the seven swatches gets an equal integer share of the width
                            // and is drawn 5 px narrower to leave a gap. For example, with width
                            // 212, cell = 30 and every swatch is 25 px wide. The 2 px lost to the
                            // integer division stay empty at the right edge.
                            int cell = width / 7;
                            for (int i = 0; i < 7; i++) {
                                // binding is a new local variable on each pass, so every click
                                // lambda keeps its own color rather than the last one in the loop.
                                // The hit id also carries the index, which keeps the seven click
                                // regions distinct.
                                ColorBinding binding = colors[i];
                                int bx = x + i * cell;
                                DrawUtil.roundedRect(context, bx, cy, cell - 5, 23, 8, binding.get(config));
                                DrawUtil.roundedBorder(context, bx, cy, cell - 5, 23, 8, 0x55FFFFFF);
                                hit("rainbow-swatch-" + i, bx, cy, cell - 5, 23, (mx, my) -> {
                                    // rememberPage is called before tab, selectedColor and the
                                    // scroll offsets change, so it still sees the state of this
                                    // sky page.
                                    rememberPage();
                                    selectedColor = binding;
                                    tab = Tab.COLORS;
                                    // Both scroll offsets are reset, so the color editor opens at
                                    // its top whatever position this settings page was scrolled
                                    // to.
                                    settingsScroll = 0;
                                    moduleScroll = 0;
                                }, null);
                            }
                            // The step of 37 covers the 23 px swatch row plus a 14 px gap before
                            // the next toggle.
                            cy += 37;
                            toggle(context, BubblesText.text(config, "Soft clouds", "Мягкие облака"),
                                    config.sky.softClouds, x, cy, width, value -> config.sky.softClouds = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "PNG panorama", "Панорама PNG"), config.sky.useCustomTexture,
                                    x, cy, width, value -> config.sky.useCustomTexture = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            // The PNG opacity slider is tied to the panorama toggle and appears
                            // only while it is on. Its value is kept while hidden.
                            if (config.sky.useCustomTexture) {
                                sliderInt(context, BubblesText.text(config, "PNG opacity", "Непрозрачность PNG"), x, cy, width,
                                        () -> config.assets.skyOpacity, value -> config.assets.skyOpacity = value, 0, 255, config, mouseX, mouseY);
                                cy += 34;
                            }
                            section(context, config, x, cy, BubblesText.text(config, "World", "Мир"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Time", "Время") + ": " + skyMode(config),
                                    x, cy, width, 24, () -> config.sky.mode = next(config.sky.mode, BubblesConfig.Sky.Mode.values()), config, mouseX, mouseY, 0);
                            cy += 31;
                            cycleButton(context, BubblesText.text(config, "Preset", "Пресет") + ": " + skyPresetLabel(config),
                                    x, cy, width, 24, () -> nextSkyPreset(config), config, mouseX, mouseY, 0);
                            cy += 31;
                            // 0 to 23999 covers one Minecraft day of 24000 ticks, so the top of
                            // the range is the last tick before the day wraps back to 0.
                            sliderInt(context, BubblesText.text(config, "Fixed time", "Фикс. время"), x, cy, width,
                                    () -> config.sky.fixedTime, value -> config.sky.fixedTime = value, 0, 23999, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Sky tint", "Тон неба"), x, cy, width,
                                    () -> config.sky.overlayOpacity, value -> config.sky.overlayOpacity = value, 0, 180, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Star boost", "Яркость звёзд"), x, cy, width,
                                    () -> config.sky.starBoost, value -> config.sky.starBoost = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            // Stars, Sun and Moon use fixed English labels, so they do not follow
                            // the language choice the way the rows around them do.
                            toggle(context, "Stars", config.sky.stars, x, cy, width, value -> config.sky.stars = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Sun", config.sky.showSun, x, cy, width, value -> config.sky.showSun = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Moon", config.sky.showMoon, x, cy, width, value -> config.sky.showMoon = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            sliderInt(context, BubblesText.text(config, "Rainbow opacity", "Яркость радуги"), x, cy, width,
                                    () -> config.sky.rainbowOpacity, value -> config.sky.rainbowOpacity = value, 0, 255, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Rainbow size", "Размер радуги"), x, cy, width,
                                    () -> config.sky.rainbowSize, value -> config.sky.rainbowSize = value, 30, 160, config, mouseX, mouseY);
                            cy += 38;
                            cy = colorShortcut(context, config, ColorBinding.STARS, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Rainbow direction", "Направление радуги"), x, cy, width,
                                    () -> config.sky.rainbowAngle, value -> config.sky.rainbowAngle = value, -180, 180, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Rainbow width", "Ширина радуги"), x, cy, width,
                                    () -> config.sky.rainbowWidth, value -> config.sky.rainbowWidth = value, 2, 24, config, mouseX, mouseY);
                            cy += 34;
                        }
                        case AUTO_SPRINT -> {
                            section(context, config, x, cy, BubblesText.text(config, "Movement", "Движение"));
                            cy += 20;
                            toggle(context, BubblesText.text(config, "Forward only", "Только W"),
                                    config.utility.autoSprintForwardOnly, x, cy, width, value -> config.utility.autoSprintForwardOnly = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Allow water", "В воде"),
                                    config.utility.autoSprintAllowInWater, x, cy, width, value -> config.utility.autoSprintAllowInWater = value, config, mouseX, mouseY, 0);
                        }
                        case ZOOM -> {
                            section(context, config, x, cy, "Zoom");
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Power", "Сила"), x, cy, width,
                                    () -> config.utility.zoomPercent, value -> config.utility.zoomPercent = value, 10, 85, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Smooth", "Плавно"), config.utility.zoomSmooth, x, cy, width, value -> config.utility.zoomSmooth = value, config, mouseX, mouseY, 0);
                        }
                        case ITEM_HIGHLIGHT -> {
                            section(context, config, x, cy, BubblesText.text(config, "Items", "Предметы"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Distance", "Дистанция"), x, cy, width,
                                    () -> config.itemHighlightOptions.maxDistance, value -> config.itemHighlightOptions.maxDistance = value, 4, 96, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Max items", "Макс. предметов"), x, cy, width,
                                    () -> config.itemHighlightOptions.maxItems, value -> config.itemHighlightOptions.maxItems = value, 4, 96, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Names", "Названия"), config.itemHighlightOptions.showNames,
                                    x, cy, width, value -> config.itemHighlightOptions.showNames = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Counts", "Кол-во"), config.itemHighlightOptions.showCounts,
                                    x, cy, width, value -> config.itemHighlightOptions.showCounts = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Glow", config.itemHighlightOptions.glow, x, cy, width,
                                    value -> config.itemHighlightOptions.glow = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.ITEM, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.ITEM_RARE, x, cy, width, mouseX, mouseY);
                        }
                        case REACH_INDICATOR -> {
                            section(context, config, x, cy, BubblesText.text(config, "Reach", "Дистанция"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Max distance", "Макс. дистанция"), x, cy, width,
                                    () -> config.reachIndicatorOptions.maxDistance, value -> config.reachIndicatorOptions.maxDistance = value, 2, 32, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, "Blocks", config.reachIndicatorOptions.showBlocks,
                                    x, cy, width, value -> config.reachIndicatorOptions.showBlocks = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Entities", config.reachIndicatorOptions.showEntities,
                                    x, cy, width, value -> config.reachIndicatorOptions.showEntities = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.REACH_BLOCK, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.REACH_ENTITY, x, cy, width, mouseX, mouseY);
                        }
                        case FOG -> {
                            section(context, config, x, cy, BubblesText.text(config, "Fog", "Туман"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Strength", "Сила"), x, cy, width,
                                    () -> config.sky.fogStrength, value -> config.sky.fogStrength = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Automatic height", "Автовысота"),
                                    config.sky.autoFogHeight, x, cy, width, value -> config.sky.autoFogHeight = value, config, mouseX, mouseY, 0);
                            cy += 32;
                            // Manual layer height is offered only when automatic height is off.
                            // The larger 38 px step leaves room before the fog color row.
                            if (!config.sky.autoFogHeight) {
                                sliderInt(context, BubblesText.text(config, "Layer height", "Высота слоя"), x, cy, width,
                                        () -> config.sky.fogHeight, value -> config.sky.fogHeight = value, 0, 100, config, mouseX, mouseY);
                                cy += 38;
                            }
                            cy = colorShortcut(context, config, ColorBinding.FOG, x, cy, width, mouseX, mouseY);
                        }
                        case SHADER_OVERLAY -> {
                            section(context, config, x, cy, BubblesText.text(config, "Shaders", "Шейдеры"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Strength", "Сила"), x, cy, width,
                                    () -> config.shader.strength, value -> config.shader.strength = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, "Bloom", x, cy, width,
                                    () -> config.shader.bloom, value -> config.shader.bloom = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Vignette", "Виньетка"), x, cy, width,
                                    () -> config.shader.vignette, value -> config.shader.vignette = value, 0, 220, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Screen glow", "Свечение экрана"),
                                    config.shader.horizonGlow, x, cy, width, value -> config.shader.horizonGlow = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Film grain", config.shader.filmGrain,
                                    x, cy, width, value -> config.shader.filmGrain = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.SHADER_TINT, x, cy, width, mouseX, mouseY);
                        }
                        case SCREEN_STRETCH -> {
                            section(context, config, x, cy, BubblesText.text(config, "Aspect", "Соотношение"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Stretch amount", "Сила растяга"), x, cy, width,
                                    () -> config.screenFx.stretchAmount, value -> config.screenFx.stretchAmount = value, 0, 60, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Aspect stretch", "Растяг экрана"),
                                    config.screenFx.aspectStretch, x, cy, width, value -> config.screenFx.aspectStretch = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Speed lines", "Линии скорости"),
                                    config.screenFx.speedLines, x, cy, width, value -> config.screenFx.speedLines = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Sprint only", "Только спринт"),
                                    config.screenFx.sprintOnly, x, cy, width, value -> config.screenFx.sprintOnly = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Smooth", "Плавно"), config.screenFx.smooth,
                                    x, cy, width, value -> config.screenFx.smooth = value, config, mouseX, mouseY, 0);
                        }
                        case CUSTOM_CROSSHAIR -> {
                            button(context, BubblesText.text(config, "Create your own", "Сделать самому"),
                                    x, cy, width, 26,
                                    () -> class_310.method_1551().method_1507(new CrosshairEditorScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                            section(context, config, x, cy, BubblesText.text(config, "Crosshair", "Прицел"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Style", "Стиль") + ": "
                                    + BubblesText.option(config, config.crosshair.style), x, cy, width, 24, () -> {
                                config.crosshair.style = next(config.crosshair.style, BubblesConfig.Crosshair.Style.values());
                                // useCustomImage is recomputed on every cycle, so it is true
                                // exactly when the new style is IMAGE. Cycling away from IMAGE
                                // with this button therefore always clears it again. Changing
                                // style elsewhere without this line would leave the two fields out
                                // of step.
                                config.crosshair.useCustomImage = config.crosshair.style == BubblesConfig.Crosshair.Style.IMAGE;
                            }, config, mouseX, mouseY, 0);
                            cy += 31;
                            if (config.crosshair.style == BubblesConfig.Crosshair.Style.DRAWN) {
                                sliderInt(context, BubblesText.text(config, "Size", "Размер"), x, cy, width,
                                        () -> config.crosshair.drawnSize, v -> config.crosshair.drawnSize = v, 8, 96, config, mouseX, mouseY);
                                cy += 36;
                                sliderInt(context, BubblesText.text(config, "Opacity", "Видимость"), x, cy, width,
                                        () -> config.crosshair.drawnOpacity, v -> config.crosshair.drawnOpacity = v, 0, 255, config, mouseX, mouseY);
                                cy += 36;
                                toggle(context, BubblesText.text(config, "Outline", "Обводка"), config.crosshair.outline, x, cy, width, v -> config.crosshair.outline = v, config, mouseX, mouseY, 0);
                                cy += 32;
                                // Breaking here ends the switch for the DRAWN style. The size,
                                // gap, thickness, dot and cooldown rows for the line crosshair,
                                // and its three color shortcuts, are never drawn for it. The two
                                // layouts share only the Outline row, and both write the same
                                // config.crosshair.outline flag. A drawn size of 8 to 96 is also
                                // kept apart from the line size of 2 to 32.
                                break;
                            }
                            sliderInt(context, BubblesText.text(config, "Size", "Размер"), x, cy, width,
                                    () -> config.crosshair.size, value -> config.crosshair.size = value, 2, 32, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Gap", "Зазор"), x, cy, width,
                                    () -> config.crosshair.gap, value -> config.crosshair.gap = value, 0, 24, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Thickness", "Толщина"), x, cy, width,
                                    () -> config.crosshair.thickness, value -> config.crosshair.thickness = value, 1, 8, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Dot", "Точка"), config.crosshair.dot, x, cy, width, value -> config.crosshair.dot = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Outline", "Обводка"), config.crosshair.outline, x, cy, width, value -> config.crosshair.outline = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Cooldown color", "Цвет перезарядки"), config.crosshair.showAttackCooldown, x, cy, width, value -> config.crosshair.showAttackCooldown = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.CROSSHAIR, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.CROSSHAIR_READY, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.CROSSHAIR_COOLDOWN, x, cy, width, mouseX, mouseY);
                        }
                        case BUBBLE_TRAIL -> {
                            cycleButton(context, BubblesText.text(config, "Style: ", "Стиль: ") + BubblesText.option(config, config.cosmetics.trailStyle),
                                    x, cy, width, 26,
                                    () -> config.cosmetics.trailStyle = next(config.cosmetics.trailStyle, BubblesConfig.Cosmetics.TrailStyle.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Jump effects", "Эффект при прыжке"), config.cosmetics.jumpEffects, x, cy, width, v -> config.cosmetics.jumpEffects = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            section(context, config, x, cy, BubblesText.text(config, "Trail", "След"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Density", "Плотность"), x, cy, width,
                                    () -> config.cosmetics.trailDensity, value -> config.cosmetics.trailDensity = value, 1, 12, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Particle delay", "Задержка частиц"), x, cy, width,
                                    () -> config.effects.bubbleTrailEveryTicks, value -> config.effects.bubbleTrailEveryTicks = value, 1, 40, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Circle radius", "Радиус кругов"), x, cy, width,
                                    () -> config.cosmetics.trailRadius, value -> config.cosmetics.trailRadius = value, 8, 70, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Circle thickness", "Толщина кругов"), x, cy, width,
                                    () -> config.cosmetics.trailThickness, value -> config.cosmetics.trailThickness = value, 1, 10, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Trail lifetime", "Время следа"), x, cy, width,
                                    () -> config.cosmetics.trailLifetimeTicks, value -> config.cosmetics.trailLifetimeTicks = value, 18, 140, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Trail glow", "Свечение следа"), x, cy, width,
                                    () -> config.cosmetics.trailGlow, value -> config.cosmetics.trailGlow = value, 0, 220, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Rainbow", "Радужные цвета"), config.cosmetics.rainbowTrail,
                                    x, cy, width, value -> config.cosmetics.rainbowTrail = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.TRAIL_A, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.TRAIL_B, x, cy, width, mouseX, mouseY);
                        }
                        case BLOCK_OUTLINE -> {
                            section(context, config, x, cy, BubblesText.text(config, "Block selection", "Выделение блока"));
                            cy += 24;
                            cycleButton(context, BubblesText.text(config, "Pattern: ", "Узор: ")
                                            + BubblesText.option(config, config.blockOutlineOptions.pattern),
                                    x, cy, width, 26,
                                    () -> config.blockOutlineOptions.pattern = next(config.blockOutlineOptions.pattern,
                                            BubblesConfig.BlockOutline.Pattern.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            cycleButton(context, BubblesText.text(config, "Shape: ", "Форма: ")
                                            + BubblesText.option(config, config.blockOutlineOptions.shape),
                                    x, cy, width, 26,
                                    () -> config.blockOutlineOptions.shape = next(config.blockOutlineOptions.shape,
                                            BubblesConfig.BlockOutline.Shape.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            // Everything in this block belongs to the animated patterns, and
                            // CLASSIC shows none of it.
                            if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                sliderInt(context, BubblesText.text(config, "Animation speed, %", "Скорость анимации, %"), x, cy, width,
                                        () -> config.blockOutlineOptions.speed, v -> config.blockOutlineOptions.speed = v, 0, 300, config, mouseX, mouseY);
                                cy += 36;
                                sliderInt(context, BubblesText.text(config, "Pattern opacity, %", "Яркость узора, %"), x, cy, width,
                                        () -> config.blockOutlineOptions.patternOpacity, v -> config.blockOutlineOptions.patternOpacity = v, 0, 100, config, mouseX, mouseY);
                                cy += 36;
                                // Pattern size and the second pattern color are hidden for VIDEO,
                                // because its picture comes from the clip.
                                if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.VIDEO) {
                                    sliderInt(context, BubblesText.text(config, "Pattern size, %", "Размер узора, %"), x, cy, width,
                                            () -> config.blockOutlineOptions.patternScale, v -> config.blockOutlineOptions.patternScale = v, 40, 240, config, mouseX, mouseY);
                                    cy += 36;
                                    cy = colorShortcut(context, config, ColorBinding.BLOCK_PATTERN_B, x, cy, width, mouseX, mouseY);
                                }
                                toggle(context, BubblesText.text(config, "Outline border", "Контур по краю"), config.blockOutlineOptions.border, x, cy, width, v -> config.blockOutlineOptions.border = v, config, mouseX, mouseY, 0);
                                cy += 32;
                            }
                            // The outline color row is shown for every pattern except VIDEO
                            // without a border.
                            if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.VIDEO
                                    || config.blockOutlineOptions.border) {
                                cy = colorShortcut(context, config, ColorBinding.BLOCK_OUTLINE, x, cy, width, mouseX, mouseY);
                            }
                            // Line width is offered for CLASSIC, and for any other pattern only
                            // once Outline border is on.
                            if (config.blockOutlineOptions.border
                                    || config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                sliderInt(context, BubblesText.text(config, "Line width", "Толщина линии"), x, cy, width,
                                        () -> config.blockOutlineOptions.lineWidth, v -> config.blockOutlineOptions.lineWidth = v, 1, 6, config, mouseX, mouseY);
                                cy += 36;
                            }
                            // Soft fill and its opacity, from 0 to 120, belong to CLASSIC only.
                            if (config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                toggle(context, BubblesText.text(config, "Soft fill", "Мягкая заливка"), config.blockOutlineOptions.fill, x, cy, width, v -> config.blockOutlineOptions.fill = v, config, mouseX, mouseY, 0);
                                cy += 30;
                                sliderInt(context, BubblesText.text(config, "Fill opacity", "Яркость заливки"), x, cy, width,
                                        () -> config.blockOutlineOptions.fillOpacity, v -> config.blockOutlineOptions.fillOpacity = v, 0, 120, config, mouseX, mouseY);
                                cy += 36;
                            }
                            // Only the label depends on busy(). Clicking calls choose the same way
                            // whether or not a video is being prepared.
                            button(context, BlockVideoImport.busy()
                                            ? BubblesText.text(config, "Preparing video…", "Подготовка видео…")
                                            : BubblesText.text(config, "Upload my video", "Загрузить своё видео"),
                                    x, cy, width, 28, () -> BlockVideoImport.choose(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            // The hint shows only when VIDEO is selected and either no file is
                            // stored or the renderer reports a video error. The text tells the
                            // user that Sakura is shown in the meantime.
                            if (config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.VIDEO
                                    && (config.blockOutlineOptions.videoFile.isEmpty() || BlockPatternRenderer.videoError())) {
                                cy += wrap(context, BubblesText.text(config,
                                                "Choose a video above. Sakura is shown until the clip is ready.",
                                                "Выбери видео кнопкой выше. Пока ролик не загружен, показывается сакура."),
                                        x, cy, width, config.theme.mutedText) + 12;
                            }
                            cy += wrap(context, BubblesText.text(config,
                                            "MP4 / WebM / GIF · first 8 seconds · automatic fit · no sound",
                                            "MP4 / WebM / GIF · первые 8 секунд · автоподбор размера · без звука"),
                                    x, cy, width, config.theme.mutedText) + 12;
                            // These two buttons appear only once a video path is stored. Use
                            // uploaded video just selects the VIDEO pattern and does not import
                            // the file again.
                            if (!config.blockOutlineOptions.videoFile.isEmpty()) {
                                button(context, BubblesText.text(config, "Use uploaded video", "Включить загруженное видео"),
                                        x, cy, width, 26,
                                        () -> config.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.VIDEO,
                                        config, mouseX, mouseY, 0);
                                cy += 32;
                                button(context, BubblesText.text(config, "Remove video from effect", "Убрать видео из эффекта"),
                                        x, cy, width, 26,
                                        () -> {
                                            // The file is cleared and the pattern set to SAKURA
                                            // before reloadVideo runs. The reload therefore sees
                                            // the new, empty file setting rather than the old one.
                                            config.blockOutlineOptions.videoFile = "";
                                            config.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.SAKURA;
                                            BlockPatternRenderer.reloadVideo();
                                        }, config, mouseX, mouseY, 0);
                                cy += 32;
                            }
                            cy += wrap(context, BlockVideoImport.status(), x, cy, width, config.theme.mutedText) + 12;
                        }
                        case SKY_PARTICLES -> {
                            section(context, config, x, cy, BubblesText.text(config, "Sky Particles", "Частицы неба"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Style", "Стиль") + ": "
                                            + BubblesText.option(config, config.effects.skyParticleStyle), x, cy, width, 24,
                                    () -> config.effects.skyParticleStyle = next(config.effects.skyParticleStyle, BubblesConfig.Effects.SkyParticleStyle.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 31;
                            sliderInt(context, BubblesText.text(config, "Particle limit", "Количество частиц"), x, cy, width,
                                    () -> config.effects.skyParticleDensity, value -> config.effects.skyParticleDensity = value, 0, 240, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Fall speed", "Скорость падения"), x, cy, width,
                                    () -> config.effects.skyParticleSpeed, value -> config.effects.skyParticleSpeed = value, 1, 60, config, mouseX, mouseY);
                            cy += 38;
                            sliderInt(context, BubblesText.text(config, "Particle size %", "Размер частиц %"), x, cy, width,
                                    () -> config.effects.skyParticleSize, v -> config.effects.skyParticleSize = v, 25, 250, config, mouseX, mouseY);
                            cy += 38;
                            cy = colorShortcut(context, config, ColorBinding.SKY_PARTICLE, x, cy, width, mouseX, mouseY);
                        }
                        case CHINESE_HAT -> {
                            cy = cosmeticPalette(context, config, x, cy, width, mouseX, mouseY);
                            section(context, config, x, cy, BubblesText.text(config, "Hat", "Шляпа"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Style: ", "Вид: ")
                                            + BubblesText.option(config, config.cosmetics.headwearStyle), x, cy, width, 24,
                                    () -> config.cosmetics.headwearStyle = next(config.cosmetics.headwearStyle,
                                            BubblesConfig.Cosmetics.HeadwearStyle.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Radius", "Радиус"), x, cy, width,
                                    () -> config.cosmetics.hatRadius, value -> config.cosmetics.hatRadius = value, 35, 130, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Glow", "Свечение"), x, cy, width,
                                    () -> config.cosmetics.hatGlow, value -> config.cosmetics.hatGlow = value, 0, 220, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Rainbow", "Радужные цвета"), config.cosmetics.rainbowCosmetics,
                                    x, cy, width, value -> config.cosmetics.rainbowCosmetics = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            UiFont.shadow(context, trimEnd(BubblesText.text(config,
                                            "Visible in inventory too", "Видно и в инвентаре"), width), x, cy + 4, config.theme.mutedText);
                            cy += 28;
                            cy = colorShortcut(context, config, ColorBinding.HAT_A, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.HAT_B, x, cy, width, mouseX, mouseY);
                        }
                        case PLAYER_WINGS -> {
                            cy = cosmeticPalette(context, config, x, cy, width, mouseX, mouseY);
                            section(context, config, x, cy, BubblesText.text(config, "Wings", "Крылья"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Style: ", "Вид: ")
                                            + BubblesText.option(config, config.cosmetics.wingStyle), x, cy, width, 24,
                                    () -> config.cosmetics.wingStyle = next(config.cosmetics.wingStyle,
                                            BubblesConfig.Cosmetics.WingStyle.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Scale", "Масштаб"), x, cy, width,
                                    () -> config.cosmetics.wingsScale, value -> config.cosmetics.wingsScale = value, 60, 220, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Flap speed", "Скорость"), x, cy, width,
                                    () -> config.cosmetics.wingsFlapSpeed, value -> config.cosmetics.wingsFlapSpeed = value, 1, 40, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Rainbow", "Радужные цвета"), config.cosmetics.rainbowCosmetics,
                                    x, cy, width, value -> config.cosmetics.rainbowCosmetics = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.WINGS_A, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.WINGS_B, x, cy, width, mouseX, mouseY);
                        }
                        case CUSTOM_HITBOXES -> {
                            section(context, config, x, cy, BubblesText.text(config, "Hitboxes", "Хитбоксы"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Line width", "Толщина"), x, cy, width, () -> config.hitboxes.lineWidth, value -> config.hitboxes.lineWidth = value, 1, 6, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Players", "Игроки"), config.hitboxes.showPlayers, x, cy, width, value -> config.hitboxes.showPlayers = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Mobs", "Мобы"), config.hitboxes.showMobs, x, cy, width, value -> config.hitboxes.showMobs = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Self", config.hitboxes.showSelf, x, cy, width, value -> config.hitboxes.showSelf = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Fit visible model", "По размеру модели"), config.hitboxes.fitVisibleModel, x, cy, width, v -> config.hitboxes.fitVisibleModel = v, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Corner frame", "Угловая рамка"), config.hitboxes.corners, x, cy, width, v -> config.hitboxes.corners = v, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Mob names", "Имена мобов"), config.hitboxes.showNames, x, cy, width, v -> config.hitboxes.showNames = v, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Health", "Здоровье"), config.hitboxes.showHealth, x, cy, width, v -> config.hitboxes.showHealth = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.HITBOX_PLAYER, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.HITBOX_MOB, x, cy, width, mouseX, mouseY);
                        }
                        case ENTITY_AURA -> {
                            section(context, config, x, cy, BubblesText.text(config, "Entity Aura", "Аура сущностей"));
                            cy += 20;
                            toggle(context, BubblesText.text(config, "Players", "Игроки"), config.entityAuraOptions.showPlayers, x, cy, width, value -> config.entityAuraOptions.showPlayers = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Mobs", "Мобы"), config.entityAuraOptions.showMobs, x, cy, width, value -> config.entityAuraOptions.showMobs = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Mob names", "Имена мобов"), config.entityAuraOptions.showNames, x, cy, width, value -> config.entityAuraOptions.showNames = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "HP", "Здоровье"), config.entityAuraOptions.showHealth, x, cy, width, value -> config.entityAuraOptions.showHealth = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Rainbow", "Радужные цвета"), config.entityAuraOptions.rainbow, x, cy, width, value -> config.entityAuraOptions.rainbow = value, config, mouseX, mouseY, 0);
                            cy += 31;
                            // Particle style is labeled with the raw enum constant name, so unlike
                            // the other options it is not translated.
                            cycleButton(context, BubblesText.text(config, "Particle style", "Стиль частиц") + ": " + config.entityAuraOptions.particleStyle.name(), x, cy, width, 24,
                                    () -> config.entityAuraOptions.particleStyle = next(config.entityAuraOptions.particleStyle,
                                            BubblesConfig.EntityAura.AuraParticleStyle.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 31;
                            sliderInt(context, BubblesText.text(config, "Distance", "Дистанция"), x, cy, width, () -> config.entityAuraOptions.maxDistance, value -> config.entityAuraOptions.maxDistance = value, 8, 128, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Max entities", "Целей макс"), x, cy, width, () -> config.entityAuraOptions.maxEntities, value -> config.entityAuraOptions.maxEntities = value, 4, 40, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Opacity", "Прозрачность"), x, cy, width, () -> config.entityAuraOptions.auraOpacity, value -> config.entityAuraOptions.auraOpacity = value, 0, 255, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Orbit particles", "Орбитальные частицы"), x, cy, width, () -> config.entityAuraOptions.orbitParticles, value -> config.entityAuraOptions.orbitParticles = value, 0, 32, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Particle glow", "Свечение частиц"), x, cy, width, () -> config.entityAuraOptions.particleGlow, value -> config.entityAuraOptions.particleGlow = value, 0, 255, config, mouseX, mouseY);
                            cy += 38;
                            cy = colorShortcut(context, config, ColorBinding.AURA_PLAYER, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.AURA_MOB, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.AURA_FRIEND, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.AURA_LABEL, x, cy, width, mouseX, mouseY);
                        }
                        case QUICK_PANEL -> {
                            section(context, config, x, cy, BubblesText.text(config, "Panel", "Панель"));
                            cy += 20;
                            toggle(context, "Hotbar", config.quickPanelOptions.showHotbar, x, cy, width, value -> config.quickPanelOptions.showHotbar = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Armor", config.quickPanelOptions.showArmor, x, cy, width, value -> config.quickPanelOptions.showArmor = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Counts", config.quickPanelOptions.showCounts, x, cy, width, value -> config.quickPanelOptions.showCounts = value, config, mouseX, mouseY, 0);
                            cy += 31;
                            sliderInt(context, BubblesText.text(config, "Opacity", "Прозрачность"), x, cy, width, () -> config.quickPanelOptions.panelOpacity, value -> config.quickPanelOptions.panelOpacity = value, 20, 240, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Item gap", "Отступ предметов"), x, cy, width, () -> config.quickPanelOptions.itemGap, value -> config.quickPanelOptions.itemGap = value, 0, 8, config, mouseX, mouseY);
                        }
                        case HAND_SHADER -> {
                            toggle(context, BubblesText.text(config, "Aura", "Аура"),
                                    config.handShader.aura, x, cy, width, v -> {
                                        // Turning the aura on also enables the hand shader module.
                                        // Turning it off clears only the aura flag and leaves the
                                        // module's enabled state as it was.
                                        config.handShader.aura = v;
                                        if (v) {
                                            config.handShaderModule.enabled = true;
                                        }
                                    }, config, mouseX, mouseY, 0);
                            cy += 34;
                            // The aura rows appear only while the aura is on. They are nine rows
                            // of 38 px plus two color shortcuts, and the page shrinks by all of
                            // them when the aura is off. Their saved values are kept while hidden.
                            if (config.handShader.aura) {
                                cycleButton(context, BubblesText.text(config, "Aura mode: ", "Режим ауры: ") + handAuraStyle(config),
                                        x, cy, width, 28,
                                        () -> config.handShader.auraStyle = next(config.handShader.auraStyle, BubblesConfig.HandShader.AuraStyle.values()),
                                        config, mouseX, mouseY, 0);
                                cy += 38;
                                cy = colorShortcut(context, config, ColorBinding.HAND_AURA_A, x, cy, width, mouseX, mouseY);
                                cy = colorShortcut(context, config, ColorBinding.HAND_AURA_B, x, cy, width, mouseX, mouseY);
                                sliderInt(context, BubblesText.text(config, "Aura width · px", "Ширина ауры · px"), x, cy, width,
                                        () -> config.handShader.auraWidth, v -> config.handShader.auraWidth = v, 4, 64, config, mouseX, mouseY);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Aura brightness", "Яркость ауры"), x, cy, width,
                                        () -> config.handShader.auraIntensity, v -> config.handShader.auraIntensity = v, 0, 100, config, mouseX, mouseY);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Shimmer speed", "Скорость перелива"), x, cy, width,
                                        () -> config.handShader.auraSpeed, v -> config.handShader.auraSpeed = v, 0, 100, config, mouseX, mouseY);
                                cy += 38;
                                cycleButton(context, BubblesText.text(config, "Direction: ", "Движение: ") + handAuraDirection(config),
                                        x, cy, width, 28,
                                        () -> config.handShader.auraDirection = next(config.handShader.auraDirection, BubblesConfig.HandShader.AuraDirection.values()),
                                        config, mouseX, mouseY, 0);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Rim thickness · px", "Толщина края · px"), x, cy, width,
                                        () -> config.handShader.auraRim, v -> config.handShader.auraRim = v, 1, 6, config, mouseX, mouseY);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Wave density", "Плотность волн"), x, cy, width,
                                        () -> config.handShader.auraScale, v -> config.handShader.auraScale = v, 40, 200, config, mouseX, mouseY);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Swing flash", "Вспышка при взмахе"), x, cy, width,
                                        () -> config.handShader.auraSwing, v -> config.handShader.auraSwing = v, 0, 100, config, mouseX, mouseY);
                                cy += 38;
                                sliderInt(context, BubblesText.text(config, "Aura pulse", "Пульсация ауры"), x, cy, width,
                                        () -> config.handShader.auraPulse, v -> config.handShader.auraPulse = v, 0, 50, config, mouseX, mouseY);
                                cy += 38;
                            }
                            section(context, config, x, cy, BubblesText.text(config, "Hand surface", "Поверхность рук"));
                            cy += 24;
                            sliderInt(context, BubblesText.text(config, "Surface tint strength", "Сила окраски рук"), x, cy, width,
                                    () -> config.handShader.strength, v -> config.handShader.strength = v, 0, 100, config, mouseX, mouseY);
                            cy += 38;
                            // The surface tint controls are shown only while strength is above 0.
                            // At 0, the style, colors, texture, opacity, speed, outline and glow
                            // rows are hidden, but their values stay in the config.
                            if (config.handShader.strength > 0) {
                            cycleButton(context, BubblesText.text(config, "Surface tint: ", "Окраска: ") + handStyle(config),
                                    x, cy, width, 28,
                                    () -> config.handShader.style = next(config.handShader.style, BubblesConfig.HandShader.Style.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 38;
                            cy = colorShortcut(context, config, ColorBinding.HAND_A, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.HAND_B, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Original texture", "Исходная текстура"), x, cy, width,
                                    () -> config.handShader.texture, v -> config.handShader.texture = v, 0, 100, config, mouseX, mouseY);
                            cy += 38;
                            sliderInt(context, BubblesText.text(config, "Opacity", "Непрозрачность"), x, cy, width,
                                    () -> config.handShader.opacity, v -> config.handShader.opacity = v, 10, 100, config, mouseX, mouseY);
                            cy += 38;
                            sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width,
                                    () -> config.handShader.speed, v -> config.handShader.speed = v, 0, 100, config, mouseX, mouseY);
                            cy += 38;
                            sliderInt(context, BubblesText.text(config, "Outline · px", "Обводка · px"), x, cy, width,
                                    () -> config.handShader.outline, v -> config.handShader.outline = v, 0, 5, config, mouseX, mouseY);
                            cy += 38;
                            sliderInt(context, BubblesText.text(config, "Soft glow", "Мягкое свечение"), x, cy, width,
                                    () -> config.handShader.glow, v -> config.handShader.glow = v, 0, 100, config, mouseX, mouseY);
                            cy += 38;
                            }
                            // Reset replaces the whole HandShader with a freshly constructed one.
                            // Every setter on this page reads config.handShader when it runs, so
                            // edits made after the reset go to the new object.
                            button(context, BubblesText.text(config, "Reset hand shader", "Сбросить шейдер рук"), x, cy, width, 28,
                                    () -> config.handShader = new BubblesConfig.HandShader(), config, mouseX, mouseY, 0);
                            cy += 38;
                            // The pause note appears when the renderer reports a failure or a
                            // shader pack is active. Either condition alone is enough to show it.
                            if (HandShaderRenderer.failed() || HandShaderRenderer.shaderPackActive()) {
                                UiFont.draw(context, trimEnd(BubblesText.text(config,
                                                "Paused: shader pack or GPU error",
                                                "Пауза: шейдерпак или ошибка GPU"), width),
                                        x, cy, config.theme.mutedText);
                                cy += 26;
                            }
                        }
                        case VIEW_MODEL -> {
                            // This button sits above the hand selector and resets both hands
                            // whatever editHand is set to.
                            button(context, BubblesText.text(config, "Reset both hands", "Сбросить обе руки"), x, cy, width, 26,
                                    () -> resetViewModel(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            section(context, config, x, cy, "View Model");
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Swing: ", "Удар: ") + BubblesText.option(config, config.viewModel.swingStyle),
                                    x, cy, width, 24,
                                    () -> config.viewModel.swingStyle = next(config.viewModel.swingStyle, BubblesConfig.ViewModel.SwingStyle.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Swing intensity", "Амплитуда удара"), x, cy, width,
                                    () -> config.viewModel.swingIntensity, v -> config.viewModel.swingIntensity = v, 0, 150, config, mouseX, mouseY);
                            cy += 38;
                            cycleButton(context, BubblesText.text(config, "Edit hand", "Рука") + ": " + viewHandLabel(config),
                                    x, cy, width, 24,
                                    () -> config.viewModel.editHand = next(config.viewModel.editHand, BubblesConfig.ViewModel.HandEdit.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 31;
                            // Each slider reads one hand through editViewHand but writes through
                            // editViewHands, passing the change as a callback. The value shown and
                            // the hands written both follow the current editHand choice.
                            // Translations range from -1.5 to 1.5, rotations from -180 to 180, and
                            // scale from 0.20 to 2.50.
                            sliderFloat(context, BubblesText.text(config, "Translate X", "Сдвиг X"), x, cy, width,
                                    () -> editViewHand(config).translateX, value -> editViewHands(config, hand -> hand.translateX = value), -1.5F, 1.5F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Translate Y", "Сдвиг Y"), x, cy, width,
                                    () -> editViewHand(config).translateY, value -> editViewHands(config, hand -> hand.translateY = value), -1.5F, 1.5F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Translate Z", "Сдвиг Z"), x, cy, width,
                                    () -> editViewHand(config).translateZ, value -> editViewHands(config, hand -> hand.translateZ = value), -1.5F, 1.5F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Rotate X", "Поворот X"), x, cy, width,
                                    () -> editViewHand(config).rotationX, value -> editViewHands(config, hand -> hand.rotationX = value), -180F, 180F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Rotate Y", "Поворот Y"), x, cy, width,
                                    () -> editViewHand(config).rotationY, value -> editViewHands(config, hand -> hand.rotationY = value), -180F, 180F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Rotate Z", "Поворот Z"), x, cy, width,
                                    () -> editViewHand(config).rotationZ, value -> editViewHands(config, hand -> hand.rotationZ = value), -180F, 180F, config, mouseX, mouseY);
                            cy += 34;
                            sliderFloat(context, BubblesText.text(config, "Scale", "Масштаб"), x, cy, width,
                                    () -> editViewHand(config).scale, value -> editViewHands(config, hand -> hand.scale = value), 0.20F, 2.50F, config, mouseX, mouseY);
                        }
                        case CRIT_READY -> {
                            toggle(context, BubblesText.text(config, "Only with a target", "Только при наличии цели"),
                                    config.pvp.critOnlyTarget, x, cy, width, v -> config.pvp.critOnlyTarget = v, config, mouseX, mouseY, 0);
                            cy += 32;
                        }
                        case SHIELD_STATUS -> {
                            toggle(context, BubblesText.text(config, "Target blocking status", "Щит цели под прицелом"),
                                    config.pvp.targetShield, x, cy, width, v -> config.pvp.targetShield = v, config, mouseX, mouseY, 0);
                            cy += 32;
                        }
                        case TOTEM_GUARD -> {
                            sliderInt(context, BubblesText.text(config, "Warn below HP", "Порог здоровья, HP"), x, cy, width,
                                    () -> config.pvp.totemHealth, v -> config.pvp.totemHealth = v, 2, 20, config, mouseX, mouseY);
                            cy += 36;
                        }
                        case DEBUFF_ALERT -> {
                            sliderInt(context, BubblesText.text(config, "Visible effects", "Количество эффектов"), x, cy, width,
                                    () -> config.pvp.debuffRows, v -> config.pvp.debuffRows = v, 1, 5, config, mouseX, mouseY);
                            cy += 36;
                        }
                        case HIT_EXCHANGE -> {
                            sliderInt(context, BubblesText.text(config, "Reset after, seconds", "Сброс после паузы, сек."), x, cy, width,
                                    () -> config.pvp.exchangeSeconds, v -> config.pvp.exchangeSeconds = v, 5, 60, config, mouseX, mouseY);
                            cy += 36;
                        }
                        // Both features open this same page and edit the same effects fields.
                        case HIT_PARTICLES, CRITICAL_HIT_EFFECT -> {
                            section(context, config, x, cy, BubblesText.text(config, "Particles", "Частицы"));
                            cy += 20;
                            // The label ranks video above PNG above the built-in style, reading
                            // the same flags the toggles below write. A saved built-in style name
                            // stays hidden while either custom source is on, even though cycling
                            // still changes it.
                            cycleButton(context, BubblesText.text(config, "Style", "Стиль") + ": "
                                            + (config.effects.useCustomParticleVideo
                                            ? BubblesText.text(config, "Video", "Видео")
                                            : config.effects.useCustomParticleImage ? "PNG" : BubblesText.option(config, config.effects.hitParticleStyle)), x, cy, width, 24,
                                    () -> {
                                        // Cycling a built-in style switches both custom sources
                                        // off, turns the smooth custom renderer on and turns the
                                        // vanilla fallback off. The newly chosen style then shows
                                        // instead of being hidden behind an image, a video or
                                        // vanilla particles. This also means one click here undoes
                                        // earlier PNG or video choices.
                                        config.effects.hitParticleStyle = next(config.effects.hitParticleStyle, BubblesConfig.Effects.ParticleStyle.values());
                                        config.effects.useCustomParticleImage = false;
                                        config.effects.useCustomParticleVideo = false;
                                        config.effects.customHitParticles = true;
                                        config.effects.vanillaHitParticles = false;
                                    }, config, mouseX, mouseY, 0);
                            cy += 31;
                            // Both counts may be set to 0.
                            sliderInt(context, BubblesText.text(config, "Particles per hit", "Частиц за удар"), x, cy, width,
                                    () -> config.effects.hitParticleCount, value -> config.effects.hitParticleCount = value, 0, 128, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Crit count", "Крит частиц"), x, cy, width,
                                    () -> config.effects.critParticleCount, value -> config.effects.critParticleCount = value, 0, 128, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Replace vanilla hits", "Заменять стандартные"),
                                    config.effects.replaceVanillaHitParticles, x, cy, width,
                                    value -> config.effects.replaceVanillaHitParticles = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Vanilla fallback", "Vanilla без сглаживания"),
                                    config.effects.vanillaHitParticles, x, cy, width,
                                    value -> config.effects.vanillaHitParticles = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Smooth particles", "Сглаженные частицы"),
                                    config.effects.customHitParticles, x, cy, width,
                                    value -> config.effects.customHitParticles = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            button(context, BubblesText.text(config, "PNG · choose image", "ПНГ · выбрать картинку"), x, cy, width, 26,
                                    () -> ParticleImageImport.chooseFile(config), config, mouseX, mouseY, 0);
                            cy += 32;
                            toggle(context, BubblesText.text(config, "Use particle PNG", "Использовать PNG"),
                                    config.effects.useCustomParticleImage, x, cy, width,
                                    value -> {
                                        // Turning the PNG on also turns the video off and the
                                        // custom renderer on, and turns the vanilla fallback off.
                                        // Turning it off clears only this flag and leaves the
                                        // other three as they were.
                                        config.effects.useCustomParticleImage = value;
                                        if (value) {
                                            config.effects.useCustomParticleVideo = false;
                                            config.effects.customHitParticles = true;
                                            config.effects.vanillaHitParticles = false;
                                        }
                                    }, config, mouseX, mouseY, 0);
                            cy += 29;
                            button(context, BubblesText.text(config, "Video · choose file", "Видео · выбрать файл"), x, cy, width, 26,
                                    () -> BlockVideoImport.chooseParticles(config), config, mouseX, mouseY, 0);
                            cy += 32;
                            toggle(context, BubblesText.text(config, "Animated video particles", "Анимированные видеочастицы"),
                                    config.effects.useCustomParticleVideo, x, cy, width,
                                    value -> {
                                        // This mirrors the PNG toggle. After either toggle sets
                                        // its flag to true, video and PNG are never both on.
                                        // Turning video off changes nothing else.
                                        config.effects.useCustomParticleVideo = value;
                                        if (value) {
                                            config.effects.useCustomParticleImage = false;
                                            config.effects.customHitParticles = true;
                                            config.effects.vanillaHitParticles = false;
                                        }
                                    }, config, mouseX, mouseY, 0);
                            cy += 29;
                            // The status block appears while an import message exists or video
                            // mode is on. Each of its two lines is wrapped and adds height only
                            // when its text is not empty, so an idle import with video off adds no
                            // space here.
                            if (!BlockVideoImport.particleStatus().isEmpty() || config.effects.useCustomParticleVideo) {
                                String importStatus = BlockVideoImport.particleStatus();
                                if (!importStatus.isEmpty()) {
                                    cy += wrap(context, importStatus, x, cy, width, config.theme.mutedText) + 8;
                                }
                                String playback = ParticleVideoTexture.status(config);
                                if (!playback.isEmpty()) {
                                    cy += wrap(context, playback, x, cy, width, config.theme.mutedText) + 8;
                                }
                            }
                            // The speed slider and the format note apply only to video particles,
                            // so they appear only while video mode is on. The speed range of 25 to
                            // 300 reads as a percentage, with 100 as normal speed.
                            if (config.effects.useCustomParticleVideo) {
                                sliderInt(context, BubblesText.text(config, "Video speed, %", "Скорость видео, %"), x, cy, width,
                                        () -> config.effects.particleVideoSpeed, value -> config.effects.particleVideoSpeed = value,
                                        25, 300, config, mouseX, mouseY);
                                cy += 34;
                                cy += wrap(context, BubblesText.text(config,
                                                "MP4, WebM, MOV, MKV, AVI or GIF · up to 128 MB. First 8 seconds, no video audio. Each particle starts from frame one and loops.",
                                                "MP4, WebM, MOV, MKV, AVI или GIF · до 128 МБ. Первые 8 секунд, без звука видео. Каждая частица проигрывает ролик с начала по кругу."), x, cy, width,
                                        config.theme.mutedText) + 10;
                            }
                            toggle(context, BubblesText.text(config, "Tint image / video", "Окрашивать картинку / видео"),
                                    config.effects.particleImageTint, x, cy, width,
                                    value -> config.effects.particleImageTint = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            sliderInt(context, BubblesText.text(config, "Custom size", "Размер частиц"), x, cy, width,
                                    () -> config.effects.customParticleSize, value -> config.effects.customParticleSize = value, 4, 96, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Custom lifetime", "Время жизни"), x, cy, width,
                                    () -> config.effects.customParticleLifetimeTicks, value -> config.effects.customParticleLifetimeTicks = value, 6, 160, config, mouseX, mouseY);
                            cy += 38;
                            cy = colorShortcut(context, config, ColorBinding.PARTICLE, x, cy, width, mouseX, mouseY);
                            // The extra 4 px separate the color row from the crit sound toggle.
                            // That toggle does not advance cy, so the trailing 34 on return covers
                            // it.
                            cy += 4;
                            toggle(context, "Crit sound", config.effects.playCritSound, x, cy, width, value -> config.effects.playCritSound = value, config, mouseX, mouseY, 0);
                        }
                        case TRAJECTORY_PREDICTION -> {
                            section(context, config, x, cy, BubblesText.text(config, "Trajectory", "Траектория"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Steps", "Шаги"), x, cy, width, () -> config.effects.trajectorySteps, value -> config.effects.trajectorySteps = value, 20, 240, config, mouseX, mouseY);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.TRAJECTORY, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.TRAJECTORY_HIT, x, cy, width, mouseX, mouseY);
                        }
                        case DAMAGE_NUMBERS -> {
                            section(context, config, x, cy, BubblesText.text(config, "Damage", "Урон"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.effects.damageNumberLifetimeTicks, value -> config.effects.damageNumberLifetimeTicks = value, 10, 200, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Healing", "Лечение"), config.effects.showHealingNumbers, x, cy, width, value -> config.effects.showHealingNumbers = value, config, mouseX, mouseY, 0);
                        }
                        case TOTEM_POP -> {
                            // As with the hit sound page, loading is requested on every draw,
                            // before the status line below reads it.
                            CustomTotemSound.ensureLoaded(config);
                            section(context, config, x, cy, BubblesText.text(config, "Totem activation", "Активация тотема"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.effects.totemPopLifetimeTicks, value -> config.effects.totemPopLifetimeTicks = value, 10, 240, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Activation sound", "Звук активации"), config.effects.playTotemSound, x, cy, width, value -> {
                                config.effects.playTotemSound = value;
                                // Switching the activation sound off also stops any custom totem
                                // sound that is already playing, instead of letting it finish.
                                if (!value) CustomTotemSound.stop();
                            }, config, mouseX, mouseY, 0);
                            cy += 32;
                            toggle(context, BubblesText.text(config, "Custom totem sound", "Свой звук тотема"), config.totemSound.enabled, x, cy, width, v -> {
                                config.totemSound.enabled = v;
                                // Disabling the custom sound stops current playback the same way.
                                // Enabling it does not start anything.
                                if (!v) CustomTotemSound.stop();
                            }, config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Choose MP3 / WAV", "Выбрать MP3 / WAV"), x, cy, width, 26, () -> CustomTotemSound.chooseFile(config), config, mouseX, mouseY, 0);
                            cy += 34;
                            cy += wrap(context, CustomTotemSound.status(config), x, cy, width, config.theme.mutedText) + 10;
                            if (!config.totemSound.file.isBlank()) {
                                // The label falls back to the file path when it is blank, and the
                                // line is omitted when no file is stored.
                                UiFont.shadow(context, trimEnd(config.totemSound.label.isBlank() ? config.totemSound.file : config.totemSound.label, width), x, cy, config.theme.mutedText);
                                cy += 20;
                            }
                            button(context, BubblesText.text(config, "Preview", "Прослушать"), x, cy, width, 26, () -> CustomTotemSound.preview(config), config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Stop", "Остановить"), x, cy, width, 26, CustomTotemSound::stop, config, mouseX, mouseY, 0);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Volume", "Громкость"), x, cy, width,
                                    () -> config.totemSound.volume, v -> config.totemSound.volume = v, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Pitch", "Тон"), x, cy, width,
                                    () -> config.totemSound.pitch, v -> config.totemSound.pitch = v, 50, 150, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Only my totem", "Только мой тотем"), config.totemSound.onlySelf, x, cy, width, v -> config.totemSound.onlySelf = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Reload file", "Перезагрузить файл"), x, cy, width, 26,
                                    () -> CustomTotemSound.reload(config), config, mouseX, mouseY, 0);
                            cy += 34;
                            cy += wrap(context, BubblesText.text(config,
                                            "Up to 16 MB, first 5 seconds. Replaces the standard sound. Uses Minecraft master and player volumes. If unavailable, the standard sound remains.",
                                            "До 16 МБ, первые 5 секунд. Заменяет стандартный звук. Учитывает общую громкость Minecraft и громкость игроков. Если файл недоступен, остаётся обычный звук."), x, cy, width,
                                    config.theme.mutedText);
                        }
                        case LOW_HEALTH_PULSE -> {
                            section(context, config, x, cy, "Low HP");
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Threshold", "Порог"), x, cy, width, () -> config.effects.lowHealthThreshold, value -> config.effects.lowHealthThreshold = value, 1, 20, config, mouseX, mouseY);
                        }
                        case HIT_MARKER -> {
                            section(context, config, x, cy, "Hit Marker");
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.effects.hitMarkerLifetimeTicks, value -> config.effects.hitMarkerLifetimeTicks = value, 4, 80, config, mouseX, mouseY);
                        }
                        case KILL_GHOST -> {
                            // Rise is in tenths of a block, so 10 to 200 spans 1 to 20 blocks.
                            sliderInt(context, BubblesText.text(config, "Rise · 0.1 blocks", "Высота · 0,1 блока"), x, cy, width, () -> config.cosmetics.ghostRise, v -> config.cosmetics.ghostRise = v, 10, 200, config, mouseX, mouseY);
                            cy += 36;
                            section(context, config, x, cy, BubblesText.text(config, "Ghost", "Призрак"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.cosmetics.ghostLifetimeTicks, value -> config.cosmetics.ghostLifetimeTicks = value, 10, 400, config, mouseX, mouseY);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.GHOST, x, cy, width, mouseX, mouseY);
                        }
                        // These three features share one setting. Moving this slider changes the
                        // tracking distance for all of them.
                        case TARGET_HUD, ENTITY_TRACERS, NAME_TAGS -> {
                            section(context, config, x, cy, BubblesText.text(config, "Tracking", "Отслеживание"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Distance", "Дистанция"), x, cy, width, () -> config.general.maxTrackedDistance, value -> config.general.maxTrackedDistance = value, 16, 256, config, mouseX, mouseY);
                        }
                        case FRIENDS_LIST -> {
                            section(context, config, x, cy, BubblesText.text(config, "Friends", "Друзья"));
                            cy += 20;
                            toggle(context, BubblesText.text(config, "Highlight", "Подсветка"), config.friends.highlightFriends, x, cy, width, value -> config.friends.highlightFriends = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "No friend particles", "Без частиц по друзьям"),
                                    config.friends.suppressFriendHitParticles, x, cy, width,
                                    value -> config.friends.suppressFriendHitParticles = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            // Clicking the field only sets editingFriend. The field itself
                            // displays whatever friendDraft currently holds.
                            textInput(context, config, x, cy, width, 24, BubblesText.text(config, "Friend name", "Ник друга"), friendDraft, editingFriend, () -> editingFriend = true, mouseX, mouseY);
                            cy += 31;
                            button(context, BubblesText.text(config, "Add Friend", "Добавить друга"), x, cy, width, 24, () -> addFriend(config), config, mouseX, mouseY, 0);
                            cy += 34;
                            // The loop walks a copy of the names list, so a remove callback that
                            // runs while the rows are being drawn cannot disturb the iteration.
                            // The "-" button removes with List.remove(Object). When a name appears
                            // twice, that drops only the first equal entry.
                            for (String friend : new ArrayList<>(config.friends.names)) {
                                String label = friend;
                                DrawUtil.roundedRect(context, x, cy, width, 22, 7, ColorUtil.withAlpha(config.theme.glass, 84));
                                // The name text is cut to width - 58 so that it stays clear of the
                                // remove button on the right of the row.
                                UiFont.shadow(context, trimEnd(label, width - 58), x + 8, cy + 7, config.theme.text);
                                // The 18 by 14 button sits 27 px in from the right edge and 4 px
                                // down, inside the 22 px row. The rows are 26 px apart, which
                                // leaves 4 px between them.
                                button(context, "-", x + width - 27, cy + 4, 18, 14, () -> config.friends.names.remove(friend), config, mouseX, mouseY, 0);
                                cy += 26;
                            }
                        }
                        // Features without extra controls draw nothing and get only the standard
                        // bottom padding.
                        default -> {
                        }
                    }
                // The extra 34 pads the bottom of every page. It also covers the last control on
                // pages whose case ends without moving cy past it: AUTO_SPRINT, ZOOM,
                // ITEM_HIGHLIGHT, FOG, QUICK_PANEL, DAMAGE_NUMBERS, LOW_HEALTH_PULSE, HIT_MARKER
                // and the shared tracking case all stop right after drawing. Adding a row below
                // one of those needs its own cy step first, or the new row overlaps the last one.
                // The default case returns the starting cy plus 34 unchanged.
                return cy + 34;
    }
}
