/*
 * Builds the mod's settings screen with the Cloth Config library. create takes the parent screen,
 * sets up one ConfigBuilder and fills it category by category, partly inline and partly through
 * private add* helpers that all receive the same builder, entry builder and config object. Most
 * entries start from the current field value and carry a save consumer that writes the edited
 * value back into that shared config object, and the builder's saving runnable calls
 * ZaltaRelClient.saveConfig. Reset values come from inline literals, from freshly constructed
 * section objects, or from BubblesConfig.defaults(), depending on the helper. Categories are
 * requested by title, so a helper that asks for a title already in use adds entries to that
 * category instead of making a new one.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.config.ConfigManager;
import com.zaltarel.client.module.VisualFeature;

import java.util.ArrayList;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Static-only holder: nothing keeps state between calls, and each call to create builds a fresh
 * builder and a fresh set of entries bound to whatever config object ZaltaRelClient.config()
 * returns at that moment.
 */
public final class BubblesConfigScreen {
    /**
     * The private constructor keeps the class from being instantiated, so create is the only way
     * in.
     */
    private BubblesConfigScreen() {
    }

    /**
     * Returns whatever ConfigBuilder.build() produces for the given parent, which the builder
     * keeps as the screen to go back to. The order of calls here matters: categories are created
     * in the order their titles are first requested, so General and Modules come first, then the
     * voice, keystroke, monitor and hit-sound sections built inline, then the helpers in the order
     * listed. Moving an add* call changes where its category sits, and for shared titles it
     * changes where its entries fall inside that category.
     */
    public static class_437 create(class_437 parent) {
        // Runs before the config is read or any entry is built, so cancelDiagnostics has finished
        // before the screen reads any config value.
        ZaltaRelClient.cancelDiagnostics();
        // This one reference is captured by every save consumer below, so all edits go into this
        // same object. Values shown in the screen are read from it once, while the entries are
        // being built.
        BubblesConfig config = ZaltaRelClient.config();
        // Save confirmation is turned off, and ZaltaRelClient::saveConfig is registered as the
        // saving runnable, so that call happens after the entries' save consumers have put the
        // edited values into config.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Bubbles Visual Settings"))
                .setDoesConfirmSave(false)
                .setSavingRunnable(ZaltaRelClient::saveConfig);
        // One entry builder is shared by every section. It is passed into each helper instead of
        // being fetched again from the builder.
        ConfigEntryBuilder entries = builder.entryBuilder();
        // General and Modules are added before any other section, which puts them first in the
        // category order. The inline sections that follow come after them.
        addGeneral(builder, entries, config);
        addModules(builder, entries, config);
        // The category title comes from BubblesText.featureName for VOICE_ASSISTANT, so this
        // category uses the same display name that helper gives that feature.
        ConfigCategory voiceCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.VOICE_ASSISTANT)));
        // The enum selector cycles through the constants of BubblesConfig.Voice.Language. Its
        // reset value is the literal RUSSIAN and does not read from BubblesConfig.defaults(), so
        // changing the default in one place does not change the other.
        voiceCategory.addEntry(entries.startEnumSelector(class_2561.method_43470(BubblesText.text(config, "Voice language", "Язык команд")), BubblesConfig.Voice.Language.class, config.voice.language)
                .setDefaultValue(BubblesConfig.Voice.Language.RUSSIAN).setSaveConsumer(v -> config.voice.language = v).build());
        voiceCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Command confirmation", "Подтверждение команды")), config.voice.feedback)
                .setDefaultValue(true).setSaveConsumer(v -> config.voice.feedback = v).build());
        // Unlike the neighbouring sections, this title is a fixed English literal and is not
        // passed through BubblesText.
        ConfigCategory keysCategory = builder.getOrCreateCategory(class_2561.method_43470("Keystrokes"));
        keysCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Panel background", "Фон панели")), config.keystrokesBackground)
                .setDefaultValue(true).setSaveConsumer(v -> config.keystrokesBackground = v).build());
        // Sliders in this category cannot produce values outside their min/max pair, so
        // config.computer receives only in-range numbers from this screen. For example, browser
        // FPS can be set from 10 to 60 and resets to 30.
        ConfigCategory monitor = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.WORLD_COMPUTER)));
        // Resolution follows the FPS slider and ranges from 640 to 1280 with a reset value of 960.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Browser FPS", "FPS браузера")), config.computer.fps, 10, 60)
                .setDefaultValue(30).setSaveConsumer(v -> config.computer.fps = v).build());
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Resolution", "Разрешение")), config.computer.resolution, 640, 1280)
                .setDefaultValue(960).setSaveConsumer(v -> config.computer.resolution = v).build());
        // The label gives width in tenths of a block, so the range 20 to 60 covers 2.0 to 6.0
        // blocks and the reset value of 40 means 4.0 blocks.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Width, tenths of a block", "Ширина, десятые блока")), config.computer.size, 20, 60)
                .setDefaultValue(40).setSaveConsumer(v -> config.computer.size = v).build());
        // Distance uses the same tenths unit: 20 to 60 spans 2.0 to 6.0 blocks, and the reset
        // value of 32 means 3.2 blocks.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Distance, tenths of a block", "Расстояние, десятые блока")), config.computer.distance, 20, 60)
                .setDefaultValue(32).setSaveConsumer(v -> config.computer.distance = v).build());
        monitor.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Mute websites", "Без звука сайтов")), config.computer.muted)
                .setDefaultValue(true).setSaveConsumer(v -> config.computer.muted = v).build());
        // The three angle sliders do not share a range: tilt stops at ±75, while yaw and roll
        // below go to ±90. All three reset to 0.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Tilt", "Наклон вверх / вниз")), config.computer.tilt, -75, 75)
                .setDefaultValue(0).setSaveConsumer(v -> config.computer.tilt = v).build());
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Yaw", "Поворот")), config.computer.yaw, -90, 90)
                .setDefaultValue(0).setSaveConsumer(v -> config.computer.yaw = v).build());
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Roll", "Наклон вбок")), config.computer.roll, -90, 90)
                .setDefaultValue(0).setSaveConsumer(v -> config.computer.roll = v).build());
        // Horizontal offset is symmetric from −50 to 50, but the vertical offset below runs from
        // −30 to 50, so it can move further one way than the other. Both reset to 0.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Horizontal offset", "Сдвиг по горизонтали")), config.computer.horizontal, -50, 50)
                .setDefaultValue(0).setSaveConsumer(v -> config.computer.horizontal = v).build());
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Vertical offset", "Сдвиг по вертикали")), config.computer.vertical, -30, 50)
                .setDefaultValue(0).setSaveConsumer(v -> config.computer.vertical = v).build());
        // Page zoom is a whole-number percentage from 70 to 175. The reset value of 100 matches
        // the "%" in the label.
        monitor.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Page zoom, %", "Масштаб сайта, %")), config.computer.zoom, 70, 175)
                .setDefaultValue(100).setSaveConsumer(v -> config.computer.zoom = v).build());
        // This title also comes from BubblesText.featureName, here for CUSTOM_HIT_SOUND, so the
        // heading matches that feature's name elsewhere in the mod.
        ConfigCategory soundCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.CUSTOM_HIT_SOUND)));
        // The trigger selector offers every constant of BubblesConfig.HitSound.Trigger and resets
        // to TARGET_ATTACK.
        soundCategory.addEntry(entries.startEnumSelector(class_2561.method_43470(BubblesText.text(config, "Sound trigger", "Когда играть звук")), BubblesConfig.HitSound.Trigger.class, config.hitSound.trigger)
                .setDefaultValue(BubblesConfig.HitSound.Trigger.TARGET_ATTACK).setSaveConsumer(v -> config.hitSound.trigger = v).build());
        // Free text field for the sound file. The value is saved exactly as typed, with no
        // trimming or checks, and it resets to the empty string.
        soundCategory.addEntry(entries.startStrField(class_2561.method_43470(BubblesText.text(config, "MP3 / WAV file", "Файл MP3 / WAV")), config.hitSound.file)
                .setDefaultValue("").setSaveConsumer(v -> config.hitSound.file = v).build());
        // Volume runs from 0 to 100 (reset 65) and pitch from 50 to 150 (reset 100). The
        // totem-sound sliders in addEffects use the same ranges and defaults.
        soundCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Volume", "Громкость")), config.hitSound.volume, 0, 100)
                .setDefaultValue(65).setSaveConsumer(v -> config.hitSound.volume = v).build());
        soundCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Pitch", "Тон")), config.hitSound.pitch, 50, 150)
                .setDefaultValue(100).setSaveConsumer(v -> config.hitSound.pitch = v).build());
        // HUD Layout and the later sections are built here, after the inline sections. The order
        // of the following calls decides the order of their categories.
        addHudPositions(builder, entries, config);
        addUtility(builder, entries, config);
        addEffects(builder, entries, config);
        // addWorld runs before addGlobalUpgrade. Both ask for a category titled with
        // BubblesText.text(config, "World", "Мир"), so the World category is created here and
        // addGlobalUpgrade's sky entries are added after addWorld's.
        addWorld(builder, entries, config);
        addCosmetics(builder, entries, config);
        addViewModel(builder, entries, config);
        addHandShader(builder, entries, config);
        addSignals(builder, entries, config);
        addUtilityHud(builder, entries, config);
        addExplorer(builder, entries, config);
        addCrosshair(builder, entries, config);
        addFriendsAndProfiles(builder, entries, config);
        addVisualDetails(builder, entries, config);
        // addGlobalUpgrade comes last, after addVisualDetails, so its Characters category is
        // placed at the end and its World entries join the category addWorld already made.
        addGlobalUpgrade(builder, entries, config);
        // Every category and entry must be added before this build call, because entries are added
        // only through the builder up to this point.
        return builder.build();
    }

    /**
     * Adds several small categories, one per feature, named through BubblesText.featureName, and
     * all of them edit fields of the one config.explorer object. Labels go through
     * BubblesText.text with an English and a Russian string.
     */
    private static void addExplorer(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        BubblesConfig.Explorer c = config.explorer;
        // A freshly constructed Explorer is used only to supply reset values, so every reset here
        // follows the Explorer class's own field initializers and not any literal in this file.
        BubblesConfig.Explorer defaults = new BubblesConfig.Explorer();
        // Block ID and block properties share the BLOCK_INFO category. The categories that follow
        // each cover one other feature but write into the same Explorer object.
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.BLOCK_INFO)));
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Registry ID", "ID блока")), c.blockId).setDefaultValue(defaults.blockId).setSaveConsumer(v -> c.blockId = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Block properties", "Свойства блока")), c.blockProperties).setDefaultValue(defaults.blockProperties).setSaveConsumer(v -> c.blockProperties = v).build());
        ConfigCategory foodCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.FOOD_PREVIEW)));
        foodCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Show saturation", "Показывать насыщение")), c.foodSaturation).setDefaultValue(defaults.foodSaturation).setSaveConsumer(v -> c.foodSaturation = v).build());
        ConfigCategory mountCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.MOUNT_HUD)));
        mountCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Show speed", "Показывать скорость")), c.mountSpeed).setDefaultValue(defaults.mountSpeed).setSaveConsumer(v -> c.mountSpeed = v).build());
        ConfigCategory effectCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.EFFECT_WARNINGS)));
        // Effect warning time runs from 5 to 60 seconds and the row count from 1 to 5. Both reset
        // values come from the defaults instance.
        effectCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Warn before, seconds", "Предупреждать за, сек.")), c.effectSeconds, 5, 60).setDefaultValue(defaults.effectSeconds).setSaveConsumer(v -> c.effectSeconds = v).build());
        effectCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Maximum rows", "Количество строк")), c.effectRows, 1, 5).setDefaultValue(defaults.effectRows).setSaveConsumer(v -> c.effectRows = v).build());
        effectCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Include harmful effects", "Включая вредные эффекты")), c.effectHarmful).setDefaultValue(defaults.effectHarmful).setSaveConsumer(v -> c.effectHarmful = v).build());
        ConfigCategory experienceCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.EXPERIENCE_HUD)));
        experienceCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Points to next level", "Опыт до следующего уровня")), c.experiencePoints).setDefaultValue(defaults.experiencePoints).setSaveConsumer(v -> c.experiencePoints = v).build());
        ConfigCategory healthCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.HEALTH_HISTORY)));
        // Health history spans 5 to 30 seconds. The absorption toggle next to it is stored
        // separately, in healthAbsorption.
        healthCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "History, seconds", "История, сек.")), c.historySeconds, 5, 30).setDefaultValue(defaults.historySeconds).setSaveConsumer(v -> c.historySeconds = v).build());
        healthCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Include absorption", "Учитывать поглощение")), c.healthAbsorption).setDefaultValue(defaults.healthAbsorption).setSaveConsumer(v -> c.healthAbsorption = v).build());
        ConfigCategory damageCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.DAMAGE_COMPASS)));
        // Damage compass duration is in ticks (8 to 80) and its radius runs from 30 to 140. The
        // color below uses startAlphaColorField, so it edits an alpha channel as well.
        damageCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Duration, ticks", "Длительность, тики")), c.damageTicks, 8, 80).setDefaultValue(defaults.damageTicks).setSaveConsumer(v -> c.damageTicks = v).build());
        damageCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Radius", "Радиус")), c.damageRadius, 30, 140).setDefaultValue(defaults.damageRadius).setSaveConsumer(v -> c.damageRadius = v).build());
        damageCategory.addEntry(entries.startAlphaColorField(class_2561.method_43470(BubblesText.text(config, "Color", "Цвет")), c.damageColor).setDefaultValue(defaults.damageColor).setSaveConsumer(v -> c.damageColor = v).build());
        ConfigCategory chunkCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.featureName(config, VisualFeature.CHUNK_GRID)));
        // Chunk radius and line width both accept 1 to 4, and the post toggle and color follow in
        // the same CHUNK_GRID category.
        chunkCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Radius, chunks", "Радиус, чанки")), c.chunkRadius, 1, 4).setDefaultValue(defaults.chunkRadius).setSaveConsumer(v -> c.chunkRadius = v).build());
        chunkCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Line width", "Толщина линий")), c.chunkWidth, 1, 4).setDefaultValue(defaults.chunkWidth).setSaveConsumer(v -> c.chunkWidth = v).build());
        chunkCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Vertical posts", "Вертикальные отметки")), c.chunkPosts).setDefaultValue(defaults.chunkPosts).setSaveConsumer(v -> c.chunkPosts = v).build());
        // Like damageColor, the chunk color goes through startAlphaColorField, and its reset value
        // is the one held by the defaults instance.
        chunkCategory.addEntry(entries.startAlphaColorField(class_2561.method_43470(BubblesText.text(config, "Color", "Цвет")), c.chunkColor).setDefaultValue(defaults.chunkColor).setSaveConsumer(v -> c.chunkColor = v).build());
    }

    /**
     * Builds one flat category for the UtilityHud options. Reset values come from a new UtilityHud
     * instance, and each consumer writes into config.utilityHud through the local alias c.
     */
    private static void addUtilityHud(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        // This title and every label in this method are plain English literals, unlike
        // addExplorer, which passes its labels through BubblesText.
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Exploration and inventory HUD"));
        BubblesConfig.UtilityHud c = config.utilityHud;
        // d is built only so its field initializers can be read as reset values, and it is never
        // edited.
        BubblesConfig.UtilityHud d = new BubblesConfig.UtilityHud();
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Compass width"), c.compassWidth, 140, 320).setDefaultValue(d.compassWidth).setSaveConsumer(v -> c.compassWidth = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Compass degrees"), c.compassDegrees).setDefaultValue(d.compassDegrees).setSaveConsumer(v -> c.compassDegrees = v).build());
        // The speed unit selector lists every constant of UtilityHud.SpeedUnit.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Speed units"), BubblesConfig.UtilityHud.SpeedUnit.class, c.speedUnit).setDefaultValue(d.speedUnit).setSaveConsumer(v -> c.speedUnit = v).build());
        // Smoothing stops at 95 and does not go up to 100. The slider lets the user pick any whole
        // number from 0 to 95.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Speed smoothing"), c.speedSmoothing, 0, 95).setDefaultValue(d.speedSmoothing).setSaveConsumer(v -> c.speedSmoothing = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Vertical speed"), c.speedVertical).setDefaultValue(d.speedVertical).setSaveConsumer(v -> c.speedVertical = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Session distance"), c.sessionDistance).setDefaultValue(d.sessionDistance).setSaveConsumer(v -> c.sessionDistance = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Session jumps"), c.sessionJumps).setDefaultValue(d.sessionJumps).setSaveConsumer(v -> c.sessionJumps = v).build());
        // The free-slot threshold ranges from 0 to 18. The next toggle, inventoryOnlyLow, is
        // stored separately and does not change this range.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Free inventory slots threshold"), c.inventoryThreshold, 0, 18).setDefaultValue(d.inventoryThreshold).setSaveConsumer(v -> c.inventoryThreshold = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Inventory warning only"), c.inventoryOnlyLow).setDefaultValue(d.inventoryOnlyLow).setSaveConsumer(v -> c.inventoryOnlyLow = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Sky light"), c.lightSky).setDefaultValue(d.lightSky).setSaveConsumer(v -> c.lightSky = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Local weather"), c.environmentWeather).setDefaultValue(d.environmentWeather).setSaveConsumer(v -> c.environmentWeather = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("World clock"), c.environmentClock).setDefaultValue(d.environmentClock).setSaveConsumer(v -> c.environmentClock = v).build());
        // The air threshold is a percentage from 5 to 100, paired with the airOnlyLow toggle that
        // follows.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Air threshold percent"), c.airThreshold, 5, 100).setDefaultValue(d.airThreshold).setSaveConsumer(v -> c.airThreshold = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Low air only"), c.airOnlyLow).setDefaultValue(d.airOnlyLow).setSaveConsumer(v -> c.airOnlyLow = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Weapon charge percentage"), c.chargePercent).setDefaultValue(d.chargePercent).setSaveConsumer(v -> c.chargePercent = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Loaded crossbow status"), c.chargeReady).setDefaultValue(d.chargeReady).setSaveConsumer(v -> c.chargeReady = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Breaking block name"), c.breakingName).setDefaultValue(d.breakingName).setSaveConsumer(v -> c.breakingName = v).build());
        // The two shulker options are independent booleans, containerShift and containerCounts,
        // and each has its own reset value.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Hold Shift for shulker preview"), c.containerShift).setDefaultValue(d.containerShift).setSaveConsumer(v -> c.containerShift = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Shulker item counts"), c.containerCounts).setDefaultValue(d.containerCounts).setSaveConsumer(v -> c.containerCounts = v).build());
    }

    /**
     * Adds five categories: Tool Hint, Equipment Warning, Return Compass, Projectile Alert and
     * Landing Pulse. Each one starts with an Enabled toggle that writes into a per-feature object
     * (config.toolHint, config.equipmentWarning, and so on), followed by settings that write into
     * a separate options object such as config.toolHintOptions. The two halves are stored in
     * different fields, so moving one does not move the other.
     */
    private static void addSignals(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        // One BubblesConfig.defaults() result is fetched once and reused as the source of reset
        // values for all five option groups below.
        BubblesConfig defaults = BubblesConfig.defaults();
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Tool Hint"));
        BubblesConfig.ToolHint c = config.toolHintOptions;
        BubblesConfig.ToolHint d = defaults.toolHintOptions;
        // The Enabled toggles in this method reset to the literal false and do not read from the
        // defaults snapshot, unlike the option entries right after them.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.toolHint.enabled).setDefaultValue(false).setSaveConsumer(v -> config.toolHint.enabled = v).build());
        // The minimum gain percentage runs from 5 to 100, and its reset value is read from the
        // snapshot's toolHintOptions.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Minimum speed gain percent"), c.minGain, 5, 100).setDefaultValue(d.minGain).setSaveConsumer(v -> c.minGain = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show tool name"), c.showName).setDefaultValue(d.showName).setSaveConsumer(v -> c.showName = v).build());

        ConfigCategory equipmentCategory = builder.getOrCreateCategory(class_2561.method_43470("Equipment Warning"));
        BubblesConfig.EquipmentWarning equipmentOptions = config.equipmentWarningOptions;
        BubblesConfig.EquipmentWarning equipmentDefaults = defaults.equipmentWarningOptions;
        // The Equipment Warning Enabled toggle writes config.equipmentWarning.enabled, while the
        // threshold and the armor and hand toggles write into config.equipmentWarningOptions.
        equipmentCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.equipmentWarning.enabled).setDefaultValue(false).setSaveConsumer(v -> config.equipmentWarning.enabled = v).build());
        // The durability threshold percentage is limited to 1 to 50, so 0 cannot be chosen here.
        equipmentCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Durability threshold percent"), equipmentOptions.threshold, 1, 50).setDefaultValue(equipmentDefaults.threshold).setSaveConsumer(v -> equipmentOptions.threshold = v).build());
        equipmentCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Armor and elytra"), equipmentOptions.armor).setDefaultValue(equipmentDefaults.armor).setSaveConsumer(v -> equipmentOptions.armor = v).build());
        equipmentCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Held items"), equipmentOptions.hands).setDefaultValue(equipmentDefaults.hands).setSaveConsumer(v -> equipmentOptions.hands = v).build());

        ConfigCategory returnCompassCategory = builder.getOrCreateCategory(class_2561.method_43470("Return Compass"));
        BubblesConfig.Navigation navigation = config.navigation;
        BubblesConfig.Navigation navigationDefaults = defaults.navigation;
        // The Return Compass Enabled toggle writes config.returnCompass.enabled, but its target,
        // marker and color settings are stored in config.navigation, not in a returnCompass
        // options object.
        returnCompassCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.returnCompass.enabled).setDefaultValue(false).setSaveConsumer(v -> config.returnCompass.enabled = v).build());
        // The target selector lists every constant of BubblesConfig.Navigation.Target and resets
        // to the snapshot's navigation.target.
        returnCompassCategory.addEntry(entries.startEnumSelector(class_2561.method_43470("Target"), BubblesConfig.Navigation.Target.class, navigation.target).setDefaultValue(navigationDefaults.target).setSaveConsumer(v -> navigation.target = v).build());
        returnCompassCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("World marker"), navigation.worldMarker).setDefaultValue(navigationDefaults.worldMarker).setSaveConsumer(v -> navigation.worldMarker = v).build());
        // Color fields in this method use startColorField with setAlphaMode(true), which gives the
        // same alpha editing that addExplorer gets from startAlphaColorField.
        returnCompassCategory.addEntry(entries.startColorField(class_2561.method_43470("Color"), navigation.color).setAlphaMode(true).setDefaultValue(navigationDefaults.color).setSaveConsumer(v -> navigation.color = v).build());

        ConfigCategory projectileCategory = builder.getOrCreateCategory(class_2561.method_43470("Projectile Alert"));
        BubblesConfig.ProjectileAlert projectileOptions = config.projectileAlertOptions;
        BubblesConfig.ProjectileAlert projectileDefaults = defaults.projectileAlertOptions;
        // The Projectile Alert Enabled toggle writes config.projectileAlert.enabled. Range,
        // radius, sensitivity, distance display and color go into config.projectileAlertOptions.
        projectileCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.projectileAlert.enabled).setDefaultValue(false).setSaveConsumer(v -> config.projectileAlert.enabled = v).build());
        // Scan distance runs from 8 to 48, indicator radius from 36 to 140 and sensitivity from 10
        // to 50. All of them reset from the defaults snapshot.
        projectileCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Scan distance"), projectileOptions.range, 8, 48).setDefaultValue(projectileDefaults.range).setSaveConsumer(v -> projectileOptions.range = v).build());
        projectileCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Indicator radius"), projectileOptions.radius, 36, 140).setDefaultValue(projectileDefaults.radius).setSaveConsumer(v -> projectileOptions.radius = v).build());
        projectileCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Sensitivity"), projectileOptions.sensitivity, 10, 50).setDefaultValue(projectileDefaults.sensitivity).setSaveConsumer(v -> projectileOptions.sensitivity = v).build());
        projectileCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show distance"), projectileOptions.distance).setDefaultValue(projectileDefaults.distance).setSaveConsumer(v -> projectileOptions.distance = v).build());
        projectileCategory.addEntry(entries.startColorField(class_2561.method_43470("Color"), projectileOptions.color).setAlphaMode(true).setDefaultValue(projectileDefaults.color).setSaveConsumer(v -> projectileOptions.color = v).build());

        ConfigCategory pickupCategory = builder.getOrCreateCategory(class_2561.method_43470("Pickup Feed"));
        BubblesConfig.PickupFeed pickupOptions = config.pickupFeedOptions;
        BubblesConfig.PickupFeed pickupDefaults = defaults.pickupFeedOptions;
        // The Pickup Feed Enabled toggle is stored in config.pickupFeed, while duration (20 to 200
        // ticks), row count (1 to 6) and merge go to config.pickupFeedOptions.
        pickupCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.pickupFeed.enabled).setDefaultValue(false).setSaveConsumer(v -> config.pickupFeed.enabled = v).build());
        pickupCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Duration in ticks"), pickupOptions.durationTicks, 20, 200).setDefaultValue(pickupDefaults.durationTicks).setSaveConsumer(v -> pickupOptions.durationTicks = v).build());
        pickupCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Max rows"), pickupOptions.maxRows, 1, 6).setDefaultValue(pickupDefaults.maxRows).setSaveConsumer(v -> pickupOptions.maxRows = v).build());
        pickupCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Merge matching items"), pickupOptions.merge).setDefaultValue(pickupDefaults.merge).setSaveConsumer(v -> pickupOptions.merge = v).build());

        ConfigCategory pulseCategory = builder.getOrCreateCategory(class_2561.method_43470("Landing Pulse"));
        BubblesConfig.LandingPulse pulseOptions = config.landingPulseOptions;
        BubblesConfig.LandingPulse pulseDefaults = defaults.landingPulseOptions;
        // The Landing Pulse Enabled toggle goes into config.landingPulse, and the style, timing,
        // size, opacity, minimum fall and color settings go into config.landingPulseOptions.
        pulseCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.landingPulse.enabled).setDefaultValue(false).setSaveConsumer(v -> config.landingPulse.enabled = v).build());
        pulseCategory.addEntry(entries.startEnumSelector(class_2561.method_43470("Style"), BubblesConfig.LandingPulse.Style.class, pulseOptions.style).setDefaultValue(pulseDefaults.style).setSaveConsumer(v -> pulseOptions.style = v).build());
        // This is the only label in addSignals passed through BubblesText.text with an English and
        // a Russian string. Every other label in the method is a plain English literal.
        pulseCategory.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(config, "Animation speed", "Скорость анимации")), pulseOptions.animationSpeed, 0, 200).setDefaultValue(pulseDefaults.animationSpeed).setSaveConsumer(v -> pulseOptions.animationSpeed = v).build());
        pulseCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Duration in ticks"), pulseOptions.durationTicks, 12, 80).setDefaultValue(pulseDefaults.durationTicks).setSaveConsumer(v -> pulseOptions.durationTicks = v).build());
        // Radius is a percentage from 50 to 400. Opacity below uses 0 to 255, and the minimum fall
        // is whole blocks from 0 to 8.
        pulseCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Radius percent"), pulseOptions.radius, 50, 400).setDefaultValue(pulseDefaults.radius).setSaveConsumer(v -> pulseOptions.radius = v).build());
        pulseCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Opacity"), pulseOptions.opacity, 0, 255).setDefaultValue(pulseDefaults.opacity).setSaveConsumer(v -> pulseOptions.opacity = v).build());
        pulseCategory.addEntry(entries.startIntSlider(class_2561.method_43470("Minimum fall in blocks"), pulseOptions.minHeight, 0, 8).setDefaultValue(pulseDefaults.minHeight).setSaveConsumer(v -> pulseOptions.minHeight = v).build());
        pulseCategory.addEntry(entries.startColorField(class_2561.method_43470("Color"), pulseOptions.color).setAlphaMode(true).setDefaultValue(pulseDefaults.color).setSaveConsumer(v -> pulseOptions.color = v).build());
    }

    /**
     * Builds the Hand Shader category. The first toggle writes config.handShaderModule.enabled,
     * and every other entry writes into config.handShader. Reset values come from a new HandShader
     * instance, except the toggle, which resets to the literal false.
     */
    private static void addHandShader(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Hand Shader"));
        BubblesConfig.HandShader c = config.handShader;
        // d supplies reset values from HandShader's field initializers and is never changed.
        BubblesConfig.HandShader d = new BubblesConfig.HandShader();
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.handShaderModule.enabled).setDefaultValue(false).setSaveConsumer(v -> config.handShaderModule.enabled = v).build());
        // The aura settings come first and are separate from the style, color and strength
        // settings that start with the "Style" selector further down. Each group has its own
        // colors.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Hand aura"), c.aura).setDefaultValue(d.aura).setSaveConsumer(v -> c.aura = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Aura style"), BubblesConfig.HandShader.AuraStyle.class, c.auraStyle).setDefaultValue(d.auraStyle).setSaveConsumer(v -> c.auraStyle = v).build());
        // Both aura colors and both main colors use setAlphaMode(true), so their alpha byte can be
        // edited as well.
        category.addEntry(entries.startColorField(class_2561.method_43470("Aura primary color"), c.auraColorA).setAlphaMode(true).setDefaultValue(d.auraColorA).setSaveConsumer(v -> c.auraColorA = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Aura secondary color"), c.auraColorB).setAlphaMode(true).setDefaultValue(d.auraColorB).setSaveConsumer(v -> c.auraColorB = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura width in pixels"), c.auraWidth, 4, 64).setDefaultValue(d.auraWidth).setSaveConsumer(v -> c.auraWidth = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura brightness"), c.auraIntensity, 0, 100).setDefaultValue(d.auraIntensity).setSaveConsumer(v -> c.auraIntensity = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura animation speed"), c.auraSpeed, 0, 100).setDefaultValue(d.auraSpeed).setSaveConsumer(v -> c.auraSpeed = v).build());
        // The aura ranges differ from one another: pulse stops at 50, rim thickness takes 1 to 6,
        // and wave density runs from 40 to 200.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura pulse"), c.auraPulse, 0, 50).setDefaultValue(d.auraPulse).setSaveConsumer(v -> c.auraPulse = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Aura direction"), BubblesConfig.HandShader.AuraDirection.class, c.auraDirection).setDefaultValue(d.auraDirection).setSaveConsumer(v -> c.auraDirection = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura rim thickness"), c.auraRim, 1, 6).setDefaultValue(d.auraRim).setSaveConsumer(v -> c.auraRim = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura wave density"), c.auraScale, 40, 200).setDefaultValue(d.auraScale).setSaveConsumer(v -> c.auraScale = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aura swing flash"), c.auraSwing, 0, 100).setDefaultValue(d.auraSwing).setSaveConsumer(v -> c.auraSwing = v).build());
        // This "Style" selector is separate from "Aura style" above. It uses HandShader.Style, not
        // AuraStyle, and writes c.style.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Style"), BubblesConfig.HandShader.Style.class, c.style).setDefaultValue(d.style).setSaveConsumer(v -> c.style = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Primary color"), c.colorA).setAlphaMode(true).setDefaultValue(d.colorA).setSaveConsumer(v -> c.colorA = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Secondary color"), c.colorB).setAlphaMode(true).setDefaultValue(d.colorB).setSaveConsumer(v -> c.colorB = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Strength"), c.strength, 0, 100).setDefaultValue(d.strength).setSaveConsumer(v -> c.strength = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Retain texture"), c.texture, 0, 100).setDefaultValue(d.texture).setSaveConsumer(v -> c.texture = v).build());
        // Opacity starts at 10, not 0. The outline below is limited to 0 to 5 pixels.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Opacity"), c.opacity, 10, 100).setDefaultValue(d.opacity).setSaveConsumer(v -> c.opacity = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Animation speed"), c.speed, 0, 100).setDefaultValue(d.speed).setSaveConsumer(v -> c.speed = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Outline pixels"), c.outline, 0, 5).setDefaultValue(d.outline).setSaveConsumer(v -> c.outline = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Glow"), c.glow, 0, 100).setDefaultValue(d.glow).setSaveConsumer(v -> c.glow = v).build());
    }

    /**
     * Fills two categories at once. category is titled Characters and takes sharing, target
     * marker, combat and cosmetic entries. skyCategory is requested with the same World title
     * addWorld uses, so its entries are added there. The two categories get entries in alternating
     * statements, and each category keeps its own entries in call order.
     */
    private static void addGlobalUpgrade(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.text(config, "Characters", "Персонажи")));
        // A single defaults snapshot supplies reset values for the combat, sky and cosmetics
        // entries. The sharing toggles and slider use literals instead, and the target marker
        // entries set no reset value.
        BubblesConfig defaults = BubblesConfig.defaults();
        // create calls addWorld first, so this request finds the World category that already
        // exists and the sky entries below are added after addWorld's.
        ConfigCategory skyCategory = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.text(config, "World", "Мир")));
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Share cosmetics"), config.sharing.cosmetics).setDefaultValue(true).setSaveConsumer(v -> config.sharing.cosmetics = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Share emotes"), config.sharing.emotes).setDefaultValue(true).setSaveConsumer(v -> config.sharing.emotes = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show other players' cosmetics"), config.sharing.showOthers).setDefaultValue(true).setSaveConsumer(v -> config.sharing.showOthers = v).build());
        // The shared cosmetics distance runs from 8 to 96 and resets to the literal 48.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Shared cosmetics distance"), config.sharing.distance, 8, 96).setDefaultValue(48).setSaveConsumer(v -> config.sharing.distance = v).build());
        // The five target marker entries set only a save consumer and no setDefaultValue. They
        // start from the current config.targetMarkerOptions values and save the edited ones back.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Target animation"), BubblesConfig.TargetMarker.Style.class,
                config.targetMarkerOptions.style).setSaveConsumer(v -> config.targetMarkerOptions.style = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Target animation speed"), config.targetMarkerOptions.speed, 0, 200)
                .setSaveConsumer(v -> config.targetMarkerOptions.speed = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Target animation size"), config.targetMarkerOptions.size, 40, 180)
                .setSaveConsumer(v -> config.targetMarkerOptions.size = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Target animation opacity"), config.targetMarkerOptions.opacity, 0, 255)
                .setSaveConsumer(v -> config.targetMarkerOptions.opacity = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Target animation color"), config.targetMarkerOptions.color)
                .setAlphaMode(true).setSaveConsumer(v -> config.targetMarkerOptions.color = v).build());
        // The combat entries write config.combat. Their labels are lower-camel field names split
        // by a space, such as "outline Distance", and are shown exactly as written.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("outline Distance"), config.combat.outlineDistance, 8, 96).setDefaultValue(defaults.combat.outlineDistance).setSaveConsumer(v -> config.combat.outlineDistance = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("wound Lifetime Ticks"), config.combat.woundLifetimeTicks, 20, 400).setDefaultValue(defaults.combat.woundLifetimeTicks).setSaveConsumer(v -> config.combat.woundLifetimeTicks = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("wound Intensity"), config.combat.woundIntensity, 0, 255).setDefaultValue(defaults.combat.woundIntensity).setSaveConsumer(v -> config.combat.woundIntensity = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("card Hold Ticks"), config.combat.cardHoldTicks, 0, 100).setDefaultValue(defaults.combat.cardHoldTicks).setSaveConsumer(v -> config.combat.cardHoldTicks = v).build());
        // fakeHealth runs from 1 to 200, so 0 cannot be chosen. Wound intensity below uses 0 to
        // 255.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("fake Health"), config.combat.fakeHealth, 1, 200).setDefaultValue(defaults.combat.fakeHealth).setSaveConsumer(v -> config.combat.fakeHealth = v).build());
        // Sky entries go into skyCategory (World), while the combat and cosmetics entries around
        // them go into category (Characters).
        skyCategory.addEntry(entries.startIntSlider(class_2561.method_43470("scene Speed"), config.sky.sceneSpeed, 0, 100).setDefaultValue(defaults.sky.sceneSpeed).setSaveConsumer(v -> config.sky.sceneSpeed = v).build());
        skyCategory.addEntry(entries.startIntSlider(class_2561.method_43470("scene Strength"), config.sky.sceneStrength, 0, 100).setDefaultValue(defaults.sky.sceneStrength).setSaveConsumer(v -> config.sky.sceneStrength = v).build());
        skyCategory.addEntry(entries.startIntSlider(class_2561.method_43470("rainbow Softness"), config.sky.rainbowSoftness, 0, 100).setDefaultValue(defaults.sky.rainbowSoftness).setSaveConsumer(v -> config.sky.rainbowSoftness = v).build());
        skyCategory.addEntry(entries.startIntSlider(class_2561.method_43470("planet Size"), config.sky.planetSize, 35, 160).setDefaultValue(defaults.sky.planetSize).setSaveConsumer(v -> config.sky.planetSize = v).build());
        // Planet angle covers a full turn from −180 to 180. Planet size runs from 35 to 160.
        skyCategory.addEntry(entries.startIntSlider(class_2561.method_43470("planet Angle"), config.sky.planetAngle, -180, 180).setDefaultValue(defaults.sky.planetAngle).setSaveConsumer(v -> config.sky.planetAngle = v).build());
        // The cape length and ghost rise sliders go into Characters and write config.cosmetics.
        // Cape length runs from 50 to 150 and ghost rise from 10 to 200.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("cape Length"), config.cosmetics.capeLength, 50, 150).setDefaultValue(defaults.cosmetics.capeLength).setSaveConsumer(v -> config.cosmetics.capeLength = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("ghost Rise"), config.cosmetics.ghostRise, 10, 200).setDefaultValue(defaults.cosmetics.ghostRise).setSaveConsumer(v -> config.cosmetics.ghostRise = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("outline Self"), config.combat.outlineSelf).setDefaultValue(defaults.combat.outlineSelf).setSaveConsumer(v -> config.combat.outlineSelf = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("fake Copy Equipment"), config.combat.fakeCopyEquipment).setDefaultValue(defaults.combat.fakeCopyEquipment).setSaveConsumer(v -> config.combat.fakeCopyEquipment = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("fake Animate"), config.combat.fakeAnimate).setDefaultValue(defaults.combat.fakeAnimate).setSaveConsumer(v -> config.combat.fakeAnimate = v).build());
        skyCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("animate Panorama"), config.sky.animatePanorama).setDefaultValue(defaults.sky.animatePanorama).setSaveConsumer(v -> config.sky.animatePanorama = v).build());
        skyCategory.addEntry(entries.startBooleanToggle(class_2561.method_43470("rainbow Double"), config.sky.rainbowDouble).setDefaultValue(defaults.sky.rainbowDouble).setSaveConsumer(v -> config.sky.rainbowDouble = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("jump Effects"), config.cosmetics.jumpEffects).setDefaultValue(defaults.cosmetics.jumpEffects).setSaveConsumer(v -> config.cosmetics.jumpEffects = v).build());
        // Every color field in this method edits alpha as well, and each resets to the value in
        // the defaults snapshot.
        category.addEntry(entries.startColorField(class_2561.method_43470("outline Color"), config.combat.outlineColor).setAlphaMode(true).setDefaultValue(defaults.combat.outlineColor).setSaveConsumer(v -> config.combat.outlineColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("wound Color"), config.combat.woundColor).setAlphaMode(true).setDefaultValue(defaults.combat.woundColor).setSaveConsumer(v -> config.combat.woundColor = v).build());
        skyCategory.addEntry(entries.startColorField(class_2561.method_43470("scene Color"), config.sky.sceneColor).setAlphaMode(true).setDefaultValue(defaults.sky.sceneColor).setSaveConsumer(v -> config.sky.sceneColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("outfit Color"), config.cosmetics.outfitColor).setAlphaMode(true).setDefaultValue(defaults.cosmetics.outfitColor).setSaveConsumer(v -> config.cosmetics.outfitColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("outfit Accent"), config.cosmetics.outfitAccent).setAlphaMode(true).setDefaultValue(defaults.cosmetics.outfitAccent).setSaveConsumer(v -> config.cosmetics.outfitAccent = v).build());
        // The scene selector goes into World. The outfit and trail style selectors after it go
        // into Characters.
        skyCategory.addEntry(entries.startEnumSelector(class_2561.method_43470("scene"), BubblesConfig.Sky.Scene.class, config.sky.scene).setDefaultValue(defaults.sky.scene).setSaveConsumer(v -> config.sky.scene = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("outfit"), BubblesConfig.Cosmetics.Outfit.class, config.cosmetics.outfit).setDefaultValue(defaults.cosmetics.outfit).setSaveConsumer(v -> config.cosmetics.outfit = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("trail Style"), BubblesConfig.Cosmetics.TrailStyle.class, config.cosmetics.trailStyle).setDefaultValue(defaults.cosmetics.trailStyle).setSaveConsumer(v -> config.cosmetics.trailStyle = v).build());
    }

    /**
     * Builds the General category from config.general, config.masterEnabled, config.community and
     * config.theme. All reset values are literals in this method.
     */
    private static void addGeneral(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("General"));
        // The drag toggle is added before Master Enabled, so it is the first entry in General.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Drag HUD in chat", "Перемещение HUD в чате")), config.general.dragHudInChat).setDefaultValue(true).setSaveConsumer(v -> config.general.dragHudInChat = v).build());
        // Master Enabled writes the top-level config.masterEnabled field, not a field of
        // config.general.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Master Enabled"), config.masterEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.masterEnabled = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show While Chat Open"), config.general.showWhileChatOpen)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.general.showWhileChatOpen = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Render In Debug HUD"), config.general.renderInDebugHud)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.general.renderInDebugHud = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Compact Numbers"), config.general.compactNumbers)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.general.compactNumbers = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Smooth Text Renderer"), config.general.smoothText)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.general.smoothText = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Adaptive Detail"), config.general.adaptiveDetail)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.general.adaptiveDetail = value)
                .build());
        // The quality profile selector lists every constant of General.Quality and resets to
        // BALANCED.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470(BubblesText.text(config, "Quality profile", "Профиль качества")), BubblesConfig.General.Quality.class, config.general.quality)
                .setDefaultValue(BubblesConfig.General.Quality.BALANCED)
                .setSaveConsumer(value -> config.general.quality = value)
                .build());
        // Target FPS runs from 60 to 300 (reset 200) and animation speed from 1 to 40 (reset 12).
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Target FPS"), config.general.targetFps, 60, 300)
                .setDefaultValue(200)
                .setSaveConsumer(value -> config.general.targetFps = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Animation Speed"), config.general.animationSpeed, 1, 40)
                .setDefaultValue(12)
                .setSaveConsumer(value -> config.general.animationSpeed = value)
                .build());
        // The maximum tracked distance runs from 16 to 256 and resets to 80.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Max Tracked Distance"), config.general.maxTrackedDistance, 16, 256)
                .setDefaultValue(80)
                .setSaveConsumer(value -> config.general.maxTrackedDistance = value)
                .build());
        // The analytics toggle resets to false, but the toggle that includes the FPS range resets
        // to true. Each is stored in its own field, and neither one changes the other.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Anonymous feature metrics", "Анонимная статистика функций")), config.community.analyticsEnabled)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.community.analyticsEnabled = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(config, "Include FPS range in metrics", "Добавлять диапазон FPS в статистику")), config.community.includePerformance)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.community.includePerformance = value)
                .build());
        // The save consumer turns a null into "" and otherwise strips leading and trailing
        // whitespace. For example, "  abc  " is saved as "abc". No other check is applied to the
        // text.
        category.addEntry(entries.startStrField(class_2561.method_43470(BubblesText.text(config, "Community API (HTTPS)", "API сообщества (HTTPS)")), config.community.endpoint)
                .setDefaultValue("")
                .setSaveConsumer(value -> config.community.endpoint = value == null ? "" : value.strip())
                .build());
        // All four theme colors are alpha-enabled, and their literal reset values are written out
        // here. The accent literal −11930 is also the reset value of the reach entity color, the
        // trajectory hit color and the crosshair cooldown color, and the primary literal also
        // resets the reach block color.
        category.addEntry(entries.startColorField(class_2561.method_43470("Primary Color"), config.theme.primary).setAlphaMode(true).setDefaultValue(-12396801).setSaveConsumer(value -> config.theme.primary = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Secondary Color"), config.theme.secondary).setAlphaMode(true).setDefaultValue(-7607702).setSaveConsumer(value -> config.theme.secondary = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Accent Color"), config.theme.accent).setAlphaMode(true).setDefaultValue(-11930).setSaveConsumer(value -> config.theme.accent = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Panel Color"), config.theme.panel).setAlphaMode(true).setDefaultValue(-1442376931).setSaveConsumer(value -> config.theme.panel = value).build());
    }

    /**
     * Here the parameter c is the whole BubblesConfig, not one section as in the other helpers, so
     * c.blockOutlineOptions, c.hitboxes, c.cosmetics, c.viewModel and c.effects are all reached
     * through it. None of these entries calls setDefaultValue, so each has only a starting value
     * and a save consumer.
     */
    private static void addVisualDetails(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig c) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Visual details"));
        // The block pattern selector lists every constant of BlockOutline.Pattern.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470(BubblesText.text(c, "Block pattern", "Узор блока")), BubblesConfig.BlockOutline.Pattern.class, c.blockOutlineOptions.pattern).setSaveConsumer(v -> c.blockOutlineOptions.pattern = v).build());
        // This secondary color is built with startColorField but does not call setAlphaMode(true),
        // unlike the outline color a few lines down, which does.
        category.addEntry(entries.startColorField(class_2561.method_43470(BubblesText.text(c, "Block secondary color", "Второй цвет узора блока")), c.blockOutlineOptions.secondaryColor).setSaveConsumer(v -> c.blockOutlineOptions.secondaryColor = v).build());
        // Animation speed is a percentage from 0 to 300. Pattern opacity runs from 0 to 100 and
        // pattern size from 40 to 240.
        category.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(c, "Block animation speed, %", "Скорость анимации блока, %")), c.blockOutlineOptions.speed, 0, 300).setSaveConsumer(v -> c.blockOutlineOptions.speed = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(c, "Block pattern opacity, %", "Яркость узора блока, %")), c.blockOutlineOptions.patternOpacity, 0, 100).setSaveConsumer(v -> c.blockOutlineOptions.patternOpacity = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(c, "Block pattern size, %", "Размер узора блока, %")), c.blockOutlineOptions.patternScale, 40, 240).setSaveConsumer(v -> c.blockOutlineOptions.patternScale = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470(BubblesText.text(c, "Block pattern border", "Контур узора блока")), c.blockOutlineOptions.border).setSaveConsumer(v -> c.blockOutlineOptions.border = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Block Outline Color"), c.blockOutlineOptions.color).setAlphaMode(true).setSaveConsumer(v -> c.blockOutlineOptions.color = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Block Outline Width"), c.blockOutlineOptions.lineWidth, 1, 6).setSaveConsumer(v -> c.blockOutlineOptions.lineWidth = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Block Soft Fill"), c.blockOutlineOptions.fill).setSaveConsumer(v -> c.blockOutlineOptions.fill = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470(BubblesText.text(c, "Block selection shape", "Форма выделения блока")), BubblesConfig.BlockOutline.Shape.class, c.blockOutlineOptions.shape).setSaveConsumer(v -> c.blockOutlineOptions.shape = v).build());
        // Fill opacity stops at 120, not 100 like the pattern opacity.
        category.addEntry(entries.startIntSlider(class_2561.method_43470(BubblesText.text(c, "Block fill opacity", "Яркость заливки блока")), c.blockOutlineOptions.fillOpacity, 0, 120).setSaveConsumer(v -> c.blockOutlineOptions.fillOpacity = v).build());
        // The four hitbox toggles write config.hitboxes: names, health, fitting the visible model,
        // and corners.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Hitbox Names"), c.hitboxes.showNames).setSaveConsumer(v -> c.hitboxes.showNames = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Hitbox Health"), c.hitboxes.showHealth).setSaveConsumer(v -> c.hitboxes.showHealth = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Fit Visible Mob Model"), c.hitboxes.fitVisibleModel).setSaveConsumer(v -> c.hitboxes.fitVisibleModel = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Hitbox Corners"), c.hitboxes.corners).setSaveConsumer(v -> c.hitboxes.corners = v).build());
        // The wing and headwear selectors, sliders and colors write config.cosmetics. These are in
        // addition to the cosmetic entries in addCosmetics and addGlobalUpgrade.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Wing Style"), BubblesConfig.Cosmetics.WingStyle.class, c.cosmetics.wingStyle).setSaveConsumer(v -> c.cosmetics.wingStyle = v).build());
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Headwear"), BubblesConfig.Cosmetics.HeadwearStyle.class, c.cosmetics.headwearStyle).setSaveConsumer(v -> c.cosmetics.headwearStyle = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Wing Scale"), c.cosmetics.wingsScale, 60, 220).setSaveConsumer(v -> c.cosmetics.wingsScale = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Wing Flap Speed"), c.cosmetics.wingsFlapSpeed, 1, 40).setSaveConsumer(v -> c.cosmetics.wingsFlapSpeed = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Wing Color"), c.cosmetics.wingsColor).setAlphaMode(true).setSaveConsumer(v -> c.cosmetics.wingsColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Wing Accent"), c.cosmetics.wingsAccentColor).setAlphaMode(true).setSaveConsumer(v -> c.cosmetics.wingsAccentColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Headwear Color"), c.cosmetics.hatColor).setAlphaMode(true).setSaveConsumer(v -> c.cosmetics.hatColor = v).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Headwear Accent"), c.cosmetics.hatAccentColor).setAlphaMode(true).setSaveConsumer(v -> c.cosmetics.hatAccentColor = v).build());
        // The swing style and intensity write config.viewModel, separate from the transform fields
        // edited in addViewModel. Intensity runs from 0 to 150.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Swing Animation"), BubblesConfig.ViewModel.SwingStyle.class, c.viewModel.swingStyle).setSaveConsumer(v -> c.viewModel.swingStyle = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Swing Intensity"), c.viewModel.swingIntensity, 0, 150).setSaveConsumer(v -> c.viewModel.swingIntensity = v).build());
        // The sky particle size runs from 25 to 250, and the hit-effect replacement toggle writes
        // config.effects.replaceVanillaHitParticles, not vanillaHitParticles.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Sky Particle Size"), c.effects.skyParticleSize, 25, 250).setSaveConsumer(v -> c.effects.skyParticleSize = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Replace Vanilla Hit Effects"), c.effects.replaceVanillaHitParticles).setSaveConsumer(v -> c.effects.replaceVanillaHitParticles = v).build());
    }

    /**
     * Builds the Modules category from VisualFeature.values(), so adding a new constant to
     * VisualFeature adds its toggle here with no change to this method.
     */
    private static void addModules(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Modules"));

        // The loop follows the declaration order of VisualFeature, which sets the order of the
        // toggles.
        for (VisualFeature feature : VisualFeature.values()) {
            // Each iteration's lambdas capture this iteration's ModuleSetting, so saving a toggle
            // writes to the object for that feature and not to whichever feature the loop reached
            // last.
            BubblesConfig.ModuleSetting setting = config.module(feature);
            // The label and tooltip come from the feature itself. The reset value is read from
            // BubblesConfig.defaults() for the same feature.
            category.addEntry(entries.startBooleanToggle(class_2561.method_43470(feature.displayName()), setting.enabled)
                    .setTooltip(class_2561.method_43470(feature.description()))
                    .setDefaultValue(BubblesConfig.defaults().module(feature).enabled)
                    .setSaveConsumer(value -> setting.enabled = value)
                    .build());

            // Only these eleven features get an extra "Hide Vanilla" toggle. A new feature that
            // needs one must be added to this condition, or its hideVanilla field cannot be edited
            // from this screen.
            if (feature == VisualFeature.CUSTOM_HOTBAR
                    || feature == VisualFeature.CUSTOM_CROSSHAIR
                    || feature == VisualFeature.SCOREBOARD
                    || feature == VisualFeature.TAB_LIST
                    || feature == VisualFeature.BOSS_BARS
                    || feature == VisualFeature.POTIONS
                    || feature == VisualFeature.NO_FIRE
                    || feature == VisualFeature.NO_PUMPKIN_OVERLAY
                    || feature == VisualFeature.NO_PORTAL_OVERLAY
                    || feature == VisualFeature.NO_NAUSEA_OVERLAY
                    || feature == VisualFeature.NO_RAIN_OVERLAY) {
                // The toggle is added right after its feature's Enabled toggle and reads its reset
                // value from the defaults for the same feature.
                category.addEntry(entries.startBooleanToggle(class_2561.method_43470(feature.displayName() + " Hide Vanilla"), setting.hideVanilla)
                        .setDefaultValue(BubblesConfig.defaults().module(feature).hideVanilla)
                        .setSaveConsumer(value -> setting.hideVanilla = value)
                        .build());
            }
        }
    }

    /**
     * Builds the HUD Layout category. It adds X, Y and scale entries for each VisualFeature that
     * BubblesHomeScreen.hasHudPosition accepts, and skips features it rejects.
     */
    private static void addHudPositions(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("HUD Layout"));
        for (VisualFeature feature : VisualFeature.values()) {
            BubblesConfig.ModuleSetting setting = config.module(feature);
            // Features that fail this check add nothing, so their x, y and scale fields cannot be
            // edited from this screen.
            if (BubblesHomeScreen.hasHudPosition(feature)) {
                // X is a plain int field with no bounds. The label tells the user that −1 means
                // right or center, and any other int is saved as typed.
                category.addEntry(entries.startIntField(class_2561.method_43470(feature.displayName() + " X (-1 = right/center)"), setting.x)
                        .setDefaultValue(BubblesConfig.defaults().module(feature).x)
                        .setSaveConsumer(value -> setting.x = value)
                        .build());
                // Y works the same way with no bounds. Its label marks −1 as bottom.
                category.addEntry(entries.startIntField(class_2561.method_43470(feature.displayName() + " Y (-1 = bottom)"), setting.y)
                        .setDefaultValue(BubblesConfig.defaults().module(feature).y)
                        .setSaveConsumer(value -> setting.y = value)
                        .build());
                // Scale is a float field limited to 0.5 to 2.0. The reset value is that feature's
                // scale from BubblesConfig.defaults().
                category.addEntry(entries.startFloatField(class_2561.method_43470(feature.displayName() + " Scale"), setting.scale)
                        .setMin(0.5F)
                        .setMax(2.0F)
                        .setDefaultValue(BubblesConfig.defaults().module(feature).scale)
                        .setSaveConsumer(value -> setting.scale = value)
                        .build());
            }
        }
    }

    /**
     * Builds the Utility category from config.freeLook, config.utility and
     * config.reachIndicatorOptions, with literal reset values throughout.
     */
    private static void addUtility(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Utility"));
        // The free look toggle writes config.freeLook.enabled and resets to false. The auto-sprint
        // toggles after it reset to true.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("F5 Free Look"), config.freeLook.enabled)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.freeLook.enabled = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Auto Sprint Forward Only"), config.utility.autoSprintForwardOnly)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.utility.autoSprintForwardOnly = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Auto Sprint In Water"), config.utility.autoSprintAllowInWater)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.utility.autoSprintAllowInWater = value)
                .build());
        // Zoom power runs from 10 to 85 and resets to 38. Smooth zoom is a separate toggle.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Zoom Power"), config.utility.zoomPercent, 10, 85)
                .setDefaultValue(38)
                .setSaveConsumer(value -> config.utility.zoomPercent = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Smooth Zoom"), config.utility.zoomSmooth)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.utility.zoomSmooth = value)
                .build());
        // The reach indicator distance runs from 2 to 32 (reset 8). The block and entity toggles
        // decide which targets it covers.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Reach Indicator Distance"), config.reachIndicatorOptions.maxDistance, 2, 32)
                .setDefaultValue(8)
                .setSaveConsumer(value -> config.reachIndicatorOptions.maxDistance = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Reach Blocks"), config.reachIndicatorOptions.showBlocks)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.reachIndicatorOptions.showBlocks = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Reach Entities"), config.reachIndicatorOptions.showEntities)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.reachIndicatorOptions.showEntities = value)
                .build());
        // The block and entity reach colors use alpha mode. Their reset literals are the same
        // values used for the theme primary and accent colors in addGeneral.
        category.addEntry(entries.startColorField(class_2561.method_43470("Reach Block Color"), config.reachIndicatorOptions.blockColor)
                .setAlphaMode(true)
                .setDefaultValue(-12396801)
                .setSaveConsumer(value -> config.reachIndicatorOptions.blockColor = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Reach Entity Color"), config.reachIndicatorOptions.entityColor)
                .setAlphaMode(true)
                .setDefaultValue(-11930)
                .setSaveConsumer(value -> config.reachIndicatorOptions.entityColor = value)
                .build());
    }

    /**
     * Builds the Effects category from config.effects and config.totemSound. The particle source
     * entry here is not stored as one field: it is built from two booleans and written back to two
     * booleans.
     */
    private static void addEffects(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Effects"));
        // The hit particle style selector lists every constant of Effects.ParticleStyle and resets
        // to STARS.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Hit Particle Style"), BubblesConfig.Effects.ParticleStyle.class, config.effects.hitParticleStyle)
                .setDefaultValue(BubblesConfig.Effects.ParticleStyle.STARS)
                .setSaveConsumer(value -> config.effects.hitParticleStyle = value)
                .build());
        // Hit and crit particle counts both run from 0 to 128, with reset values of 18 and 26.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Hit Particle Count"), config.effects.hitParticleCount, 0, 128)
                .setDefaultValue(18)
                .setSaveConsumer(value -> config.effects.hitParticleCount = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Crit Particle Count"), config.effects.critParticleCount, 0, 128)
                .setDefaultValue(26)
                .setSaveConsumer(value -> config.effects.critParticleCount = value)
                .build());
        // Lifetimes are in ticks: damage numbers run from 10 to 200 (reset 42) and totem pops from
        // 10 to 240 (reset 70).
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Damage Number Lifetime"), config.effects.damageNumberLifetimeTicks, 10, 200)
                .setDefaultValue(42)
                .setSaveConsumer(value -> config.effects.damageNumberLifetimeTicks = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Totem Pop Lifetime"), config.effects.totemPopLifetimeTicks, 10, 240)
                .setDefaultValue(70)
                .setSaveConsumer(value -> config.effects.totemPopLifetimeTicks = value)
                .build());
        // Trajectory steps run from 20 to 240 and reset to 80.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trajectory Steps"), config.effects.trajectorySteps, 20, 240)
                .setDefaultValue(80)
                .setSaveConsumer(value -> config.effects.trajectorySteps = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Trajectory Color"), config.effects.trajectoryColor)
                .setAlphaMode(true)
                .setDefaultValue(-582822145)
                .setSaveConsumer(value -> config.effects.trajectoryColor = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Trajectory Hit Color"), config.effects.trajectoryHitColor)
                .setAlphaMode(true)
                .setDefaultValue(-11930)
                .setSaveConsumer(value -> config.effects.trajectoryHitColor = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Play Crit Sound"), config.effects.playCritSound)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.playCritSound = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Vanilla Hit Particles"), config.effects.vanillaHitParticles)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.vanillaHitParticles = value)
                .build());
        // The starting selection comes from two booleans, and video is checked first, so VIDEO is
        // shown whenever useCustomParticleVideo is true, even if useCustomParticleImage is also
        // true. If both are false, BUILT_IN is shown.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Particle source"), BubblesConfig.Effects.ParticleMedia.class,
                config.effects.useCustomParticleVideo ? BubblesConfig.Effects.ParticleMedia.VIDEO
                        : config.effects.useCustomParticleImage ? BubblesConfig.Effects.ParticleMedia.IMAGE : BubblesConfig.Effects.ParticleMedia.BUILT_IN)
                .setDefaultValue(BubblesConfig.Effects.ParticleMedia.BUILT_IN)
                .setSaveConsumer(value -> {
                    // On save, exactly one choice sets its flag and the other is cleared. For
                    // example, IMAGE gives video=false and image=true, and BUILT_IN gives both
                    // false, so the two flags are never both true after a save.
                    config.effects.useCustomParticleVideo = value == BubblesConfig.Effects.ParticleMedia.VIDEO;
                    // This line always runs after the video line, so saving VIDEO while both flags
                    // were true clears the image flag.
                    config.effects.useCustomParticleImage = value == BubblesConfig.Effects.ParticleMedia.IMAGE;
                })
                .build());
        // The particle video speed is a percentage from 25 to 300 and resets to 100.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Particle video speed, %"), config.effects.particleVideoSpeed, 25, 300)
                .setDefaultValue(100).setSaveConsumer(v -> config.effects.particleVideoSpeed = v).build());
        // The custom totem sound toggle and the "only for my totem" toggle write
        // config.totemSound. The "Play Totem Sound" toggle further down writes
        // config.effects.playTotemSound instead.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Custom totem sound"), config.totemSound.enabled)
                .setDefaultValue(false).setSaveConsumer(v -> config.totemSound.enabled = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Custom sound only for my totem"), config.totemSound.onlySelf)
                .setDefaultValue(true).setSaveConsumer(v -> config.totemSound.onlySelf = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Totem sound volume"), config.totemSound.volume, 0, 100)
                .setDefaultValue(65).setSaveConsumer(v -> config.totemSound.volume = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Totem sound pitch"), config.totemSound.pitch, 50, 150)
                .setDefaultValue(100).setSaveConsumer(v -> config.totemSound.pitch = v).build());
        // The custom hit glow settings follow: size 4 to 96, lifetime 6 to 160 ticks, and an alpha
        // color.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Smooth Hit Particles"), config.effects.customHitParticles)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.customHitParticles = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Custom Hit Glow Size"), config.effects.customParticleSize, 4, 96)
                .setDefaultValue(18)
                .setSaveConsumer(value -> config.effects.customParticleSize = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Custom Hit Glow Lifetime"), config.effects.customParticleLifetimeTicks, 6, 160)
                .setDefaultValue(26)
                .setSaveConsumer(value -> config.effects.customParticleLifetimeTicks = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Custom Hit Glow Color"), config.effects.customParticleColor)
                .setAlphaMode(true)
                .setDefaultValue(-297609473)
                .setSaveConsumer(value -> config.effects.customParticleColor = value)
                .build());
        // The sky particle style selector lists Effects.SkyParticleStyle and resets to STARS.
        // Density runs from 0 to 240 and fall speed from 1 to 60.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Sky Particle Style"), BubblesConfig.Effects.SkyParticleStyle.class, config.effects.skyParticleStyle)
                .setDefaultValue(BubblesConfig.Effects.SkyParticleStyle.STARS)
                .setSaveConsumer(value -> config.effects.skyParticleStyle = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Sky Particle Density"), config.effects.skyParticleDensity, 0, 240)
                .setDefaultValue(36)
                .setSaveConsumer(value -> config.effects.skyParticleDensity = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Sky Particle Fall Speed"), config.effects.skyParticleSpeed, 1, 60)
                .setDefaultValue(18)
                .setSaveConsumer(value -> config.effects.skyParticleSpeed = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Sky Particle Color"), config.effects.skyParticleColor)
                .setAlphaMode(true)
                .setDefaultValue(-582822145)
                .setSaveConsumer(value -> config.effects.skyParticleColor = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Play Totem Sound"), config.effects.playTotemSound)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.playTotemSound = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show Healing Numbers"), config.effects.showHealingNumbers)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.showHealingNumbers = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Trajectory Entity Collision"), config.effects.showEntityCollision)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.effects.showEntityCollision = value)
                .build());
        // The bubble trail interval is a tick count from 1 to 40, so 0 cannot be chosen.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Bubble Trail Tick Interval"), config.effects.bubbleTrailEveryTicks, 1, 40)
                .setDefaultValue(4)
                .setSaveConsumer(value -> config.effects.bubbleTrailEveryTicks = value)
                .build());
        // The low health threshold runs from 1 to 20 and resets to 8.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Low Health Threshold"), config.effects.lowHealthThreshold, 1, 20)
                .setDefaultValue(8)
                .setSaveConsumer(value -> config.effects.lowHealthThreshold = value)
                .build());
    }

    /**
     * Builds the World category. Its title is shared with addGlobalUpgrade, and since this method
     * runs first, these entries come before the sky entries added there.
     */
    private static void addWorld(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470(BubblesText.text(config, "World", "Мир")));
        // The sky time mode selector lists Sky.Mode and resets to FIXED. The fixed time slider
        // right after it edits a separate field.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Sky Time Mode"), BubblesConfig.Sky.Mode.class, config.sky.mode)
                .setDefaultValue(BubblesConfig.Sky.Mode.FIXED)
                .setSaveConsumer(value -> config.sky.mode = value)
                .build());
        // Fixed time is a slider from 0 to 23999 and resets to 18000.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Fixed Time"), config.sky.fixedTime, 0, 23999)
                .setDefaultValue(18000)
                .setSaveConsumer(value -> config.sky.fixedTime = value)
                .build());
        // Tint strength runs from 0 to 180, star boost from 0 to 100, and aurora opacity from 0 to
        // 255.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Sky Tint Strength"), config.sky.overlayOpacity, 0, 180)
                .setDefaultValue(24)
                .setSaveConsumer(value -> config.sky.overlayOpacity = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Star Brightness Boost"), config.sky.starBoost, 0, 100)
                .setDefaultValue(86)
                .setSaveConsumer(value -> config.sky.starBoost = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Aurora"), config.sky.aurora)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.sky.aurora = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aurora Opacity"), config.sky.auroraOpacity, 0, 255)
                .setDefaultValue(135)
                .setSaveConsumer(value -> config.sky.auroraOpacity = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Aurora during day"), config.sky.auroraDuringDay)
                .setDefaultValue(true).setSaveConsumer(v -> config.sky.auroraDuringDay = v).build());
        // Aurora height runs from 15 to 75 and spread from 40 to 150. Direction covers −180 to
        // 180.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aurora height"), config.sky.auroraHeight, 15, 75)
                .setDefaultValue(35).setSaveConsumer(v -> config.sky.auroraHeight = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aurora spread"), config.sky.auroraSpread, 40, 150)
                .setDefaultValue(100).setSaveConsumer(v -> config.sky.auroraSpread = v).build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aurora direction"), config.sky.auroraDirection, -180, 180)
                .setDefaultValue(0).setSaveConsumer(v -> config.sky.auroraDirection = v).build());
        // The all-dimensions and rain-dimming toggles both reset to false, unlike most toggles in
        // this method, which reset to true.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Sky in all dimensions"), config.sky.allDimensions)
                .setDefaultValue(false).setSaveConsumer(v -> config.sky.allDimensions = v).build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Dim custom sky in rain"), config.sky.followWeather)
                .setDefaultValue(false).setSaveConsumer(v -> config.sky.followWeather = v).build());
        // Aurora speed runs from 0 to 40. It is added after the dimension and weather toggles, so
        // it appears apart from the other aurora sliders.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Aurora Speed"), config.sky.auroraSpeed, 0, 40)
                .setDefaultValue(14)
                .setSaveConsumer(value -> config.sky.auroraSpeed = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Rainbow"), config.sky.rainbow)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.sky.rainbow = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Rainbow Opacity"), config.sky.rainbowOpacity, 0, 255)
                .setDefaultValue(180)
                .setSaveConsumer(value -> config.sky.rainbowOpacity = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Rainbow Size"), config.sky.rainbowSize, 30, 160)
                .setDefaultValue(82)
                .setSaveConsumer(value -> config.sky.rainbowSize = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Fog Strength"), config.sky.fogStrength, 0, 100)
                .setDefaultValue(35)
                .setSaveConsumer(value -> config.sky.fogStrength = value)
                .build());
        // The automatic fog height toggle and the fog height slider below are stored separately,
        // and the slider stays editable whatever the toggle is set to.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Automatic Fog Height"), config.sky.autoFogHeight)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.sky.autoFogHeight = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Fog Height"), config.sky.fogHeight, 0, 100)
                .setDefaultValue(42)
                .setSaveConsumer(value -> config.sky.fogHeight = value)
                .build());
        // Fog color explicitly sets setAlphaMode(false), so only its color channels can be edited.
        // The four sky colors after it use alpha mode.
        category.addEntry(entries.startColorField(class_2561.method_43470("Fog Color"), config.sky.fogColor).setAlphaMode(false).setDefaultValue(-5849652).setSaveConsumer(value -> config.sky.fogColor = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Sky Top Color"), config.sky.topColor).setAlphaMode(true).setDefaultValue(-16379874).setSaveConsumer(value -> config.sky.topColor = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Sky Horizon Color"), config.sky.horizonColor).setAlphaMode(true).setDefaultValue(-14525576).setSaveConsumer(value -> config.sky.horizonColor = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Night Sky Color"), config.sky.nightColor).setAlphaMode(true).setDefaultValue(-16578798).setSaveConsumer(value -> config.sky.nightColor = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Star Color"), config.sky.starColor).setAlphaMode(true).setDefaultValue(-855638017).setSaveConsumer(value -> config.sky.starColor = value).build());
    }

    /**
     * Builds the Cosmetics category from config.cosmetics, config.entityAuraOptions and
     * config.itemHighlightOptions, with literal reset values throughout.
     */
    private static void addCosmetics(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Cosmetics"));
        // The trail density runs from 1 to 12, radius from 8 to 70, thickness from 1 to 10, and
        // lifetime from 18 to 140 ticks.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Rainbow Trail"), config.cosmetics.rainbowTrail)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.cosmetics.rainbowTrail = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trail Density"), config.cosmetics.trailDensity, 1, 12)
                .setDefaultValue(3)
                .setSaveConsumer(value -> config.cosmetics.trailDensity = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trail Circle Radius"), config.cosmetics.trailRadius, 8, 70)
                .setDefaultValue(22)
                .setSaveConsumer(value -> config.cosmetics.trailRadius = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trail Circle Thickness"), config.cosmetics.trailThickness, 1, 10)
                .setDefaultValue(4)
                .setSaveConsumer(value -> config.cosmetics.trailThickness = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trail Lifetime"), config.cosmetics.trailLifetimeTicks, 18, 140)
                .setDefaultValue(58)
                .setSaveConsumer(value -> config.cosmetics.trailLifetimeTicks = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Trail Glow"), config.cosmetics.trailGlow, 0, 220)
                .setDefaultValue(120)
                .setSaveConsumer(value -> config.cosmetics.trailGlow = value)
                .build());
        // Hat radius runs from 35 to 130 and hat glow from 0 to 220, matching the upper limit of
        // the trail glow slider.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Hat Radius"), config.cosmetics.hatRadius, 35, 130)
                .setDefaultValue(72)
                .setSaveConsumer(value -> config.cosmetics.hatRadius = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Hat Glow"), config.cosmetics.hatGlow, 0, 220)
                .setDefaultValue(130)
                .setSaveConsumer(value -> config.cosmetics.hatGlow = value)
                .build());
        // The entity aura entries from here on write config.entityAuraOptions, not
        // config.cosmetics, even though they sit in the Cosmetics category.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Entity Aura Distance"), config.entityAuraOptions.maxDistance, 8, 128)
                .setDefaultValue(48)
                .setSaveConsumer(value -> config.entityAuraOptions.maxDistance = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Entity Aura Opacity"), config.entityAuraOptions.auraOpacity, 0, 255)
                .setDefaultValue(150)
                .setSaveConsumer(value -> config.entityAuraOptions.auraOpacity = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Entity Aura Orbit Particles"), config.entityAuraOptions.orbitParticles, 0, 32)
                .setDefaultValue(10)
                .setSaveConsumer(value -> config.entityAuraOptions.orbitParticles = value)
                .build());
        // The aura particle style selector lists EntityAura.AuraParticleStyle and resets to
        // SPARKS.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Entity Aura Particle Style"), BubblesConfig.EntityAura.AuraParticleStyle.class, config.entityAuraOptions.particleStyle)
                .setDefaultValue(BubblesConfig.EntityAura.AuraParticleStyle.SPARKS)
                .setSaveConsumer(value -> config.entityAuraOptions.particleStyle = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Entity Aura Particle Glow"), config.entityAuraOptions.particleGlow, 0, 255)
                .setDefaultValue(190)
                .setSaveConsumer(value -> config.entityAuraOptions.particleGlow = value)
                .build());
        // Max entities runs from 4 to 40 and resets to 18.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Entity Aura Max Entities"), config.entityAuraOptions.maxEntities, 4, 40)
                .setDefaultValue(18)
                .setSaveConsumer(value -> config.entityAuraOptions.maxEntities = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Entity Aura Players"), config.entityAuraOptions.showPlayers)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.entityAuraOptions.showPlayers = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Entity Aura Mobs"), config.entityAuraOptions.showMobs)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.entityAuraOptions.showMobs = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Entity Aura Labels"), config.entityAuraOptions.showNames)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.entityAuraOptions.showNames = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Entity Aura HP"), config.entityAuraOptions.showHealth)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.entityAuraOptions.showHealth = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Entity Aura Player Color"), config.entityAuraOptions.playerColor)
                .setAlphaMode(true)
                .setDefaultValue(-582822145)
                .setSaveConsumer(value -> config.entityAuraOptions.playerColor = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Entity Aura Mob Color"), config.entityAuraOptions.mobColor)
                .setAlphaMode(true)
                .setDefaultValue(-572671424)
                .setSaveConsumer(value -> config.entityAuraOptions.mobColor = value)
                .build());
        // The item highlight colors and limits write config.itemHighlightOptions. The rare color
        // shares its reset literal with the entity aura player color.
        category.addEntry(entries.startColorField(class_2561.method_43470("Item Highlight Color"), config.itemHighlightOptions.color)
                .setAlphaMode(true)
                .setDefaultValue(-570566603)
                .setSaveConsumer(value -> config.itemHighlightOptions.color = value)
                .build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Rare Item Highlight Color"), config.itemHighlightOptions.rareColor)
                .setAlphaMode(true)
                .setDefaultValue(-582822145)
                .setSaveConsumer(value -> config.itemHighlightOptions.rareColor = value)
                .build());
        // Item highlight distance and max items both run from 4 to 96, with reset values of 32 and
        // 24.
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Item Highlight Distance"), config.itemHighlightOptions.maxDistance, 4, 96)
                .setDefaultValue(32)
                .setSaveConsumer(value -> config.itemHighlightOptions.maxDistance = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Item Highlight Max Items"), config.itemHighlightOptions.maxItems, 4, 96)
                .setDefaultValue(24)
                .setSaveConsumer(value -> config.itemHighlightOptions.maxItems = value)
                .build());
    }

    /**
     * Builds the View Model category. The six transform fields and the scale show main-hand values
     * and can also copy each saved value into the off-hand, depending on applyToBothHands.
     */
    private static void addViewModel(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("View Model"));
        // The Apply Transform toggle writes config.viewModel.enabled and resets to true.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Apply Transform"), config.viewModel.enabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.viewModel.enabled = value)
                .build());
        // This toggle is added before the float fields. Their consumers read
        // config.viewModel.applyToBothHands when they save, so the value they see is whatever this
        // toggle's consumer has already written.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Apply To Both Hands"), config.viewModel.applyToBothHands)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.viewModel.applyToBothHands = value)
                .build());
        // The translate fields are limited to −2.0 to 2.0, and each starts from the main-hand
        // value. The off-hand values are never shown here.
        category.addEntry(entries.startFloatField(class_2561.method_43470("Translate X"), config.viewModel.mainHand.translateX)
                .setMin(-2.0F)
                .setMax(2.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    // The main hand always gets the value. For example, saving 0.5 sets
                    // mainHand.translateX to 0.5 whatever the toggle says.
                    config.viewModel.mainHand.translateX = value;
                    // When both hands are linked, the same value is copied to the off hand: with
                    // the toggle on, 0.5 also goes to offHand.translateX, and with it off the off
                    // hand keeps its old value.
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.translateX = value;
                    }
                })
                .build());
        category.addEntry(entries.startFloatField(class_2561.method_43470("Translate Y"), config.viewModel.mainHand.translateY)
                .setMin(-2.0F)
                .setMax(2.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.translateY = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.translateY = value;
                    }
                })
                .build());
        category.addEntry(entries.startFloatField(class_2561.method_43470("Translate Z"), config.viewModel.mainHand.translateZ)
                .setMin(-2.0F)
                .setMax(2.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.translateZ = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.translateZ = value;
                    }
                })
                .build());
        // The rotation fields are limited to −180 to 180 and use the same main-hand and off-hand
        // copying as the translate fields.
        category.addEntry(entries.startFloatField(class_2561.method_43470("Rotation X"), config.viewModel.mainHand.rotationX)
                .setMin(-180.0F)
                .setMax(180.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.rotationX = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.rotationX = value;
                    }
                })
                .build());
        category.addEntry(entries.startFloatField(class_2561.method_43470("Rotation Y"), config.viewModel.mainHand.rotationY)
                .setMin(-180.0F)
                .setMax(180.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.rotationY = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.rotationY = value;
                    }
                })
                .build());
        category.addEntry(entries.startFloatField(class_2561.method_43470("Rotation Z"), config.viewModel.mainHand.rotationZ)
                .setMin(-180.0F)
                .setMax(180.0F)
                .setDefaultValue(0.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.rotationZ = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.rotationZ = value;
                    }
                })
                .build());
        // Scale is limited to 0.2 to 2.5, resets to 1.0, and is copied to the off hand under the
        // same condition as the other fields.
        category.addEntry(entries.startFloatField(class_2561.method_43470("Scale"), config.viewModel.mainHand.scale)
                .setMin(0.2F)
                .setMax(2.5F)
                .setDefaultValue(1.0F)
                .setSaveConsumer(value -> {
                    config.viewModel.mainHand.scale = value;
                    if (config.viewModel.applyToBothHands) {
                        config.viewModel.offHand.scale = value;
                    }
                })
                .build());
    }

    /**
     * Builds the Crosshair category from config.crosshair, with literal reset values.
     */
    private static void addCrosshair(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Crosshair"));
        // The style selector lists Crosshair.Style and resets to PULSE. Size runs from 2 to 32,
        // gap from 0 to 24, and thickness from 1 to 8.
        category.addEntry(entries.startEnumSelector(class_2561.method_43470("Style"), BubblesConfig.Crosshair.Style.class, config.crosshair.style)
                .setDefaultValue(BubblesConfig.Crosshair.Style.PULSE)
                .setSaveConsumer(value -> config.crosshair.style = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Size"), config.crosshair.size, 2, 32)
                .setDefaultValue(8)
                .setSaveConsumer(value -> config.crosshair.size = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Gap"), config.crosshair.gap, 0, 24)
                .setDefaultValue(4)
                .setSaveConsumer(value -> config.crosshair.gap = value)
                .build());
        category.addEntry(entries.startIntSlider(class_2561.method_43470("Thickness"), config.crosshair.thickness, 1, 8)
                .setDefaultValue(2)
                .setSaveConsumer(value -> config.crosshair.thickness = value)
                .build());
        // The three crosshair colors use alpha mode. The cooldown color's reset literal matches
        // the theme accent reset in addGeneral.
        category.addEntry(entries.startColorField(class_2561.method_43470("Color"), config.crosshair.color).setAlphaMode(true).setDefaultValue(-1).setSaveConsumer(value -> config.crosshair.color = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Ready Color"), config.crosshair.readyColor).setAlphaMode(true).setDefaultValue(-10295164).setSaveConsumer(value -> config.crosshair.readyColor = value).build());
        category.addEntry(entries.startColorField(class_2561.method_43470("Cooldown Color"), config.crosshair.cooldownColor).setAlphaMode(true).setDefaultValue(-11930).setSaveConsumer(value -> config.crosshair.cooldownColor = value).build());
        // The cooldown and center dot toggles both reset to true.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Show Attack Cooldown"), config.crosshair.showAttackCooldown)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.crosshair.showAttackCooldown = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Center Dot"), config.crosshair.dot)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.crosshair.dot = value)
                .build());
    }

    /**
     * Builds the Friends & Profiles category from config.friends and config.profiles.
     */
    private static void addFriendsAndProfiles(ConfigBuilder builder, ConfigEntryBuilder entries, BubblesConfig config) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Friends & Profiles"));
        // Highlighting resets to true and suppressing particles resets to false.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Highlight Friends"), config.friends.highlightFriends)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.friends.highlightFriends = value)
                .build());
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Suppress Friend Hit Particles"), config.friends.suppressFriendHitParticles)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.friends.suppressFriendHitParticles = value)
                .build());
        // The list editor gets a copy of config.friends.names, and on save the config gets a new
        // ArrayList copied from the edited value, so the editor and the config never share the
        // same list object. The list resets to an empty list and opens expanded.
        category.addEntry(entries.startStrList(class_2561.method_43470("Friends"), new ArrayList<>(config.friends.names))
                .setDefaultValue(new ArrayList<>())
                .setSaveConsumer(value -> config.friends.names = new ArrayList<>(value))
                .setExpanded(true)
                .build());
        // The profile name goes through ConfigManager.sanitizeProfileName before it is stored, so
        // the saved value is whatever that method returns and not the raw text. The reset text is
        // "default".
        category.addEntry(entries.startStrField(class_2561.method_43470("Active Profile"), config.profiles.activeProfile)
                .setDefaultValue("default")
                .setSaveConsumer(value -> config.profiles.activeProfile = ConfigManager.sanitizeProfileName(value))
                .build());
        // Auto export resets to false and is stored in config.profiles next to the active profile
        // name.
        category.addEntry(entries.startBooleanToggle(class_2561.method_43470("Auto Export Active Profile"), config.profiles.autoExportActiveProfile)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.profiles.autoExportActiveProfile = value)
                .build());
    }
}
