/*
 * Maps each VisualFeature constant to a short spoken phrase that names it, with one static method
 * per language. russian lists every constant explicitly, and some of its phrases hold several
 * alternatives joined by a vertical bar. english gives its own wording for only some constants and
 * falls back to the feature's display name for the rest. Both methods are stateless lookups, so no
 * setup or call order is needed.
 */
package com.zaltarel.client.voice;

import com.zaltarel.client.module.VisualFeature;

/**
 * Holds static lookups only; it is final and has a private constructor, so it is never
 * instantiated or subclassed.
 */
public final class FeatureVoiceNames {
    /**
     * Private so that no instance can be created from outside; nothing in the class uses instance
     * state.
     */
    private FeatureVoiceNames() {
    }

    /**
     * Returns the Russian phrase for a feature, written in the accusative form so it reads as the
     * object of a verb. Passing null makes the switch throw a NullPointerException before any case
     * is tried.
     */
    public static String russian(VisualFeature feature) {
        // This switch expression has no default branch, so the compiler requires a case for every
        // VisualFeature constant. Adding a constant to the enum without adding a line here stops
        // the build, which keeps every feature paired with a Russian phrase.
        return switch (feature) {
            case PLAYER_SKIN -> "свой облик";
            // A value that contains a vertical bar carries more than one phrase. A caller that
            // wants a single phrase must split on the bar; splitting this value gives two entries.
            case SKIN_TOTEM -> "облик на тотеме|маленький игрок";
            case SWORD_STYLE -> "модель меча";
            case GRAFFITI -> "рисунок на стене";
            case FREE_LOOK -> "свободную камеру";
            case ITEM_SWAP -> "смену предметов";
            case ELYTRA_SWAP -> "смену брони|смену элитр";
            case CRIT_READY -> "готовность крита|готовность удара";
            case SHIELD_STATUS -> "состояние щита";
            case TOTEM_GUARD -> "контроль тотема|контроль защиты";
            case DEBUFF_ALERT -> "негативные эффекты";
            case HIT_EXCHANGE -> "обмен ударами";
            case VOICE_ASSISTANT -> "голосового помощника";
            case WORLD_COMPUTER -> "компьютер|экран";
            case BLOCK_INFO -> "информацию о блоке";
            case FOOD_PREVIEW -> "подсказку еды";
            case MOUNT_HUD -> "транспорт";
            case EFFECT_WARNINGS -> "окончание эффектов";
            case EXPERIENCE_HUD -> "прогресс опыта";
            case HEALTH_HISTORY -> "историю здоровья";
            case DAMAGE_COMPASS -> "направление урона";
            case CHUNK_GRID -> "сетку чанков|сетку мира";
            case CUSTOM_HIT_SOUND -> "свой звук удара";
            case COMPASS_RIBBON -> "компас";
            case MOVEMENT_METER -> "скорость движения";
            case SESSION_STATS -> "статистику сеанса";
            case INVENTORY_CAPACITY -> "место в инвентаре";
            case LIGHT_METER -> "уровень света|освещенность";
            case ENVIRONMENT_INFO -> "биом и погоду|погоду";
            case AIR_WARNING -> "запас воздуха";
            case CHARGE_INDICATOR -> "заряд оружия";
            case BREAKING_PROGRESS -> "прогресс разрушения";
            case CONTAINER_PREVIEW -> "просмотр шалкера|просмотр содержимого";
            case TOOL_HINT -> "подсказку инструмента";
            case EQUIPMENT_WARNING -> "износ снаряжения";
            case RETURN_COMPASS -> "компас возврата";
            case PROJECTILE_ALERT -> "угрозу снарядов";
            case PICKUP_FEED -> "ленту добычи";
            case LANDING_PULSE -> "импульс приземления";
            case TARGET_MARKER -> "выделение цели";
            case HEALTH_LABELS -> "здоровье над сущностями|здоровье над игроками";
            case PLAYER_GLOW -> "подсветку игроков";
            case FAKE_PLAYER -> "копию игрока";
            case PLAYER_CARD -> "карточку игрока";
            case WOUNDS -> "следы попаданий";
            case WARDROBE -> "гардероб";
            case CLIENT_BADGE -> "значок клиента";
            case COMBAT_COACH -> "боевую панель";
            case WATERMARK -> "водяной знак";
            case MODULE_LIST -> "список модулей";
            case TARGET_HUD -> "панель цели";
            case DAMAGE_NUMBERS -> "цифры урона";
            case HIT_PARTICLES -> "частицы удара";
            case CRITICAL_HIT_EFFECT -> "эффект критического удара";
            case TRAJECTORY_PREDICTION -> "траекторию";
            case TOTEM_POP -> "эффект тотема|эффект спасения";
            case NO_FIRE -> "скрытие огня";
            case AUTO_SPRINT -> "автобег|автоматический бег";
            case FULLBRIGHT -> "яркость|полную яркость";
            case ZOOM -> "приближение";
            case NO_HURT_CAM -> "отключение тряски";
            case NO_PUMPKIN_OVERLAY -> "скрытие тыквы";
            case NO_PORTAL_OVERLAY -> "скрытие портала";
            case NO_NAUSEA_OVERLAY -> "скрытие тошноты";
            case NO_RAIN_OVERLAY -> "скрытие дождя";
            case CUSTOM_HOTBAR -> "панель предметов";
            case INVENTORY_HUD -> "панель инвентаря";
            case ARMOR_HUD -> "панель брони";
            case BOSS_BARS -> "полосы боссов";
            case POTIONS -> "зелья";
            case COOLDOWNS -> "перезарядку";
            case SCOREBOARD -> "таблицу счета";
            case TAB_LIST -> "список игроков";
            case FRIENDS_LIST -> "друзей";
            case HAND_SHADER -> "шейдер рук|свечение рук";
            case VIEW_MODEL -> "руки и анимации";
            case CUSTOM_CROSSHAIR -> "прицел";
            case BUBBLE_TRAIL -> "следы и прыжки";
            case LOW_HEALTH_PULSE -> "предупреждение здоровья";
            case PERFORMANCE_GRAPH -> "график производительности";
            case CUSTOM_SKY -> "небо";
            case FOG -> "туман";
            case SKY_PARTICLES -> "частицы неба";
            case HIT_MARKER -> "подтверждение попадания";
            case KEYSTROKES -> "клавиатуру";
            case COORDINATES -> "координаты";
            case COMBO_COUNTER -> "счетчик ударов";
            case CLOCK -> "часы";
            case ENTITY_TRACERS -> "линии к сущностям";
            case BLOCK_OUTLINE -> "контур блока|обводку блока";
            case NAME_TAGS -> "имена сущностей";
            case KILL_GHOST -> "призрака после убийства";
            case PLAYER_WINGS -> "крылья";
            case CHINESE_HAT -> "шляпу";
            case CUSTOM_HITBOXES -> "границы сущностей";
            case ENTITY_AURA -> "ауру сущностей";
            case ITEM_HIGHLIGHT -> "подсветку предметов";
            case REACH_INDICATOR -> "дистанцию прицела";
            case CPS_COUNTER -> "число нажатий|счетчик нажатий";
            case QUICK_PANEL -> "быструю панель";
            case SCREEN_STRETCH -> "растяжение экрана";
            // This is the last constant handled here; the english method below lists far fewer
            // cases and relies on its default branch instead.
            case SHADER_OVERLAY -> "цвет экрана|цветокоррекцию";
        };
    }

    /**
     * Returns the English phrase for a feature. Only the listed constants get their own wording;
     * every other constant, such as FREE_LOOK, resolves to whatever feature.displayName() returns.
     * A null input throws a NullPointerException from the switch.
     */
    public static String english(VisualFeature feature) {
        return switch (feature) {
            case PLAYER_SKIN -> "player skin";
            case SKIN_TOTEM -> "skin charm";
            case SWORD_STYLE -> "sword model";
            case GRAFFITI -> "wall art";
            case ITEM_SWAP -> "item swap";
            case ELYTRA_SWAP -> "armor swap";
            case DEBUFF_ALERT -> "harmful effects";
            case WORLD_COMPUTER -> "computer";
            case MOUNT_HUD -> "mount panel";
            case CONTAINER_PREVIEW -> "container contents";
            case HEALTH_LABELS -> "health labels";
            case PLAYER_GLOW -> "player glow";
            case CLIENT_BADGE -> "client badge";
            case COMBAT_COACH -> "combat panel";
            case TARGET_HUD -> "target panel";
            case TOTEM_POP -> "resurrection effect";
            case FULLBRIGHT -> "brightness";
            case CUSTOM_HOTBAR -> "item bar";
            case INVENTORY_HUD -> "inventory panel";
            case ARMOR_HUD -> "armor panel";
            // Written as two separate words, as is "cross hair" below. None of the English
            // literals contains the vertical bar used in the Russian names.
            case COOLDOWNS -> "cool downs";
            case HAND_SHADER -> "hand colors";
            case CUSTOM_CROSSHAIR -> "cross hair";
            case LOW_HEALTH_PULSE -> "low health warning";
            case PERFORMANCE_GRAPH -> "performance chart";
            case KEYSTROKES -> "keyboard";
            case CUSTOM_HITBOXES -> "entity bounds";
            case CPS_COUNTER -> "click counter";
            case SHADER_OVERLAY -> "color grading";
            // Covers every constant not listed above. It also means a new enum constant compiles
            // here without an explicit case and simply uses its display name, unlike the Russian
            // method, where a missing case stops the build.
            default -> feature.displayName();
        };
    }
}
