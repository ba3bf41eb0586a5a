package com.zaltarel.client.gui;
import com.zaltarel.client.config.BubblesConfig;
import net.minecraft.class_437;

/**
 * The color table below is keyed by ColorBinding. Each binding works on whichever BubblesConfig
 * instance it is handed rather than one it keeps.
 */
public class BubblesHomeScreen extends class_437 {

    // Each editable color setting: an English and a Russian label, plus access to its config field.
    private enum ColorBinding {
        /**
         * Any code that walks values() or stores ordinal() sees this declaration order. Inserting,
         * removing or moving a constant shifts every later ordinal, so check such uses before
         * reordering. Each constant reads and writes exactly one config field, and no two
         * constants share a field. A copied row still pointing at its source field would make two
         * entries edit the same color.
         */
        BLOCK_PATTERN_B("Block pattern · secondary", "Узор блока · второй цвет") {
            @Override int get(BubblesConfig config) { return config.blockOutlineOptions.secondaryColor; }
            @Override void set(BubblesConfig config, int color) { config.blockOutlineOptions.secondaryColor = color; }
        },
        SWORD("Blade", "Лезвие") {
            @Override int get(BubblesConfig config) { return config.appearance.swordColor; }
            @Override void set(BubblesConfig config, int color) { config.appearance.swordColor = color; }
        },
        SWORD_ACCENT("Sword accent", "Рукоять меча") {
            @Override int get(BubblesConfig config) { return config.appearance.swordAccent; }
            @Override void set(BubblesConfig config, int color) { config.appearance.swordAccent = color; }
        },
        DAMAGE_COMPASS("Damage direction", "Направление урона") {
            @Override int get(BubblesConfig config) { return config.explorer.damageColor; }
            @Override void set(BubblesConfig config, int color) { config.explorer.damageColor = color; }
        },
        CHUNK_GRID("Chunk grid", "Сетка чанков") {
            @Override int get(BubblesConfig config) { return config.explorer.chunkColor; }
            @Override void set(BubblesConfig config, int color) { config.explorer.chunkColor = color; }
        },
        /**
         * The aura pair and the HAND_A/HAND_B pair below both live in handShader but are separate
         * fields: auraColorA/B versus colorA/B. Keep each get/set on its own pair.
         */
        HAND_AURA_A("Hand aura · primary", "Аура рук · первый цвет") {
            @Override int get(BubblesConfig config) { return config.handShader.auraColorA; }
            @Override void set(BubblesConfig config, int color) { config.handShader.auraColorA = color; }
        },
        HAND_AURA_B("Hand aura · secondary", "Аура рук · второй цвет") {
            @Override int get(BubblesConfig config) { return config.handShader.auraColorB; }
            @Override void set(BubblesConfig config, int color) { config.handShader.auraColorB = color; }
        },
        NAVIGATION("Return compass", "Компас возврата") {
            @Override int get(BubblesConfig config) { return config.navigation.color; }
            @Override void set(BubblesConfig config, int color) { config.navigation.color = color; }
        },
        PROJECTILE("Projectile alert", "Угроза снарядов") {
            @Override int get(BubblesConfig config) { return config.projectileAlertOptions.color; }
            @Override void set(BubblesConfig config, int color) { config.projectileAlertOptions.color = color; }
        },
        LANDING("Landing pulse", "Импульс приземления") {
            @Override int get(BubblesConfig config) { return config.landingPulseOptions.color; }
            @Override void set(BubblesConfig config, int color) { config.landingPulseOptions.color = color; }
        },
        HAND_A("Hand shader · primary", "Руки · основной") {
            @Override int get(BubblesConfig config) { return config.handShader.colorA; }
            @Override void set(BubblesConfig config, int color) { config.handShader.colorA = color; }
        },
        HAND_B("Hand shader · secondary", "Руки · второй") {
            @Override int get(BubblesConfig config) { return config.handShader.colorB; }
            @Override void set(BubblesConfig config, int color) { config.handShader.colorB = color; }
        },
        TARGET_MARKER("Target marker", "Выделение цели") {
            @Override int get(BubblesConfig config) { return config.targetMarkerOptions.color; }
            @Override void set(BubblesConfig config, int color) { config.targetMarkerOptions.color = color; }
        },
        PLAYER_GLOW("Player highlight", "Подсветка игрока") {
            @Override int get(BubblesConfig config) { return config.combat.outlineColor; }
            @Override void set(BubblesConfig config, int color) { config.combat.outlineColor = color; }
        },
        WOUND("Wounds", "Следы удара") {
            @Override int get(BubblesConfig config) { return config.combat.woundColor; }
            @Override void set(BubblesConfig config, int color) { config.combat.woundColor = color; }
        },
        /**
         * SCENE lives in the sky group along with the SKY_*, rainbow, aurora, sun and fog entries
         * further down.
         */
        SCENE("Scene color", "Цвет сцены") {
            @Override int get(BubblesConfig config) { return config.sky.sceneColor; }
            @Override void set(BubblesConfig config, int color) { config.sky.sceneColor = color; }
        },
        OUTFIT("Outfit", "Одежда") {
            @Override int get(BubblesConfig config) { return config.cosmetics.outfitColor; }
            @Override void set(BubblesConfig config, int color) { config.cosmetics.outfitColor = color; }
        },
        OUTFIT_ACCENT("Outfit trim", "Отделка одежды") {
            @Override int get(BubblesConfig config) { return config.cosmetics.outfitAccent; }
            @Override void set(BubblesConfig config, int color) { config.cosmetics.outfitAccent = color; }
        },
        FOOTWEAR("Footwear", "Обувь") {
            @Override int get(BubblesConfig config) { return config.cosmetics.footwearColor; }
            @Override void set(BubblesConfig config, int color) { config.cosmetics.footwearColor = color; }
        },
        FOOTWEAR_ACCENT("Footwear trim", "Отделка обуви") {
            @Override int get(BubblesConfig config) { return config.cosmetics.footwearAccent; }
            @Override void set(BubblesConfig config, int color) { config.cosmetics.footwearAccent = color; }
        },
        /**
         * This and BLOCK_PATTERN_B both sit in blockOutlineOptions. This one owns color, that one
         * owns secondaryColor.
         */
        BLOCK_OUTLINE("Block outline", "Обводка блока") {
            @Override int get(BubblesConfig config) { return config.blockOutlineOptions.color; }
            @Override void set(BubblesConfig config, int color) { config.blockOutlineOptions.color = color; }
        },
        /**
         * The theme entries carry bare labels such as "Primary", with no mention of the theme
         * group.
         */
        PRIMARY("Primary", "Основной") {
            @Override int get(BubblesConfig config) { return config.theme.primary; }
            @Override void set(BubblesConfig config, int color) { config.theme.primary = color; }
        },
        SECONDARY("Secondary", "Второй") {
            @Override int get(BubblesConfig config) { return config.theme.secondary; }
            @Override void set(BubblesConfig config, int color) { config.theme.secondary = color; }
        },
        ACCENT("Accent", "Акцент") {
            @Override int get(BubblesConfig config) { return config.theme.accent; }
            @Override void set(BubblesConfig config, int color) { config.theme.accent = color; }
        },
        PANEL("Panel", "Панель") {
            @Override int get(BubblesConfig config) { return config.theme.panel; }
            @Override void set(BubblesConfig config, int color) { config.theme.panel = color; }
        },
        TEXT("Text", "Текст") {
            @Override int get(BubblesConfig config) { return config.theme.text; }
            @Override void set(BubblesConfig config, int color) { config.theme.text = color; }
        },
        CROSSHAIR("Crosshair", "Прицел") {
            @Override int get(BubblesConfig config) { return config.crosshair.color; }
            @Override void set(BubblesConfig config, int color) { config.crosshair.color = color; }
        },
        /**
         * The labels "Ready" and "Cooldown" do not name the crosshair; the owning group shows only
         * in the field path.
         */
        CROSSHAIR_READY("Ready", "Готов") {
            @Override int get(BubblesConfig config) { return config.crosshair.readyColor; }
            @Override void set(BubblesConfig config, int color) { config.crosshair.readyColor = color; }
        },
        CROSSHAIR_COOLDOWN("Cooldown", "Кулдаун") {
            @Override int get(BubblesConfig config) { return config.crosshair.cooldownColor; }
            @Override void set(BubblesConfig config, int color) { config.crosshair.cooldownColor = color; }
        },
        SKY_TOP("Sky top", "Верх неба") {
            @Override int get(BubblesConfig config) { return config.sky.topColor; }
            @Override void set(BubblesConfig config, int color) { config.sky.topColor = color; }
        },
        SKY_HORIZON("Sky horizon", "Горизонт") {
            @Override int get(BubblesConfig config) { return config.sky.horizonColor; }
            @Override void set(BubblesConfig config, int color) { config.sky.horizonColor = color; }
        },
        SKY_NIGHT("Sky night", "Ночное небо") {
            @Override int get(BubblesConfig config) { return config.sky.nightColor; }
            @Override void set(BubblesConfig config, int color) { config.sky.nightColor = color; }
        },
        STARS("Stars", "Звёзды") {
            @Override int get(BubblesConfig config) { return config.sky.starColor; }
            @Override void set(BubblesConfig config, int color) { config.sky.starColor = color; }
        },
        /**
         * The compact rows keep the same contract as the ones above. c is the config being edited
         * and v is the new color.
         */
        RAINBOW_1("Rainbow 1", "Радуга 1") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor1; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor1 = v; } },
        RAINBOW_2("Rainbow 2", "Радуга 2") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor2; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor2 = v; } },
        RAINBOW_3("Rainbow 3", "Радуга 3") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor3; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor3 = v; } },
        RAINBOW_4("Rainbow 4", "Радуга 4") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor4; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor4 = v; } },
        RAINBOW_5("Rainbow 5", "Радуга 5") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor5; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor5 = v; } },
        RAINBOW_6("Rainbow 6", "Радуга 6") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor6; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor6 = v; } },
        RAINBOW_7("Rainbow 7", "Радуга 7") { @Override int get(BubblesConfig c) { return c.sky.rainbowColor7; } @Override void set(BubblesConfig c, int v) { c.sky.rainbowColor7 = v; } },
        AURORA_A("Aurora A", "Сияние A") { @Override int get(BubblesConfig c) { return c.sky.auroraColorA; } @Override void set(BubblesConfig c, int v) { c.sky.auroraColorA = v; } },
        AURORA_B("Aurora B", "Сияние B") { @Override int get(BubblesConfig c) { return c.sky.auroraColorB; } @Override void set(BubblesConfig c, int v) { c.sky.auroraColorB = v; } },
        SUN("Sun", "Солнце") { @Override int get(BubblesConfig c) { return c.sky.sunColor; } @Override void set(BubblesConfig c, int v) { c.sky.sunColor = v; } },
        /**
         * The A/B letters do not match the field names: TRAIL_B maps to trailSecondaryColor, and
         * the HAT_B and WINGS_B rows map to the *AccentColor fields. Check the field, not the
         * letter, when editing.
         */
        TRAIL_A("Trail A", "След A") { @Override int get(BubblesConfig c) { return c.cosmetics.trailColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.trailColor = v; } },
        TRAIL_B("Trail B", "След B") { @Override int get(BubblesConfig c) { return c.cosmetics.trailSecondaryColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.trailSecondaryColor = v; } },
        HAT_A("Hat A", "Шляпа A") { @Override int get(BubblesConfig c) { return c.cosmetics.hatColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.hatColor = v; } },
        HAT_B("Hat B", "Шляпа B") { @Override int get(BubblesConfig c) { return c.cosmetics.hatAccentColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.hatAccentColor = v; } },
        WINGS_A("Wings A", "Крылья A") { @Override int get(BubblesConfig c) { return c.cosmetics.wingsColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.wingsColor = v; } },
        WINGS_B("Wings B", "Крылья B") { @Override int get(BubblesConfig c) { return c.cosmetics.wingsAccentColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.wingsAccentColor = v; } },
        GHOST("Ghost", "Призрак") { @Override int get(BubblesConfig c) { return c.cosmetics.ghostColor; } @Override void set(BubblesConfig c, int v) { c.cosmetics.ghostColor = v; } },
        HITBOX_PLAYER("Hitbox player", "Хитбокс игрок") { @Override int get(BubblesConfig c) { return c.hitboxes.playerColor; } @Override void set(BubblesConfig c, int v) { c.hitboxes.playerColor = v; } },
        HITBOX_MOB("Hitbox mob", "Хитбокс моб") { @Override int get(BubblesConfig c) { return c.hitboxes.mobColor; } @Override void set(BubblesConfig c, int v) { c.hitboxes.mobColor = v; } },
        TRAJECTORY("Trajectory", "Траектория") { @Override int get(BubblesConfig c) { return c.effects.trajectoryColor; } @Override void set(BubblesConfig c, int v) { c.effects.trajectoryColor = v; } },
        TRAJECTORY_HIT("Hit point", "Точка попадания") { @Override int get(BubblesConfig c) { return c.effects.trajectoryHitColor; } @Override void set(BubblesConfig c, int v) { c.effects.trajectoryHitColor = v; } },
        PARTICLE("Hit particle", "Частицы удара") { @Override int get(BubblesConfig c) { return c.effects.customParticleColor; } @Override void set(BubblesConfig c, int v) { c.effects.customParticleColor = v; } },
        SKY_PARTICLE("Sky particle", "Частицы неба") { @Override int get(BubblesConfig c) { return c.effects.skyParticleColor; } @Override void set(BubblesConfig c, int v) { c.effects.skyParticleColor = v; } },
        FOG("Fog", "Туман") { @Override int get(BubblesConfig c) { return c.sky.fogColor; } @Override void set(BubblesConfig c, int v) { c.sky.fogColor = v; } },
        AURA_PLAYER("Aura player", "Аура игрок") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.playerColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.playerColor = v; } },
        AURA_MOB("Aura mob", "Аура моб") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.mobColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.mobColor = v; } },
        AURA_FRIEND("Aura friend", "Аура друг") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.friendColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.friendColor = v; } },
        AURA_LABEL("Aura label", "Текст ауры") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.labelColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.labelColor = v; } },
        ITEM("Item ESP", "Предмет ESP") { @Override int get(BubblesConfig c) { return c.itemHighlightOptions.color; } @Override void set(BubblesConfig c, int v) { c.itemHighlightOptions.color = v; } },
        ITEM_RARE("Rare item ESP", "Редкий предмет") { @Override int get(BubblesConfig c) { return c.itemHighlightOptions.rareColor; } @Override void set(BubblesConfig c, int v) { c.itemHighlightOptions.rareColor = v; } },
        REACH_BLOCK("Reach block", "Дистанция блок") { @Override int get(BubblesConfig c) { return c.reachIndicatorOptions.blockColor; } @Override void set(BubblesConfig c, int v) { c.reachIndicatorOptions.blockColor = v; } },
        REACH_ENTITY("Reach entity", "Дистанция цель") { @Override int get(BubblesConfig c) { return c.reachIndicatorOptions.entityColor; } @Override void set(BubblesConfig c, int v) { c.reachIndicatorOptions.entityColor = v; } },
        /**
         * The last constant ends with the semicolon that closes the constant list. A constant
         * added after it needs a comma here and the semicolon moved to the new end.
         */
        SHADER_TINT("Shader tint", "Тон шейдера") { @Override int get(BubblesConfig c) { return c.shader.tintColor; } @Override void set(BubblesConfig c, int v) { c.shader.tintColor = v; } };

        /**
         * Both labels are held on every constant, and nothing in this enum picks between them.
         */
        final String englishLabel;
        final String russianLabel;

        /**
         * Enum constructors are implicitly private, so only the constants above can create
         * bindings. The strings are taken as given, without null or empty checks.
         */
        ColorBinding(String englishLabel, String russianLabel) {
            this.englishLabel = englishLabel;
            this.russianLabel = russianLabel;
        }

        /**
         * Every constant overrides these, so each constant is its own anonymous subclass. Its
         * getClass() is not ColorBinding.class; use getDeclaringClass() for type checks. Leaving
         * either method out of a new constant is a compile error, which keeps get and set paired.
         */
        abstract int get(BubblesConfig config);
        /**
         * The color is stored as given, with no range, alpha or clamping check. It is written
         * straight into the passed config object, so every holder of that instance sees it at
         * once. A null config throws NullPointerException here and in get.
         */
        abstract void set(BubblesConfig config, int color);
    }
}
