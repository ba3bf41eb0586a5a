/*
 * Picks the language of user-facing strings for a settings GUI: it returns either English or
 * Russian text depending on the language stored in the config. In English mode, feature names and
 * descriptions come from the VisualFeature constants themselves; in Russian mode they come from
 * fixed switch tables here. Option labels for arbitrary enums are built from the enum constant
 * name, with one enum type handled by its own table in both languages. The isRussian check is
 * called by every other method to make this choice. It treats a missing config or missing general
 * section as English.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

/**
 * A static-only helper with no state: each call rereads the language from the config it is given,
 * so a language change takes effect on the next lookup without any cache to clear.
 */
public final class BubblesText {
    /**
     * The private constructor keeps the class from being instantiated; every entry point is
     * static.
     */
    private BubblesText() {
    }

    /**
     * Returns whichever of the two caller-supplied strings matches the configured language, with
     * no lookup table involved. For example, text(config, "Sakura", "Сакура") gives "Сакура" only
     * when the language is RUSSIAN. With a null config, a null general section or any other
     * language it gives "Sakura".
     */
    public static String text(BubblesConfig config, String english, String russian) {
        return isRussian(config) ? russian : english;
    }

    /**
     * Gives the label shown for a feature. Outside Russian mode it returns feature.displayName()
     * unchanged, so the English names live on the enum and not here. In Russian mode the label
     * comes from the switch below.
     */
    public static String featureName(BubblesConfig config, VisualFeature feature) {
        if (!isRussian(config)) {
            return feature.displayName();
        }
        // The switch expression has no default branch, so it must name every VisualFeature
        // constant. Adding a constant to the enum without a matching case here stops compilation
        // instead of producing a missing label. Some Russian labels are deliberately the Latin
        // strings used as product-style names, such as "Fake Player", "Zoom" or "Target HUD", and
        // are returned as written.
        return switch (feature) {
            case PLAYER_SKIN -> "Свой скин";
            case SKIN_TOTEM -> "Скин на тотеме";
            case SWORD_STYLE -> "Модель меча";
            case GRAFFITI -> "Граффити";
            case CRIT_READY -> "Готовность крита";
            case SHIELD_STATUS -> "Состояние щита";
            case TOTEM_GUARD -> "Контроль тотема";
            case DEBUFF_ALERT -> "Негативные эффекты";
            case HIT_EXCHANGE -> "Обмен ударами";
            case VOICE_ASSISTANT -> "Голосовой помощник";
            case CUSTOM_HIT_SOUND -> "Свой звук удара";
            case BLOCK_INFO -> "Информация о блоке";
            case FOOD_PREVIEW -> "Подсказка еды";
            case MOUNT_HUD -> "Транспорт";
            case EFFECT_WARNINGS -> "Окончание эффектов";
            case EXPERIENCE_HUD -> "Прогресс опыта";
            case HEALTH_HISTORY -> "История здоровья";
            case DAMAGE_COMPASS -> "Направление урона";
            case WORLD_COMPUTER -> "3D-компьютер";
            case CHUNK_GRID -> "Сетка чанков";
            case COMPASS_RIBBON -> "Компас-лента";
            case MOVEMENT_METER -> "Скорость движения";
            case SESSION_STATS -> "Статистика сеанса";
            case INVENTORY_CAPACITY -> "Место в инвентаре";
            case LIGHT_METER -> "Освещённость";
            case ENVIRONMENT_INFO -> "Биом и погода";
            case AIR_WARNING -> "Запас воздуха";
            case CHARGE_INDICATOR -> "Заряд оружия";
            case BREAKING_PROGRESS -> "Прогресс разрушения";
            case CONTAINER_PREVIEW -> "Просмотр шалкера";
            case TOOL_HINT -> "Подсказка инструмента";
            case EQUIPMENT_WARNING -> "Износ снаряжения";
            case TARGET_MARKER -> "Выделение цели";
            case HEALTH_LABELS -> "HP над сущностями";
            case PLAYER_GLOW -> "Подсветка игроков";
            case FAKE_PLAYER -> "Fake Player";
            case PLAYER_CARD -> "Карточка игрока";
            case WOUNDS -> "Следы попаданий";
            case WARDROBE -> "Гардероб";
            case CLIENT_BADGE -> "Значок Bubbles";
            case RETURN_COMPASS -> "Компас возврата";
            case PROJECTILE_ALERT -> "Угроза снарядов";
            case PICKUP_FEED -> "Лента добычи";
            case LANDING_PULSE -> "Импульс приземления";
            case COMBAT_COACH -> "Боевой HUD";
            case WATERMARK -> "Водяной знак";
            case FREE_LOOK -> "Свободная камера F5";
            case ITEM_SWAP -> "ItemSwap";
            case ELYTRA_SWAP -> "ElytraSwap";
            case MODULE_LIST -> "Список модулей";
            case TARGET_HUD -> "Target HUD";
            case DAMAGE_NUMBERS -> "Цифры урона";
            case HIT_PARTICLES -> "Частицы удара";
            case CRITICAL_HIT_EFFECT -> "Крит-эффект";
            case TRAJECTORY_PREDICTION -> "Траектория";
            case TOTEM_POP -> "Totem Pop";
            case NO_FIRE -> "Без огня";
            case AUTO_SPRINT -> "Автоспид";
            case FULLBRIGHT -> "Fullbright";
            case ZOOM -> "Zoom";
            case NO_HURT_CAM -> "Без тряски";
            case NO_PUMPKIN_OVERLAY -> "Без тыквы";
            case NO_PORTAL_OVERLAY -> "Без портала";
            case NO_NAUSEA_OVERLAY -> "Без тошноты";
            case NO_RAIN_OVERLAY -> "Без дождя";
            case CUSTOM_HOTBAR -> "Кастомный хотбар";
            case INVENTORY_HUD -> "Инвентарь HUD";
            case ARMOR_HUD -> "Броня HUD";
            case BOSS_BARS -> "Босс-бары";
            case POTIONS -> "Зелья";
            case COOLDOWNS -> "Кулдауны";
            case SCOREBOARD -> "Скорборд";
            case TAB_LIST -> "Tab List";
            case FRIENDS_LIST -> "Друзья";
            case VIEW_MODEL -> "Руки и анимации";
            case HAND_SHADER -> "Шейдер рук";
            case CUSTOM_CROSSHAIR -> "Прицел";
            case BUBBLE_TRAIL -> "Следы и прыжки";
            case LOW_HEALTH_PULSE -> "Low HP Pulse";
            case PERFORMANCE_GRAPH -> "График FPS";
            case CUSTOM_SKY -> "Небо";
            case FOG -> "Туман";
            case SKY_PARTICLES -> "Частицы неба";
            case HIT_MARKER -> "Hit Marker";
            case KEYSTROKES -> "Keystrokes";
            case COORDINATES -> "Координаты";
            case COMBO_COUNTER -> "Комбо";
            case CLOCK -> "Часы";
            case ENTITY_TRACERS -> "Трейсеры";
            case BLOCK_OUTLINE -> "Обводка блока";
            case NAME_TAGS -> "Неймтеги";
            case KILL_GHOST -> "Призрак после убийства";
            case PLAYER_WINGS -> "Крылья";
            case CHINESE_HAT -> "Шляпа и аксессуары";
            case CUSTOM_HITBOXES -> "Хитбоксы";
            case ENTITY_AURA -> "Аура сущностей";
            case ITEM_HIGHLIGHT -> "Предметы ESP";
            case REACH_INDICATOR -> "Дистанция прицела";
            case CPS_COUNTER -> "CPS";
            case QUICK_PANEL -> "Быстрая панель";
            case SCREEN_STRETCH -> "Растяг экрана";
            case SHADER_OVERLAY -> "Шейдер-оверлей";
        };
    }

    /**
     * Gives the longer help text for a feature. In English it delegates to feature.description(),
     * and in Russian it uses the table below. It has the same structure as featureName, so a new
     * feature needs a case in both switches.
     */
    public static String featureDescription(BubblesConfig config, VisualFeature feature) {
        if (!isRussian(config)) {
            return feature.description();
        }
        // This switch is also exhaustive with no default, so each VisualFeature constant needs a
        // Russian description here. The strings are fixed literals, so concrete details they
        // mention stay as written even if related settings change. Examples are the key C in the
        // ZOOM text, the count of 18 effects for LANDING_PULSE and the 64×64 PNG size for
        // PLAYER_SKIN.
        return switch (feature) {
            case PLAYER_SKIN -> "PNG 64×64 для твоего персонажа. Локальная замена: другие игроки видят скин, который передаёт сервер.";
            case SKIN_TOTEM -> "Миниатюра игрока с твоим текущим скином вместо тотема — в руке, инвентаре и анимации спасения.";
            case SWORD_STYLE -> "Другая форма и цвета меча. Меняется только внешний вид: урон, дальность и предмет на сервере остаются прежними.";
            case GRAFFITI -> "Твоя картинка на поверхности блока. Другие увидят её при наличии серверного Bubbles Relay и совместимого мода.";
            case CRIT_READY -> "Показывает готовность крита и причину, которая мешает критическому удару.";
            case SHIELD_STATUS -> "Готовность твоего щита и блокирование у цели под прицелом. Чужой скрытый кулдаун не угадывается.";
            case TOTEM_GUARD -> "При низком здоровье предупреждает, что в руках нет тотема, и показывает запас в инвентаре.";
            case DEBUFF_ALERT -> "Отдельная панель негативных эффектов: уровень и оставшееся время.";
            case HIT_EXCHANGE -> "Подтверждённые попадания, полученные удары и лучшее комбо. Сбрасывается после паузы в бою.";
            case VOICE_ASSISTANT -> "Голосовые команды без интернета. Выбери язык и микрофон. Скажи «Бабл визуалс» и команду. Запись не сохраняется и не отправляется.";
            case CUSTOM_HIT_SOUND -> "Твой MP3/WAV при ударе по цели или подтверждённом уроне. Звук слышишь только ты.";
            case BLOCK_INFO -> "Название, прочность и свойства блока под прицелом.";
            case FOOD_PREVIEW -> "Сколько голода и насыщения восстановит еда в руке. Показывает лишнюю еду.";
            case MOUNT_HUD -> "Здоровье и горизонтальная скорость твоего транспорта. Работает и с лодками.";
            case EFFECT_WARNINGS -> "Предупреждает об окончании эффектов. Бесконечные эффекты не вызывают предупреждений.";
            case EXPERIENCE_HUD -> "Текущий уровень, прогресс и количество опыта до следующего уровня.";
            case HEALTH_HISTORY -> "График здоровья за последние секунды, включая поглощение. Сбрасывается после возрождения.";
            case DAMAGE_COMPASS -> "Направление полученного урона, подтверждённого сервером. Не выдумывает направление падений и неизвестных источников.";
            case WORLD_COMPUTER -> "Локальный монитор с браузером внутри мира. Поставь рядом, нажми ПКМ по экрану. Ctrl+L — адрес, Esc — вернуться в игру. Другие игроки монитор не видят.";
            case CHUNK_GRID -> "Границы ближайших чанков на уровне ног. Не загружает дополнительные чанки.";
            case COMPASS_RIBBON -> "Плавная лента сторон света, направление камеры и градусы.";
            case MOVEMENT_METER -> "Скорость по горизонтали и вертикали, единицы и сглаживание.";
            case SESSION_STATS -> "Время активного сеанса, путь и прыжки. Отдельный сброс счётчиков.";
            case INVENTORY_CAPACITY -> "Свободные слоты и предупреждение при заполнении инвентаря.";
            case LIGHT_METER -> "Свет от блоков и неба у ног. Использует данные освещения клиента.";
            case ENVIRONMENT_INFO -> "Название биома, местная погода и время мира без подмены небом.";
            case AIR_WARNING -> "Читаемая полоска воздуха под водой с настраиваемым порогом.";
            case CHARGE_INDICATOR -> "Заряд лука, арбалета и трезубца. Учитывает Быструю перезарядку.";
            case BREAKING_PROGRESS -> "Фактический прогресс разрушения выбранного блока и его название.";
            case CONTAINER_PREVIEW -> "Наведи на шалкер с Shift: содержимое прямо в подсказке предмета.";
            case TOOL_HINT -> "Подходящий инструмент из хотбара для блока под прицелом. Показывает клавишу слота.";
            case EQUIPMENT_WARNING -> "Предупреждение о низкой прочности брони, элитр и предметов в руках.";
            case TARGET_MARKER -> "Кольцо, квадрат, уголки или орбита при наведении. Цвет, размер и скорость настраиваются.";
            case HEALTH_LABELS -> "Показывает здоровье отдельно от постоянно видимых ников игроков.";
            case PLAYER_GLOW -> "Чёткий цветной силуэт видимых игроков.";
            case FAKE_PLAYER -> "Бессмертная локальная копия тебя для проверки эффектов.";
            case PLAYER_CARD -> "Голова скина, имя, здоровье, броня и расстояние при наведении.";
            case WOUNDS -> "Затухающие следы удара на модели игрока или моба.";
            case WARDROBE -> "Плащ, шарф и объёмная одежда в мире и инвентаре.";
            case CLIENT_BADGE -> "Пузырёк рядом с ником участников Bubbles через серверный Relay.";
            case RETURN_COMPASS -> "Направление к метке сеанса или месту последней смерти.";
            case PROJECTILE_ALERT -> "Направление видимых стрел и огненных шаров, летящих к тебе.";
            case PICKUP_FEED -> "Недавно подобранные предметы, количество и объединение уведомлений.";
            case LANDING_PULSE -> "18 эффектов под ногами после приземления: волны, спирали, руны и другие формы.";
            case COMBAT_COACH -> "Готовность удара, дистанция и предупреждение о прочности.";
            case WATERMARK -> "Название клиента, FPS, ping, мир и активный профиль.";
            case FREE_LOOK -> "Камера в F5 вращается свободно, а голова и направление игрока остаются зафиксированными. Можно назначить бинд.";
            case ITEM_SWAP -> "По бинду меняет два выбранных предмета во второй руке. Ищет их в инвентаре. Включи функцию и назначь клавишу ниже.";
            case ELYTRA_SWAP -> "По бинду меняет нагрудник на элитры и обратно. Работает и с полным инвентарём. Включи функцию и назначь клавишу ниже.";
            case MODULE_LIST -> "Список активных функций с плавным появлением строк и прокруткой длинного списка.";
            case TARGET_HUD -> "HP, дистанция, броня, ping и предметы текущей цели.";
            case DAMAGE_NUMBERS -> "Плавные числа урона и лечения над сущностями.";
            case HIT_PARTICLES -> "Частицы при ударе по цели. Готовые формы, своя PNG-картинка или анимация из видео, с размером и скоростью.";
            case CRITICAL_HIT_EFFECT -> "Дополнительные частицы и звук при настоящем критическом ударе.";
            case TRAJECTORY_PREDICTION -> "Дуга для стрел, трезубцев, жемчуга, зелий и снежков.";
            case TOTEM_POP -> "Счётчик и эффект срабатывания тотема. Свой звук MP3 / WAV с громкостью и тоном, для себя или всех рядом.";
            case NO_FIRE -> "Убирает огонь с экрана от первого лица.";
            case AUTO_SPRINT -> "Автоматически включает спринт, когда ты держишь движение вперёд.";
            case FULLBRIGHT -> "Делает тёмные места светлее только на клиенте.";
            case ZOOM -> "Плавный зум камеры по клавише C.";
            case NO_HURT_CAM -> "Убирает тряску от урона, покачивание при ходьбе и запаздывание рук при повороте. Анимации ударов и использования предметов сохраняются.";
            case NO_PUMPKIN_OVERLAY -> "Скрывает размытие от тыквы на голове.";
            case NO_PORTAL_OVERLAY -> "Скрывает фиолетовый оверлей портала.";
            case NO_NAUSEA_OVERLAY -> "Скрывает искажения экрана от nausea.";
            case NO_RAIN_OVERLAY -> "Скрывает клиентский дождь и снег.";
            case CUSTOM_HOTBAR -> "Стеклянный хотбар с подсветкой слота и offhand.";
            case INVENTORY_HUD -> "Мини-сетка инвентаря на HUD.";
            case ARMOR_HUD -> "Панель брони, прочности и offhand.";
            case BOSS_BARS -> "Компактные босс-бары на данных vanilla клиента.";
            case POTIONS -> "Список активных эффектов с уровнем и временем.";
            case COOLDOWNS -> "Кулдаун атаки и предметов.";
            case SCOREBOARD -> "Кастомный sidebar scoreboard.";
            case TAB_LIST -> "Кастомный список игроков с ping и подсветкой друзей.";
            case FRIENDS_LIST -> "Онлайн-друзья и подсветка друзей.";
            case VIEW_MODEL -> "Позиция, поворот и масштаб рук, выбор анимации удара.";
            case HAND_SHADER -> "Цвет и анимация рук и предметов, мягкая обводка и свечение.";
            case CUSTOM_CROSSHAIR -> "Рабочий прицел с формой, размером, цветом и cooldown-цветом.";
            case BUBBLE_TRAIL -> "Плавный радужный след вокруг игрока при движении.";
            case LOW_HEALTH_PULSE -> "Мягкая красная пульсация при низком здоровье.";
            case PERFORMANCE_GRAPH -> "Мини-график FPS/MS.";
            case CUSTOM_SKY -> "Цвет неба, радуга, звёзды, северное сияние и визуальное время.";
            case FOG -> "Мягкая дымка без уменьшения дальности прорисовки.";
            case SKY_PARTICLES -> "Медленные частицы, падающие с неба вокруг игрока.";
            case HIT_MARKER -> "Быстрая отметка в центре экрана после попадания.";
            case KEYSTROKES -> "WASD, пробел, ЛКМ/ПКМ и CPS.";
            case COORDINATES -> "XYZ, направление и измерение.";
            case COMBO_COUNTER -> "Счётчик серии PvP-ударов.";
            case CLOCK -> "Локальное время и активный профиль.";
            case ENTITY_TRACERS -> "Линии к ближайшим живым сущностям.";
            case BLOCK_OUTLINE -> "Анимированные узоры на блоке под прицелом: сакура, жидкие переливы и своё видео. Цвета, скорость и контур настраиваются отдельно.";
            case NAME_TAGS -> "Читаемые подписи над игроками и мобами.";
            case KILL_GHOST -> "Копия повреждённого моба или игрока поднимается вверх и растворяется.";
            case PLAYER_WINGS -> "Анимированные клиентские крылья на персонаже.";
            case CHINESE_HAT -> "Шляпа, нимб, корона и ушки. Видны в инвентаре.";
            case CUSTOM_HITBOXES -> "Кастомные визуальные хитбоксы игроков и мобов.";
            case ENTITY_AURA -> "Мягкая подсветка мобов/игроков, орбитальные частицы, ник и HP над головой.";
            case ITEM_HIGHLIGHT -> "Подсвечивает выпавшие предметы мягкой рамкой и подписью.";
            case REACH_INDICATOR -> "Показывает расстояние до блока или сущности прямо под прицелом.";
            case CPS_COUNTER -> "Отдельная плавная панель кликов ЛКМ/ПКМ в секунду.";
            case QUICK_PANEL -> "Компактная панель хотбара, брони и важных предметов.";
            case SCREEN_STRETCH -> "Настоящий client-side растяг соотношения сторон и отдельные линии скорости.";
            case SHADER_OVERLAY -> "Встроенная цветокоррекция, glow и мягкая виньетка без внешнего shaderpack.";
        };
    }

    /**
     * Turns any enum value used as a setting into a display label. BlockOutline.Pattern values get
     * hand-written labels in both languages. Every other enum is labelled by its constant name: in
     * English with underscores turned into spaces, and in Russian through a name-keyed table with
     * the same fallback.
     */
    public static String option(BubblesConfig config, Enum<?> value) {
        // Pattern is tested before the language check because its English labels differ from its
        // constant names. LIQUID must read "Liquid marble" and VIDEO "My video", which the generic
        // name-based fallback would render as "LIQUID" and "VIDEO". Handling it first also gives
        // Pattern.CAUSTICS its own Russian label instead of the one the shared name table assigns
        // to any other enum's CAUSTICS.
        if (value instanceof BubblesConfig.BlockOutline.Pattern p) {
            // The switch is exhaustive over Pattern with no default. Each case goes through
            // text(), so the English and Russian forms of a pattern label sit side by side and a
            // new Pattern constant must be added here to compile.
            return switch (p) {
                case CLASSIC -> text(config, "Classic outline", "Обычная обводка");
                case SAKURA -> text(config, "Sakura", "Сакура");
                case LIQUID -> text(config, "Liquid marble", "Жидкий мрамор");
                case CAUSTICS -> text(config, "Water caustics", "Водяные блики");
                case AURORA -> text(config, "Aurora", "Аврора");
                case GALAXY -> text(config, "Galaxy", "Галактика");
                case LAVA -> text(config, "Lava", "Лава");
                case RIPPLES -> text(config, "Ripples", "Круги на воде");
                case HEX_GRID -> text(config, "Hexagons", "Соты");
                case CIRCUIT -> text(config, "Circuit pulses", "Световые дорожки");
                case PRISM -> text(config, "Prism", "Призма");
                case STARDUST -> text(config, "Stardust", "Звёздная пыль");
                case VIDEO -> text(config, "My video", "Своё видео");
            };
        }
        // English labels for all non-Pattern enums are derived mechanically from the constant
        // name. For example, MILKY_WAY becomes "MILKY WAY" and LAST_DEATH becomes "LAST DEATH";
        // letter case is kept, so the result stays upper case.
        if (!isRussian(config)) {
            return value.name().replace('_', ' ');
        }
        // The lookup matches on value.name() alone, not on the enum type, so a single entry labels
        // every enum constant with that name. For example, a NONE constant from any settings enum
        // shows as "Нет". Unlike the feature switches, this table is open-ended: new constants
        // need no entry and simply take the default branch.
        return switch (value.name()) {
            case "LOW_END" -> "Слабый ПК";
            case "PERFORMANCE" -> "Производительность";
            case "BALANCED" -> "Баланс";
            case "CINEMATIC" -> "Кино";
            case "ECLIPSE" -> "Чёрная дыра";
            case "STORM" -> "Шторм";
            case "SATURN" -> "Сатурн";
            case "CAUSTICS" -> "Жидкие узоры";
            case "NEBULA" -> "Туманность";
            case "DISCO" -> "Диско";
            case "RIBBON" -> "Лента";
            case "RING" -> "Кольцо";
            case "SQUARE" -> "Квадрат";
            case "ORBIT" -> "Орбита";
            case "SCAN" -> "Кольцо вверх-вниз";
            case "HELIX" -> "Спираль";
            case "FEATHERS" -> "Перья";
            case "BUTTERFLIES" -> "Бабочки";
            case "BLOSSOMS" -> "Цветы";
            case "CRYSTALS" -> "Кристаллы";
            case "DUST" -> "Пыльца";
            case "GLIMMERS" -> "Блики";
            case "MILKY_WAY" -> "Млечный путь";
            case "SUNSET" -> "Закат";
            case "OCEAN" -> "Океан";
            case "DREAM" -> "Сновидение";
            case "FULL_BLOCK" -> "Весь блок";
            case "BLOCK_SHAPE" -> "Форма блока";
            case "DRAWN" -> "Свой рисунок";
            case "NONE" -> "Нет";
            case "BUCKET_HAT" -> "Панама";
            case "BEANIE" -> "Вязаная шапка";
            case "FEDORA" -> "Федора";
            case "TOP_HAT" -> "Цилиндр";
            case "WITCH_HAT" -> "Шляпа мага";
            case "AVIATOR" -> "Авиатор";
            case "VISOR" -> "Козырёк";
            case "PIRATE" -> "Треуголка";
            case "FLOWER_CROWN" -> "Венок";
            case "KATANA" -> "Катана";
            case "RAPIER" -> "Рапира";
            case "CLAYMORE" -> "Клеймор";
            case "SABER" -> "Сабля";
            case "DAGGER" -> "Кинжал";
            case "BOMBER" -> "Бомбер";
            case "LEATHER_BOOTS" -> "Кожаные сапоги";
            case "HIKING_BOOTS" -> "Походные ботинки";
            case "HIGH_TOPS" -> "Высокие кеды";
            case "BACKPACK" -> "Рюкзак";
            case "EXPLORER" -> "Исследователь";
            case "ROYAL" -> "Мантия";
            case "FAIRY" -> "Фея";
            case "MECHANICAL" -> "Механические";
            case "HEADPHONES" -> "Наушники";
            case "ANTLERS" -> "Оленьи рога";
            case "FOX_EARS" -> "Лисьи ушки";
            case "CAPE" -> "Плащ";
            case "SCARF" -> "Шарф";
            case "HOODIE" -> "Худи";
            case "TECHWEAR" -> "Техно";
            case "SAMURAI" -> "Самурай";
            case "STARS" -> "Звёзды";
            case "SNOW" -> "Снежинки";
            case "FIREFLIES" -> "Светлячки";
            case "ASH" -> "Пепел";
            case "BUBBLES" -> "Пузыри";
            case "HEARTS" -> "Сердца";
            case "SPARKS" -> "Искры";
            case "MIXED" -> "Смесь";
            case "CRIT" -> "Кристаллы";
            case "FLAME" -> "Пламя";
            case "PETALS" -> "Лепестки";
            case "LEAVES" -> "Листья";
            case "DIAMONDS" -> "Алмазы";
            case "RUNES" -> "Руны";
            case "COMETS" -> "Кометы";
            case "FEATHER" -> "Перья";
            case "BUTTERFLY" -> "Бабочка";
            case "DRAGON" -> "Дракон";
            case "CRYSTAL" -> "Кристалл";
            case "CONICAL" -> "Китайская шляпа";
            case "HALO" -> "Нимб";
            case "CROWN" -> "Корона";
            case "CAT_EARS" -> "Ушки";
            case "VANILLA" -> "Стандарт";
            case "SMOOTH" -> "Плавный";
            case "SWIPE" -> "Взмах";
            // This entry is reached only for non-Pattern enums whose constant is named CLASSIC. A
            // Pattern.CLASSIC value already returned "Обычная обводка" from the branch above.
            case "CLASSIC" -> "Классика";
            case "SPIN" -> "Вращение";
            case "FLOAT" -> "Парение";
            case "PULSE" -> "Пульс";
            case "BUBBLE" -> "Малый крест";
            case "PLUS" -> "Крест";
            case "CORNERS" -> "Уголки";
            case "DOT" -> "Точка";
            case "DIAMOND" -> "Ромб";
            case "CIRCLE" -> "Круг";
            case "IMAGE" -> "Изображение";
            case "CHEVRON" -> "Шеврон";
            case "T_SHAPE" -> "Т-образный";
            case "TRIANGLE" -> "Треугольник";
            case "BRACKETS" -> "Скобки";
            case "RETICLE" -> "Мишень";
            case "RIPPLE" -> "Волна";
            case "HEXAGON" -> "Шестигранник";
            case "LOTUS" -> "Лотос";
            case "TARGET_ATTACK" -> "Удар по цели";
            case "SERVER_DAMAGE" -> "Урон от сервера";
            case "DOUBLE_WAVE" -> "Двойная волна";
            case "TRIPLE_WAVE" -> "Тройная волна";
            case "STAR" -> "Звезда";
            case "GEAR" -> "Шестерня";
            case "SPIRAL" -> "Спираль";
            case "VORTEX" -> "Вихрь";
            case "ORBITAL" -> "Орбиты";
            case "SHOCKWAVE" -> "Ударная волна";
            case "HEART" -> "Сердце";
            case "SUNBURST" -> "Солнечные лучи";
            case "MARK" -> "Метка";
            case "LAST_DEATH" -> "Последняя смерть";
            // Any name missing from the table falls back to the same underscore-to-space form used
            // in English mode. An unlisted constant such as SOME_MODE therefore appears as "SOME
            // MODE" rather than causing an error or a blank label.
            default -> value.name().replace('_', ' ');
        };
    }

    /**
     * The single place that decides the language. The null checks run left to right and
     * short-circuit, so a null config or a null general section returns false before any field is
     * read. Only the exact RUSSIAN constant turns Russian mode on; every other language value,
     * including a null language, falls back to English.
     */
    public static boolean isRussian(BubblesConfig config) {
        return config != null && config.general != null && config.general.language == BubblesConfig.General.Language.RUSSIAN;
    }
}
