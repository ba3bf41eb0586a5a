/*
 * Holds the client's settings as one tree of public, mutable fields whose initializers are the
 * defaults, so a new instance is a complete default configuration. Most feature modules get a
 * ModuleSetting carrying their on/off flag, position, scale and a hideVanilla flag, and many also
 * get a nested options object. Code reaches a module's ModuleSetting through
 * module(VisualFeature). It asks whether a module should run through enabled(), which also checks
 * the global masterEnabled switch. isFriend matches player names against the friend list in
 * Friends. Nothing here validates ranges, so every value is taken exactly as stored.
 */
package com.zaltarel.client.config;

import com.zaltarel.client.module.VisualFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Settings model for every visual module, theme value and per-module layout. */
public class BubblesConfig {
    /**
     * Initialized for every new instance; no method in this class reads or changes it.
     */
    public int schemaVersion = 33;

    // Client-only cosmetics and utility modules.
    public ModuleSetting playerSkin = new ModuleSetting(false, 0, 0, 1.0F, false);
    /**
     * Constructor arguments are, in order: enabled, x, y, scale, hideVanilla. Coordinates such as
     * -1 are stored exactly as written, and this class gives them no meaning of its own.
     */
    public ModuleSetting skinTotem = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting swordStyle = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting graffiti = new ModuleSetting(false, 0, 0, 1.0F, false);
    /**
     * Options objects like this are separate fields from the module flags. Toggling a
     * ModuleSetting never resets or replaces the options object.
     */
    public Appearance appearance = new Appearance();
    public ModuleSetting freeLook = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting itemSwap = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting elytraSwap = new ModuleSetting(false, 0, 0, 1.0F, false);
    /**
     * Holds the two item choices, first and second, as plain enum values. Their defaults are
     * SHIELD and TOTEM.
     */
    public SwapOptions swaps = new SwapOptions();
    public ModuleListOptions moduleListOptions = new ModuleListOptions();

    // PvP intelligence.
    public ModuleSetting critReady = new ModuleSetting(false, -1, 60, 1.0F, false);
    /**
     * The PvP modules in this block keep the same x (-1) and step their y defaults (60, 132, 204).
     * In the next column, debuffAlert and hitExchange use x 8 with y 60 and 156.
     */
    public ModuleSetting shieldStatus = new ModuleSetting(false, -1, 132, 1.0F, false);
    public ModuleSetting totemGuard = new ModuleSetting(false, -1, 204, 1.0F, false);
    public ModuleSetting debuffAlert = new ModuleSetting(false, 8, 60, 1.0F, false);
    public ModuleSetting hitExchange = new ModuleSetting(false, 8, 156, 1.0F, false);
    public Pvp pvp = new Pvp();
    /**
     * A plain boolean rather than part of a ModuleSetting. module(KEYSTROKES) returns only the
     * keystrokes ModuleSetting, so this flag has to be read directly.
     */
    public boolean keystrokesBackground = true;
    public ModuleSetting voiceAssistant = new ModuleSetting(false, 0, 0, 1.0F, false);
    public Voice voice = new Voice();
    /**
     * Toggled through module(WORLD_COMPUTER). Its tuning values live in the computer field
     * declared just below.
     */
    public ModuleSetting worldComputer = new ModuleSetting(false, -1, -1, 1.0F, false);
    public Computer computer = new Computer();

    // Exploration and navigation utilities.
    public ModuleSetting blockInfo = new ModuleSetting(false, 8, 8, 1.0F, false);
    public ModuleSetting foodPreview = new ModuleSetting(false, 8, 95, 1.0F, false);
    public ModuleSetting mountHud = new ModuleSetting(false, 8, 170, 1.0F, false);
    public ModuleSetting effectWarnings = new ModuleSetting(false, -1, 8, 1.0F, false);
    public ModuleSetting experienceHud = new ModuleSetting(false, -1, 95, 1.0F, false);
    public ModuleSetting healthHistory = new ModuleSetting(false, -1, 170, 1.0F, false);
    public ModuleSetting damageCompass = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting chunkGrid = new ModuleSetting(false, -1, -1, 1.0F, false);
    public Explorer explorer = new Explorer();

    // Standalone utilities.
    public ModuleSetting customHitSound = new ModuleSetting(false, 0, 0, 1.0F, false);
    public HitSound hitSound = new HitSound();
    public TotemSound totemSound = new TotemSound();
    public ModuleSetting compassRibbon = new ModuleSetting(false, -1, 6, 1.0F, false);
    public ModuleSetting movementMeter = new ModuleSetting(false, 8, 112, 1.0F, false);
    public ModuleSetting sessionStats = new ModuleSetting(false, 8, 161, 1.0F, false);
    public ModuleSetting inventoryCapacity = new ModuleSetting(false, -1, 64, 1.0F, false);
    public ModuleSetting lightMeter = new ModuleSetting(false, 8, 62, 1.0F, false);
    public ModuleSetting environmentInfo = new ModuleSetting(false, 8, 8, 1.0F, false);
    public ModuleSetting airWarning = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting chargeIndicator = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting breakingProgress = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting containerPreview = new ModuleSetting(false, 0, 0, 1.0F, false);
    public UtilityHud utilityHud = new UtilityHud();

    // HUD utilities.
    public ModuleSetting toolHint = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting equipmentWarning = new ModuleSetting(false, 8, -1, 1.0F, false);
    public ModuleSetting returnCompass = new ModuleSetting(false, -1, 16, 1.0F, false);
    public ModuleSetting projectileAlert = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting pickupFeed = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting landingPulse = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ToolHint toolHintOptions = new ToolHint();
    public EquipmentWarning equipmentWarningOptions = new EquipmentWarning();
    public Navigation navigation = new Navigation();
    public ProjectileAlert projectileAlertOptions = new ProjectileAlert();
    public PickupFeed pickupFeedOptions = new PickupFeed();
    public LandingPulse landingPulseOptions = new LandingPulse();
    public Sharing sharing = new Sharing();

    /**
     * Starts enabled, unlike most modules in the preceding blocks. Its visual options are held
     * separately in targetMarkerOptions.
     */
    public ModuleSetting targetMarker = new ModuleSetting(true, 0, 0, 1.0F, false);
    public TargetMarker targetMarkerOptions = new TargetMarker();

    // Utility, quality of life and base visual overhauls.
    public boolean masterEnabled = true;
    /**
     * The default enabled flags differ between entries here (healthLabels, playerCard and
     * clientBadge start true). Changing a default only affects instances created afterwards.
     */
    public ModuleSetting healthLabels = new ModuleSetting(true, -1, -1, 1.0F, false);
    public ModuleSetting playerGlow = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting fakePlayer = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting playerCard = new ModuleSetting(true, -1, -1, 1.0F, false);
    public ModuleSetting wounds = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting wardrobe = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting clientBadge = new ModuleSetting(true, -1, -1, 1.0F, false);
    public ModuleSetting combatCoach = new ModuleSetting(false, -1, -1, 1.0F, false);
    public Emotes emotes = new Emotes();
    public Combat combat = new Combat();
    public General general = new General();
    public Theme theme = new Theme();
    public Community community = new Community();
    public Effects effects = new Effects();
    public Crosshair crosshair = new Crosshair();
    public ViewModel viewModel = new ViewModel();
    public HandShader handShader = new HandShader();
    /**
     * The flag for the hand shader is held in a separately named field from the handShader options
     * object. module(HAND_SHADER) returns this ModuleSetting, not the HandShader.
     */
    public ModuleSetting handShaderModule = new ModuleSetting(false, 0, 0, 1.0F, false);
    public Sky sky = new Sky();
    public Cosmetics cosmetics = new Cosmetics();
    public Hitboxes hitboxes = new Hitboxes();
    public BlockOutline blockOutlineOptions = new BlockOutline();
    public EntityAura entityAuraOptions = new EntityAura();
    public Utility utility = new Utility();
    public ItemHighlight itemHighlightOptions = new ItemHighlight();
    public ReachIndicator reachIndicatorOptions = new ReachIndicator();
    public QuickPanel quickPanelOptions = new QuickPanel();
    public ScreenFx screenFx = new ScreenFx();
    public Shader shader = new Shader();
    public Assets assets = new Assets();
    public Friends friends = new Friends();
    public Profiles profiles = new Profiles();

    // Overlay and HUD modules.
    public ModuleSetting watermark = new ModuleSetting(false, 8, 8, 1.0F, false);
    public ModuleSetting moduleList = new ModuleSetting(false, 8, 30, 1.0F, false);
    public ModuleSetting targetHud = new ModuleSetting(false, 12, 112, 1.0F, false);
    /**
     * These overlay effects start enabled. Because their x and y are 0, their position fields are
     * not what places them by default.
     */
    public ModuleSetting damageNumbers = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting hitParticles = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting criticalHitEffect = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting trajectoryPrediction = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting totemPop = new ModuleSetting(true, 0, 0, 1.0F, false);

    // Visual and quality of life systems.
    public ModuleSetting noFire = new ModuleSetting(true, 0, 0, 1.0F, true);
    /**
     * The overlay-removal modules below pass hideVanilla true as their fifth argument. autoSprint,
     * fullbright, zoom and noHurtCam keep it false.
     */
    public ModuleSetting autoSprint = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting fullbright = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting zoom = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting noHurtCam = new ModuleSetting(true, 0, 0, 1.0F, false);
    /**
     * hideVanilla is stored per module, so turning it on for one overlay does not affect the
     * others.
     */
    public ModuleSetting noPumpkinOverlay = new ModuleSetting(true, 0, 0, 1.0F, true);
    public ModuleSetting noPortalOverlay = new ModuleSetting(true, 0, 0, 1.0F, true);
    public ModuleSetting noNauseaOverlay = new ModuleSetting(true, 0, 0, 1.0F, true);
    public ModuleSetting noRainOverlay = new ModuleSetting(true, 0, 0, 1.0F, true);

    // Custom interface modules.
    public ModuleSetting customHotbar = new ModuleSetting(false, -1, -1, 1.0F, true);
    /**
     * The only module default here with a scale other than 1.0F: 0.90F, with the box at x 8, y
     * 178.
     */
    public ModuleSetting inventoryHud = new ModuleSetting(false, 8, 178, 0.90F, false);
    public ModuleSetting armorHud = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting bossBars = new ModuleSetting(false, -1, 10, 1.0F, true);
    public ModuleSetting potions = new ModuleSetting(false, -1, 58, 1.0F, true);
    public ModuleSetting cooldowns = new ModuleSetting(false, -1, 118, 1.0F, false);
    public ModuleSetting scoreboard = new ModuleSetting(false, -1, 170, 1.0F, true);
    public ModuleSetting tabList = new ModuleSetting(false, -1, 28, 1.0F, true);
    public ModuleSetting friendsList = new ModuleSetting(false, -1, 8, 1.0F, false);
    /**
     * Named viewModelModule so it does not clash with the viewModel options field.
     * module(VIEW_MODEL) maps to this field.
     */
    public ModuleSetting viewModelModule = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting customCrosshair = new ModuleSetting(true, 0, 0, 1.0F, true);

    /**
     * bubbleTrail, lowHealthPulse, customSky and skyParticles start enabled. The HUD readouts that
     * follow start disabled.
     */
    public ModuleSetting bubbleTrail = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting lowHealthPulse = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting performanceGraph = new ModuleSetting(false, 8, -1, 1.0F, false);
    public ModuleSetting customSky = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting fog = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting skyParticles = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting hitMarker = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting keystrokes = new ModuleSetting(false, 8, 250, 1.0F, false);
    public ModuleSetting coordinates = new ModuleSetting(false, 8, -1, 1.0F, false);
    public ModuleSetting comboCounter = new ModuleSetting(false, -1, 142, 1.0F, false);
    public ModuleSetting clock = new ModuleSetting(false, -1, 8, 1.0F, false);

    // World utilities and camera helpers.
    public ModuleSetting entityTracers = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting blockOutline = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting nameTags = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting killGhost = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting playerWings = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting chineseHat = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting customHitboxes = new ModuleSetting(false, 0, 0, 1.0F, false);
    public ModuleSetting entityAura = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting itemHighlight = new ModuleSetting(true, 0, 0, 1.0F, false);
    /**
     * Starts enabled with both coordinates at -1. Its tuning lives in reachIndicatorOptions.
     */
    public ModuleSetting reachIndicator = new ModuleSetting(true, -1, -1, 1.0F, false);
    public ModuleSetting cpsCounter = new ModuleSetting(false, 8, 80, 1.0F, false);
    public ModuleSetting quickPanel = new ModuleSetting(false, -1, -1, 1.0F, false);
    public ModuleSetting screenStretch = new ModuleSetting(true, 0, 0, 1.0F, false);
    public ModuleSetting shaderOverlay = new ModuleSetting(true, 0, 0, 1.0F, false);

    /**
     * Builds a fresh instance on each call, so callers never share or mutate a common default
     * object.
     */
    public static BubblesConfig defaults() {
        return new BubblesConfig();
    }

    /**
     * Returns the live ModuleSetting stored in this config, so changing its fields changes the
     * configuration itself. Passing null throws NullPointerException, because a switch on a null
     * enum does.
     */
    public ModuleSetting module(VisualFeature feature) {
        // A switch expression over an enum with no default branch must name every constant. If a
        // VisualFeature constant is left out, this method stops compiling.
        return switch (feature) {
            case FREE_LOOK -> freeLook;
            case ITEM_SWAP -> itemSwap;
            case ELYTRA_SWAP -> elytraSwap;
            case CRIT_READY -> critReady;
            case SHIELD_STATUS -> shieldStatus;
            case TOTEM_GUARD -> totemGuard;
            case DEBUFF_ALERT -> debuffAlert;
            case HIT_EXCHANGE -> hitExchange;
            case CUSTOM_HIT_SOUND -> customHitSound;
            case BLOCK_INFO -> blockInfo;
            case FOOD_PREVIEW -> foodPreview;
            case MOUNT_HUD -> mountHud;
            case EFFECT_WARNINGS -> effectWarnings;
            case EXPERIENCE_HUD -> experienceHud;
            case HEALTH_HISTORY -> healthHistory;
            case DAMAGE_COMPASS -> damageCompass;
            case WORLD_COMPUTER -> worldComputer;
            case VOICE_ASSISTANT -> voiceAssistant;
            case PLAYER_SKIN -> playerSkin;
            case SKIN_TOTEM -> skinTotem;
            case SWORD_STYLE -> swordStyle;
            case GRAFFITI -> graffiti;
            case CHUNK_GRID -> chunkGrid;
            case COMPASS_RIBBON -> compassRibbon;
            case MOVEMENT_METER -> movementMeter;
            case SESSION_STATS -> sessionStats;
            case INVENTORY_CAPACITY -> inventoryCapacity;
            case LIGHT_METER -> lightMeter;
            case ENVIRONMENT_INFO -> environmentInfo;
            case AIR_WARNING -> airWarning;
            case CHARGE_INDICATOR -> chargeIndicator;
            case BREAKING_PROGRESS -> breakingProgress;
            case CONTAINER_PREVIEW -> containerPreview;
            case TOOL_HINT -> toolHint;
            case EQUIPMENT_WARNING -> equipmentWarning;
            case RETURN_COMPASS -> returnCompass;
            case PROJECTILE_ALERT -> projectileAlert;
            case PICKUP_FEED -> pickupFeed;
            case LANDING_PULSE -> landingPulse;
            case TARGET_MARKER -> targetMarker;
            case PLAYER_GLOW -> playerGlow;
            case FAKE_PLAYER -> fakePlayer;
            case HEALTH_LABELS -> healthLabels;
            case PLAYER_CARD -> playerCard;
            case WOUNDS -> wounds;
            case WARDROBE -> wardrobe;
            case CLIENT_BADGE -> clientBadge;
            case COMBAT_COACH -> combatCoach;
            case WATERMARK -> watermark;
            case MODULE_LIST -> moduleList;
            case TARGET_HUD -> targetHud;
            case DAMAGE_NUMBERS -> damageNumbers;
            case HIT_PARTICLES -> hitParticles;
            case CRITICAL_HIT_EFFECT -> criticalHitEffect;
            case TRAJECTORY_PREDICTION -> trajectoryPrediction;
            case TOTEM_POP -> totemPop;
            case NO_FIRE -> noFire;
            case AUTO_SPRINT -> autoSprint;
            case FULLBRIGHT -> fullbright;
            case ZOOM -> zoom;
            case NO_HURT_CAM -> noHurtCam;
            case NO_PUMPKIN_OVERLAY -> noPumpkinOverlay;
            case NO_PORTAL_OVERLAY -> noPortalOverlay;
            case NO_NAUSEA_OVERLAY -> noNauseaOverlay;
            case NO_RAIN_OVERLAY -> noRainOverlay;
            case CUSTOM_HOTBAR -> customHotbar;
            case INVENTORY_HUD -> inventoryHud;
            case ARMOR_HUD -> armorHud;
            case BOSS_BARS -> bossBars;
            case POTIONS -> potions;
            case COOLDOWNS -> cooldowns;
            case SCOREBOARD -> scoreboard;
            case TAB_LIST -> tabList;
            case FRIENDS_LIST -> friendsList;
            case VIEW_MODEL -> viewModelModule;
            case HAND_SHADER -> handShaderModule;
            case CUSTOM_CROSSHAIR -> customCrosshair;
            case BUBBLE_TRAIL -> bubbleTrail;
            case LOW_HEALTH_PULSE -> lowHealthPulse;
            case PERFORMANCE_GRAPH -> performanceGraph;
            case CUSTOM_SKY -> customSky;
            case FOG -> fog;
            case SKY_PARTICLES -> skyParticles;
            case HIT_MARKER -> hitMarker;
            case KEYSTROKES -> keystrokes;
            case COORDINATES -> coordinates;
            case COMBO_COUNTER -> comboCounter;
            case CLOCK -> clock;
            case ENTITY_TRACERS -> entityTracers;
            case BLOCK_OUTLINE -> blockOutline;
            case NAME_TAGS -> nameTags;
            case KILL_GHOST -> killGhost;
            case PLAYER_WINGS -> playerWings;
            case CHINESE_HAT -> chineseHat;
            case CUSTOM_HITBOXES -> customHitboxes;
            case ENTITY_AURA -> entityAura;
            case ITEM_HIGHLIGHT -> itemHighlight;
            case REACH_INDICATOR -> reachIndicator;
            case CPS_COUNTER -> cpsCounter;
            case QUICK_PANEL -> quickPanel;
            case SCREEN_STRETCH -> screenStretch;
            case SHADER_OVERLAY -> shaderOverlay;
        };
    }

    /**
     * Two gates must both pass. With masterEnabled false, every feature reports false even where
     * its own flag is true. Example: masterEnabled true and zoom.enabled true gives true, while
     * masterEnabled false gives false for zoom and every other feature.
     */
    public boolean enabled(VisualFeature feature) {
        return masterEnabled && module(feature).enabled;
    }

    /**
     * Case and surrounding whitespace are ignored on both sides. For example, " Alex " matches a
     * stored "alex", while "Al ex" does not, because inner spaces are kept.
     */
    public boolean isFriend(String name) {
        // Null or whitespace-only names return false at once, so a blank name can never match a
        // blank list entry.
        if (name == null || name.isBlank()) return false;
        String target = name.trim().toLowerCase(Locale.ROOT);
        // A linear scan over friends.names that stops at the first match. Duplicate entries only
        // cost extra comparisons.
        for (String friend : friends.names) {
            // Null entries in the list are skipped instead of throwing, so a list with holes still
            // works.
            if (friend != null && friend.trim().toLowerCase(Locale.ROOT).equals(target)) return true;
        }
        return false;
    }

    /**
     * Per-module state shared by every module field. It has enabled, x, y, scale and hideVanilla,
     * all public and mutable.
     */
    public static class ModuleSetting {
        public boolean enabled;
        public int x;
        public int y;
        public float scale;
        public boolean hideVanilla;

        /**
         * A ModuleSetting built with no arguments starts enabled at (0, 0) with scale 1.0F. This
         * differs from most fields in BubblesConfig, which pass false explicitly.
         */
        public ModuleSetting() {
            this(true, 0, 0, 1.0F, false);
        }

        /**
         * Copies the five values verbatim. Negative coordinates and zero or negative scales are
         * accepted unchanged.
         */
        public ModuleSetting(boolean enabled, int x, int y, float scale, boolean hideVanilla) {
            this.enabled = enabled;
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.hideVanilla = hideVanilla;
        }
    }

    /**
     * Colours are packed ints with alpha in the top byte, the same byte HandShader.auraActive
     * reads. 0xFF there is fully opaque, while values such as panel's 0xDD or shadow's 0xAA are
     * partly transparent.
     */
    public static class Theme {
        public int primary = 0xFFA9A3F5;
        public int secondary = 0xFF9ACEC8;
        public int accent = 0xFFFFD166;
        public int text = 0xFFFFFFFF;
        public int mutedText = 0xFF949AAB;
        public int panel = 0xDD11131B;
        public int panelStrong = 0xF00D1018;
        public int glass = 0xFF202430;
        public int glassBright = 0x553CD6FF;
        public int good = 0xFF62E884;
        public int warning = 0xFFFFC857;
        public int danger = 0xFFFF5D73;
        public int friend = 0xFF8BEA6A;
        public int shadow = 0xAA000000;
    }

    /**
     * Holds its own freeLook boolean, stored apart from the top-level freeLook ModuleSetting.
     * module(FREE_LOOK) returns only the ModuleSetting, so the two are not kept in sync here.
     */
    public static class General {
        public enum Language { ENGLISH, RUSSIAN }
        public enum Quality { LOW_END, PERFORMANCE, BALANCED, CINEMATIC }

        /**
         * This Language enum lists ENGLISH first. Voice.Language lists RUSSIAN first, so the two
         * enums' ordinals do not line up and cannot be converted by ordinal.
         */
        public Language language = Language.RUSSIAN;
        public boolean showWhileChatOpen = false;
        public boolean dragHudInChat = true;
        public boolean renderInDebugHud = true;
        public boolean compactNumbers = true;
        public boolean smoothUi = true;
        public boolean menuShatter = true;
        public int menuCloseMs = 320;
        public boolean smoothText = true;
        public int animationSpeed = 12;
        public int maxTrackedDistance = 80;
        public Quality quality = Quality.BALANCED;
        public boolean adaptiveDetail = true;
        public int targetFps = 200;
        /** Free-look camera toggle. */
        public boolean freeLook = false;
    }

    /**
     * Hit-particle media is chosen with two booleans, useCustomParticleImage and
     * useCustomParticleVideo, with the built-in layer as customHitParticles. Nothing in this class
     * stops both media flags from being true at once.
     */
    public static class Effects {
        public enum ParticleStyle { BUBBLES, SPARKS, MIXED, STARS, SNOW, HEARTS, CRIT, FLAME, PETALS, LEAVES, DIAMONDS, RUNES, COMETS }
        public enum SkyParticleStyle {
            STARS, SNOW, FIREFLIES, ASH, PETALS, LEAVES, BUBBLES, HEARTS, RUNES, COMETS,
            FEATHERS, BUTTERFLIES, BLOSSOMS, CRYSTALS, DUST, GLIMMERS
        }
        /**
         * Both particle-style enums include STARS, but they are distinct types, so a value of one
         * cannot be assigned to the other.
         */
        public ParticleStyle hitParticleStyle = ParticleStyle.STARS;

        public int hitParticleCount = 18;
        public int critParticleCount = 26;
        /**
         * Durations in ticks follow Utility's note that 20 ticks make a second. Here 42 ticks is
         * 2.1 seconds and totemPopLifetimeTicks 70 is 3.5 seconds.
         */
        public int damageNumberLifetimeTicks = 42;
        public int totemPopLifetimeTicks = 70;
        public int trajectorySteps = 80;
        public int trajectoryColor = 0xDD42D6FF;
        public int trajectoryHitColor = 0xFFFFD166;
        public boolean playCritSound = true;
        public boolean playTotemSound = true;
        public boolean showHealingNumbers = true;
        public boolean showEntityCollision = true;
        /** Keeps the original in-game hit particles. */
        public boolean vanillaHitParticles = false;
        /** Replaces the vanilla hit particles with the custom layer. */
        public boolean replaceVanillaHitParticles = true;

        /** The built-in, resource-free hit and critical particle layer. */
        public boolean customHitParticles = true;
        /** When enabled, custom hit particles are drawn from the Custom Particle asset. */
        public boolean useCustomParticleImage = false;
        /** Draw a user-selected video as the impact/critical particle. */
        public boolean useCustomParticleVideo = false;
        /** File used for the video particle. */
        public String particleVideoFile = "";
        /**
         * particleVideoFile starts empty. This speed value is stored independently of whether any
         * video is chosen.
         */
        public int particleVideoSpeed = 100;
        /** Tint the selected image instead of preserving its own colours. */
        public boolean particleImageTint = false;
        public int customParticleColor = 0xEE42D6FF;
        public int customParticleLifetimeTicks = 26;
        public int customParticleSize = 18;

        public int hitMarkerLifetimeTicks = 10;
        public int bubbleTrailEveryTicks = 4;
        /**
         * Held as a plain int with no unit given here. Compare Pvp.totemHealth, whose comment
         * states half-hearts.
         */
        public int lowHealthThreshold = 8;
        public SkyParticleStyle skyParticleStyle = SkyParticleStyle.STARS;
        public int skyParticleDensity = 48;
        public int skyParticleSize = 100;
        public int skyParticleSpeed = 18;
        public int skyParticleColor = 0xDD42D6FF;

        public enum ParticleMedia { BUILT_IN, IMAGE, VIDEO }
    }

    /**
     * Style includes IMAGE and DRAWN. Their data is held in useCustomImage with its size and
     * opacity, and in the drawnPixels bitmap.
     */
    public static class Crosshair {
        public enum Style {
            PULSE, BUBBLE, PLUS, CORNERS, DOT, DIAMOND, CIRCLE, IMAGE, CHEVRON, T_SHAPE,
            TRIANGLE, BRACKETS, RETICLE, DRAWN
        }

        public Style style = Style.PULSE;
        public int size = 7;
        public int gap = 3;
        public int thickness = 1;
        public int color = 0xFFFFFFFF;
        public int readyColor = 0xFF62E884;
        public int cooldownColor = 0xFFFFD166;
        public boolean showAttackCooldown = true;
        public boolean dot = false;
        public boolean outline = true;
        public boolean pulseOnReady = false;
        public boolean useCustomImage = false;
        public int customImageSize = 28;
        public int customImageOpacity = 255;

        // Compact 32x32 ARGB bitmap for the drawn crosshair.
        public int[] drawnPixels = new int[32 * 32];
        /**
         * drawnPixels has 1024 entries fixed by its initializer. Changing drawnSize does not
         * resize the array, so the two can disagree if only one is edited.
         */
        public int drawnSize = 32;
        public int drawnOpacity = 255;
    }

    /**
     * Keeps a transform per hand in mainHand and offHand, plus a shared set of translate, rotate
     * and scale fields, along with applyToBothHands and editHand. All start at zero offset and
     * rotation with scale 1.0F, which leaves the hand unchanged.
     */
    public static class ViewModel {
        public enum HandEdit { MAIN_HAND, OFF_HAND, BOTH }

        public enum SwingStyle {
            /** Leaves Minecraft's original arm motion active. */
            VANILLA,
            SMOOTH,
            SWIPE,
            CLASSIC,
            SPIN,
            FLOAT
        }

        /**
         * Each hand gets its own instance, so editing mainHand never changes offHand.
         */
        public static class HandTransform {
            public float translateX = 0.0F;
            public float translateY = 0.0F;
            public float translateZ = 0.0F;
            public float rotationX = 0.0F;
            public float rotationY = 0.0F;
            public float rotationZ = 0.0F;
            public float scale = 1.0F;
        }

        /**
         * An enabled flag inside the options object, separate from the viewModelModule
         * ModuleSetting that module(VIEW_MODEL) returns.
         */
        public boolean enabled = true;
        public HandEdit editHand = HandEdit.MAIN_HAND;
        public SwingStyle swingStyle = SwingStyle.VANILLA;
        public int swingIntensity = 100;
        public HandTransform mainHand = new HandTransform();
        public HandTransform offHand = new HandTransform();

        // Shared transform applied to the hands.
        public float translateX = 0.0F;
        public float translateY = 0.0F;
        public float translateZ = 0.0F;
        public float rotationX = 0.0F;
        public float rotationY = 0.0F;
        public float rotationZ = 0.0F;
        public float scale = 1.0F;
        /**
         * Defaults to true; the per-hand transforms above are still stored whatever this flag
         * says.
         */
        public boolean applyToBothHands = true;
    }

    /**
     * Shader values are plain ints with no stated unit or range. The aura fields are gated
     * together by auraActive.
     */
    public static class HandShader {
        public enum Style { TINT, GRADIENT, AURORA, GLASS, OUTLINE }
        public enum AuraStyle { PEARL, FLOW, RAINBOW, PULSE, NEON }
        public enum AuraDirection { UP, DOWN, DIAGONAL, SIDEWAYS }

        public Style style = Style.GRADIENT;
        public int colorA = 0xFFB0A1FF;
        public int colorB = 0xFF76E9DF;
        public int strength = 65;
        public int texture = 55;
        public int opacity = 100;
        public int speed = 35;
        public int outline = 2;
        public int glow = 30;

        /** A glow around the hand in addition to the shader. */
        public boolean aura = false;
        public AuraStyle auraStyle = AuraStyle.PEARL;
        public int auraColorA = 0xFFFFEFDB;
        public int auraColorB = 0xFFD8C7FF;
        public int auraWidth = 24;
        public int auraIntensity = 75;
        public int auraSpeed = 35;
        public int auraPulse = 15;
        public AuraDirection auraDirection = AuraDirection.UP;
        public int auraRim = 2;
        public int auraScale = 100;
        public int auraSwing = 25;

        /** The aura is drawn only when enabled, with intensity and at least one visible colour. */
        public boolean auraActive() {
            // The unsigned shift extracts the alpha byte even from negative ints: 0xFFFFEFDB >>>
            // 24 is 255, where a signed shift would give -1. With defaults, aura is false, so the
            // result is false. Setting aura true with intensity 75 gives true. If both colours had
            // a zero top byte, the result would be false.
            return aura && auraIntensity > 0 && ((auraColorA >>> 24) != 0 || (auraColorB >>> 24) != 0);
        }
    }

    /**
     * Outline, wound and player-card values, followed by the options for the fake-player module.
     */
    public static class Combat {
        public int outlineColor = 0xFF67D9FF;
        public int outlineDistance = 48;
        public boolean outlineSelf = false;
        public int woundLifetimeTicks = 120;
        public int woundIntensity = 180;
        public int woundColor = 0xFF8C1228;
        public int cardHoldTicks = 35;

        // Fake-player test model.
        public int fakeHealth = 20;
        /**
         * fakeHealth 20 and these flags are plain values read only by whoever builds the fake
         * player.
         */
        public boolean fakeCopyEquipment = true;
        public boolean fakeAnimate = true;
    }

    public static class Emotes {
        public int speed = 100;
        public int durationTicks = 120;
        public boolean mirrorFake = true;
        public boolean cancelOnMove = true;
    }

    /**
     * The three flags are independent, so accepting cosmetics and showing others can be toggled
     * separately.
     */
    public static class Sharing {
        /** Accept cosmetic and effect announcements from other users. */
        public boolean cosmetics = true;
        /** Accept player-emote announcements. */
        public boolean emotes = true;
        /** Render other users' selected cosmetics and effects. */
        public boolean showOthers = true;
        public int distance = 48; // blocks
    }

    /**
     * Uses its own Language enum rather than General.Language, so speech language and interface
     * language are set separately.
     */
    public static class Voice {
        public enum Language { RUSSIAN, ENGLISH }
        /**
         * An empty microphone string means the default device, as its own comment states. Any
         * other text is kept as entered.
         */
        public Language language = Language.RUSSIAN;
        /** Empty = default microphone. */
        public String microphone = "";
        public boolean feedback = true;
    }

    /**
     * Size, distance, angle and offset values for the world-computer module, all plain ints with
     * no stated units.
     */
    public static class Computer {
        public int resolution = 960;
        public int fps = 30;
        public int size = 40;
        public int distance = 32;
        public int tilt = 0;
        public int yaw = 0;
        public int roll = 0;
        public int horizontal = 0;
        public int vertical = 0;
        public int zoom = 100;
        public boolean muted = true;
    }

    /**
     * Flags and limits for the exploration modules that start with blockInfo. Timing fields carry
     * their unit in the name, such as effectSeconds, historySeconds and damageTicks.
     */
    public static class Explorer {
        public boolean blockId = false;
        public boolean blockProperties = false;
        public boolean foodSaturation = true;
        public boolean mountSpeed = true;
        public boolean effectHarmful = false;
        public boolean experiencePoints = true;
        public boolean healthAbsorption = true;
        public boolean chunkPosts = true;
        public int effectSeconds = 15;
        public int effectRows = 3;
        public int historySeconds = 15;
        public int damageTicks = 32;
        public int damageRadius = 70;
        public int damageColor = 0xFFFF8B80;
        /**
         * Measured in chunks, as its trailing note says, while chunkWidth and chunkColor style the
         * drawn lines.
         */
        public int chunkRadius = 1; // chunks around the player
        public int chunkWidth = 2;
        public int chunkColor = 0x998EDFFB;
    }

    /**
     * File names are bare names with no directory part. This class does not check that the files
     * exist.
     */
    public static class Assets {
        public String customSkyFile = "custom_sky.png";
        /** PNG used by the custom crosshair. */
        public String customCrosshairFile = "custom_crosshair.png";
        /** PNG used by the custom particle. */
        public String customParticleFile = "custom_particle.png";
        public int skyOpacity = 120;
        /** Share of the loaded picture visible in the sky. */
        public int skyHeightPercent = 58;
        /** Show only the upper half of the picture. */
        public boolean skyOnlyTopHalf = true;
        /** Preserve the source aspect instead of stretching the picture. */
        public boolean skyKeepAspect = false;
    }

    /** Friend list shared by the player-facing visual modules. */
    public static class Friends {
        /**
         * highlightFriends and suppressFriendHitParticles are stored here, while matching itself
         * is done by BubblesConfig.isFriend.
         */
        public boolean highlightFriends = true;
        /** Prevent hit particles on friends. */
        public boolean suppressFriendHitParticles = false;
        /**
         * May hold null, blank or duplicate entries. isFriend tolerates all of them, and names
         * differing only in case or surrounding spaces count as the same friend.
         */
        public List<String> names = new ArrayList<>();
    }

    /** Settings preset metadata. */
    public static class Profiles {
        /** Name of the active preset. */
        public String activeProfile = "default";
        /**
         * Stored next to activeProfile, which defaults to the name "default".
         */
        public boolean autoExportActiveProfile = false;
    }

    /**
     * Starts with analyticsEnabled false and an empty endpoint string.
     */
    public static class Community {
        public boolean analyticsEnabled = false;
        public boolean includePerformance = true;
        public String endpoint = "";
    }

    /**
     * Enums and colours for the wings, headwear, footwear, trail, outfit and ghost cosmetics.
     * Colours use the same alpha-in-top-byte packing as Theme.
     */
    public static class Cosmetics {
        public enum WingStyle { FEATHER, BUTTERFLY, DRAGON, CRYSTAL, FAIRY, MECHANICAL }
        public enum HeadwearStyle {
            CONICAL, HALO, CROWN, CAT_EARS, HEADPHONES, ANTLERS,
            FOX_EARS, BUCKET_HAT, BEANIE, FEDORA, TOP_HAT, WITCH_HAT,
            AVIATOR, VISOR, PIRATE, FLOWER_CROWN
        }

        /**
         * NONE comes first in Footwear but last in Outfit, so ordinal 0 means "no item" only for
         * footwear.
         */
        public enum Footwear { NONE, LEATHER_BOOTS, HIKING_BOOTS, HIGH_TOPS }
        public enum TrailStyle { BUBBLES, DISCO, RIBBON, STARS, PETALS, RUNES }
        public enum Outfit { CAPE, SCARF, HOODIE, TECHWEAR, SAMURAI, BACKPACK, EXPLORER, ROYAL, BOMBER, NONE }

        public WingStyle wingStyle = WingStyle.FEATHER;
        public HeadwearStyle headwearStyle = HeadwearStyle.CONICAL;
        public Footwear footwear = Footwear.NONE;
        public int footwearColor = 0xFF46362B;
        public int footwearAccent = 0xFFC9B694;
        public TrailStyle trailStyle = TrailStyle.BUBBLES;
        public Outfit outfit = Outfit.CAPE;
        public boolean jumpEffects = true;
        public int outfitColor = 0xFF202738;
        public int outfitAccent = 0xFF8FDFFF;
        public int capeLength = 100;
        public int ghostRise = 45;
        public int trailColor = 0xDD42D6FF;
        public int trailSecondaryColor = 0xCC8BEA6A;
        public int trailDensity = 3;
        public int trailRadius = 26;

        public int trailThickness = 5;
        public int trailLifetimeTicks = 64;
        public int trailGlow = 160;
        public int wingsColor = 0xCC42D6FF;
        public int wingsAccentColor = 0xEEFFFFFF;
        public int wingsScale = 115;
        public int wingsFlapSpeed = 14;
        public boolean showSelfInFirstPerson = false;
        public int hatColor = 0xDD42D6FF;
        public int hatAccentColor = 0xBBFFFFFF;
        public int hatRadius = 78;
        public int hatGlow = 170;
        public int ghostColor = 0xCCB9F7FF;
        public int ghostLifetimeTicks = 50;
        public boolean rainbowTrail = true;
        public boolean rainbowCosmetics = false;
        public int palette = 0;
        public int rainbowSpeed = 18;
    }

    /**
     * Mode defaults to FIXED and scene to CLASSIC. The many colour and strength fields are
     * independent, and nothing here keeps them consistent with each other.
     */
    public static class Sky {
        public enum Mode { REAL_TIME, FIXED, ANIMATED }
        public enum Scene {
            CLASSIC, STORM, SATURN, CAUSTICS, NEBULA,
            ECLIPSE, MILKY_WAY, SUNSET, OCEAN, DREAM
        }

        public Mode mode = Mode.FIXED;
        public int fixedTime = 18000;
        public int overlayOpacity = 34;
        public int topColor = 0xFF06101E;
        public int horizonColor = 0xFF225B78;
        public int nightColor = 0xFF030712;
        public int sunColor = 0xFFFFE08A;
        public int moonColor = 0xFFE8F1FF;
        public int starColor = 0xCCFFFFFF;
        public int starBoost = 86;
        public int auroraColorA = 0xAA36F7B6;
        public int auroraColorB = 0xAA7C5CFF;
        public boolean showSun = true;
        public boolean showMoon = true;
        public boolean aurora = true;
        public boolean auroraDuringDay = true;
        public int auroraHeight = 35;
        public int auroraSpread = 100;
        public int auroraDirection = 0;
        public boolean followWeather = false;
        /** Render the sky in other dimensions as well. */
        public boolean allDimensions = false;
        public boolean rainbow = true;
        public boolean stars = true;
        public int sunSize = 24;
        public int auroraOpacity = 190;
        public int auroraSpeed = 18;

        // Rainbow overlay defaults.
        public int rainbowOpacity = 210;
        public int rainbowSize = 104;
        /**
         * Seven separate colour fields for the rainbow bands, kept as individual ints rather than
         * an array.
         */
        public int rainbowColor1 = 0xFFFF635E;
        public int rainbowColor2 = 0xFFFFAE63;
        public int rainbowColor3 = 0xFFFFE59A;
        public int rainbowColor4 = 0xFF8FE1A2;
        public int rainbowColor5 = 0xFF7ED5EE;
        public int rainbowColor6 = 0xFF859CE9;
        public int rainbowColor7 = 0xFFC39DEB;
        public int rainbowAngle = 65;
        public int rainbowWidth = 10;
        public boolean rainbowAtNight = true;
        public boolean softClouds = true;

        public boolean useCustomTexture = false;
        public Scene scene = Scene.CLASSIC;
        /** Motion speed of the procedural sky scene. */
        public int sceneSpeed = 35;
        /** Strength of the procedural sky layers. */
        public int sceneStrength = 85;
        /** Accent tint applied on top of the selected procedural sky scene. */
        public int sceneColor = 0xFF78C7EF;
        /** Rotate the panorama slowly around the horizon. */
        public boolean animatePanorama = true;
        /** Draw a secondary rainbow arc. */
        public boolean rainbowDouble = true;
        /** Colour feathering inside the rainbow band. */
        public int rainbowSoftness = 70;
        /** Scale of the sun and moon. */
        public int planetSize = 90;
        /** Tilt of the sun and moon path. */
        public int planetAngle = 65;

        public int fogColor = 0xBBA6BDCC;
        public int fogStrength = 35;
        public int fogHeight = 42;
        public boolean autoFogHeight = true;
    }

    /**
     * pattern VIDEO pairs with videoFile, which starts empty. patternOpacity 0 hides only the
     * pattern, as its comment says.
     */
    public static class BlockOutline {
        public enum Pattern {
            CLASSIC, SAKURA, LIQUID, CAUSTICS, AURORA,
            GALAXY, LAVA, RIPPLES, HEX_GRID, CIRCUIT, PRISM, STARDUST, VIDEO
        }
        public enum Shape { FULL_BLOCK, BLOCK_SHAPE }

        public Shape shape = Shape.FULL_BLOCK;
        public Pattern pattern = Pattern.SAKURA;
        public int color = 0xFFA9A3F5;
        public int secondaryColor = 0xFFFFA6CF;
        public boolean border = false;
        /** 0 hides the pattern while keeping the outline/fill. */
        public int patternOpacity = 65;
        public int speed = 100;
        public int patternScale = 100;
        /**
         * An empty name is the default, so choosing VIDEO without setting a file leaves no file
         * named.
         */
        public String videoFile = "";
        public int lineWidth = 2;
        public boolean fill = true;
        public int fillOpacity = 34;
    }

    /**
     * Separate colours for players, mobs, friends and self. showSelf starts false, so the
     * selfColor default only applies once it is turned on.
     */
    public static class Hitboxes {
        public boolean showPlayers = true;
        public boolean showMobs = true;
        public boolean showSelf = false;
        public boolean showNames = true;
        public boolean showHealth = true;
        public boolean corners = false;
        public int playerColor = 0xDD42D6FF;
        public int mobColor = 0xAAFFD166;
        public int friendColor = 0xDD8BEA6A;
        public int selfColor = 0x6642D6FF;
        public int lineWidth = 2;
        /** Fit the box to the visible model. */
        public boolean fitVisibleModel = true;
    }

    /**
     * Colours, limits and display flags for the entity-aura module, which module(ENTITY_AURA)
     * toggles.
     */
    public static class EntityAura {
        public enum AuraParticleStyle {
            SPARKS, STARS, FIREFLIES, SNOW, HEARTS, ORBS
        }

        public int playerColor = 0xDD42D6FF;
        public int mobColor = 0xDDDDBA40;
        public int friendColor = 0xDD8BEA6A;
        public int labelColor = 0xFFFFFFFF;
        public int auraOpacity = 150;
        public int orbitParticles = 10;
        public int particleGlow = 190;
        public int maxDistance = 48;
        /**
         * A count limit kept separate from maxDistance (48). Both are plain ints with no enforced
         * minimum.
         */
        public int maxEntities = 18;
        public boolean showPlayers = true;
        public boolean showMobs = true;
        public boolean showNames = true;
        public boolean showHealth = true;
        public boolean rainbow = false;
        public AuraParticleStyle particleStyle = AuraParticleStyle.SPARKS;
    }

    /**
     * Two colours, color and rareColor, plus distance and count limits (32 and 24).
     */
    public static class ItemHighlight {
        public int color = 0xDDFDD835;
        public int rareColor = 0xDD42D6FF;
        public int maxDistance = 32;
        public int maxItems = 24;
        public boolean showNames = true;
        public boolean showCounts = true;
        public boolean glow = true;
    }

    /**
     * Separate colours for entity hits, block hits and misses, with maxDistance 8.
     */
    public static class ReachIndicator {
        public boolean showBlocks = true;
        public boolean showEntities = true;
        public int maxDistance = 8;
        public int entityColor = 0xFFFFD166;
        public int blockColor = 0xFF42D6FF;
        public int missColor = 0xFFC9D7E8;
    }

    /**
     * Display toggles plus panelOpacity 150 and itemGap 3, used alongside the quickPanel
     * ModuleSetting.
     */
    public static class QuickPanel {
        public boolean showHotbar = true;
        public boolean showArmor = true;
        public boolean showCounts = true;
        public int panelOpacity = 150;
        public int itemGap = 3;
    }

    /**
     * stretchAmount and its flags belong with the screenStretch module flag.
     */
    public static class ScreenFx {
        public int stretchAmount = 20;
        public boolean aspectStretch = true;
        public boolean speedLines = false;
        public boolean sprintOnly = false;
        public boolean smooth = true;
    }

    /**
     * tintColor 0x3342D6FF has a low alpha byte (0x33), so it is a faint tint, while the other
     * fields are plain ints.
     */
    public static class Shader {
        public int strength = 58;
        public int bloom = 30;
        public int vignette = 128;
        public int tintColor = 0x3342D6FF;
        public boolean filmGrain = false;
        public boolean horizonGlow = false;
    }

    /**
     * zoomPercent keeps that share of the current FOV. For example, a 70 FOV with 38 gives 70 ×
     * 0.38 = 26.6. fullbrightDurationTicks 260 at 20 ticks per second lasts 13 seconds.
     */
    public static class Utility {
        public boolean autoSprintForwardOnly = true;
        public boolean autoSprintAllowInWater = true;

        /** Smooth FOV transition. */
        public boolean zoomSmooth = true;
        /** Percent of the current FOV retained while zoom is held. */
        public int zoomPercent = 38;

        /** 20 ticks = one second. */
        public int fullbrightDurationTicks = 260;
    }

    /**
     * Trigger chooses between TARGET_ATTACK and SERVER_DAMAGE. Empty file and label are the
     * defaults.
     */
    public static class HitSound {
        public enum Trigger { TARGET_ATTACK, SERVER_DAMAGE }

        public Trigger trigger = Trigger.TARGET_ATTACK;
        public String file = "";
        public String label = "";
        public int volume = 65;
        public int pitch = 100;
        /**
         * intervalMs is in milliseconds by its name, with a default of 100. volume and pitch
         * default to 65 and 100.
         */
        public int intervalMs = 100;
    }

    /**
     * Has its own enabled flag, because module() has no case for a totem sound. Hit sound is
     * toggled through the customHitSound ModuleSetting instead.
     */
    public static class TotemSound {
        public boolean enabled = false;
        public boolean onlySelf = true;
        public String file = "";
        public String label = "";
        public int volume = 65;
        public int pitch = 100;
    }

    /**
     * minGain defaults to 15, and showName decides whether the name is shown.
     */
    public static class ToolHint {
        public boolean showName = true;
        public int minGain = 15;
    }

    /** Durability warning limits; [ModuleSetting.enabled] still controls whether it is displayed at all. */
    public static class EquipmentWarning {
        public boolean armor = true;
        public boolean hands = true;
        /**
         * armor and hands choose which slots are checked against this single shared threshold.
         */
        public int threshold = 15;
    }

    /**
     * target picks between MARK and LAST_DEATH, and worldMarker and color style the in-world
     * marker.
     */
    public static class Navigation {
        public enum Target { MARK, LAST_DEATH }

        public Target target = Target.MARK;
        /** A marker rendered in the world at the target. */
        public boolean worldMarker = true;
        public int color = 0xFF8FFFE3;
    }

    /**
     * range, radius and sensitivity are unitless ints here. distance is a display flag, not a
     * length.
     */
    public static class ProjectileAlert {
        public int range = 28;
        public int radius = 76;
        public int sensitivity = 25;
        public int color = 0xFFFF806F;
        public boolean distance = true;
    }

    /**
     * Limits for the pickup feed list, with merge deciding whether entries are combined.
     */
    public static class PickupFeed {
        /**
         * At 20 ticks per second, 80 ticks keeps an entry for 4 seconds.
         */
        public int durationTicks = 80;
        public int maxRows = 4;
        public boolean merge = true;
    }

    /**
     * Animation style and tuning for the landing pulse.
     */
    public static class LandingPulse {
        public enum Style {
            RIPPLE, HEXAGON, LOTUS, DOUBLE_WAVE, TRIPLE_WAVE, SQUARE, DIAMOND,
            TRIANGLE, STAR, GEAR, SPIRAL, VORTEX, ORBITAL, RUNES, SHOCKWAVE,
            DISCO, HEART, SUNBURST
        }
        public Style style = Style.RIPPLE;
        public int color = 0xFF8DDFFF;
        /**
         * 26 ticks lasts 1.3 seconds at 20 ticks per second.
         */
        public int durationTicks = 26;
        public int radius = 200;
        public int opacity = 190;
        public int minHeight = 1;
        public int animationSpeed = 70;
    }

    /**
     * Defaults to the CORNERS style with speed, size, opacity and colour as plain ints.
     */
    public static class TargetMarker {
        public enum Style {
            RING, SQUARE, DIAMOND, CORNERS, ORBIT, SCAN, HELIX, BRACKETS, TRIANGLE
        }
        public Style style = Style.CORNERS;
        public int speed = 70;
        public int size = 80;
        public int opacity = 230;
        public int color = 0xFFF4FAFF;
    }

    /**
     * visibleRows 12 and scrollSpeed 18 apply together with the moduleList ModuleSetting, which
     * holds the list's position.
     */
    public static class ModuleListOptions {
        public boolean animated = true;
        public boolean autoScroll = true;
        public int visibleRows = 12;
        public int scrollSpeed = 18;
    }

    /**
     * Options for the utility HUD modules that start with compassRibbon. speedUnit picks
     * BLOCKS_PER_SECOND or KMH.
     */
    public static class UtilityHud {
        public enum SpeedUnit { BLOCKS_PER_SECOND, KMH }

        public SpeedUnit speedUnit = SpeedUnit.BLOCKS_PER_SECOND;
        public int compassWidth = 220;
        public int speedSmoothing = 65;
        /**
         * inventoryThreshold and airThreshold pair with the inventoryOnlyLow and airOnlyLow flags
         * below, which default to true.
         */
        public int inventoryThreshold = 4;
        public int airThreshold = 35;
        public boolean compassDegrees = true;
        public boolean speedVertical = true;
        public boolean sessionDistance = true;
        public boolean sessionJumps = true;
        public boolean inventoryOnlyLow = true;
        public boolean lightSky = true;
        public boolean environmentWeather = true;
        public boolean environmentClock = true;
        public boolean airOnlyLow = true;
        public boolean chargePercent = true;
        public boolean chargeReady = true;
        public boolean breakingName = true;
        public boolean containerShift = true;
        public boolean containerCounts = true;
    }

    /**
     * Tuning for the PvP modules toggled through critReady, shieldStatus, totemGuard, debuffAlert
     * and hitExchange.
     */
    public static class Pvp {
        /**
         * 8 half-hearts is 4 full hearts.
         */
        public int totemHealth = 8; // half-hearts
        public int debuffRows = 3;
        public int exchangeSeconds = 12;
        public boolean critOnlyTarget = true;
        public boolean targetShield = true;
    }

    /**
     * first and second are independent fields, so nothing here prevents both from naming the same
     * item.
     */
    public static class SwapOptions {
        public enum ItemChoice { SHIELD, TOTEM, GOLDEN_APPLE, END_CRYSTAL, PEARL, ROCKET }

        public ItemChoice first = ItemChoice.SHIELD;
        public ItemChoice second = ItemChoice.TOTEM;
    }

    /**
     * Skin, graffiti and sword values, toggled through playerSkin, graffiti and swordStyle. The
     * file names start empty.
     */
    public static class Appearance {
        public enum Sword { KATANA, RAPIER, CLAYMORE, SABER, CRYSTAL, DAGGER }

        public String skinFile = "";
        public String graffitiFile = "";
        public boolean slimSkin = false;
        public boolean shareGraffiti = false;
        public int swordColor = 0xFFA6CFDE;
        public int swordAccent = 0xFFBE9658;
        public int swordSize = 100;
        public int totemSize = 100;
        public int graffitiSize = 100;
        public Sword sword = Sword.KATANA;
    }
}
