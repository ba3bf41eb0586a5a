package com.zaltarel.client.gui;

import static com.zaltarel.client.module.VisualFeature.*;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.config.ConfigManager;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.MenuShatter;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public class BubblesHomeScreen extends class_437 {
    private static final Gson MEMORY_JSON = new Gson();
    private static MenuMemory remembered;

    private final Map<String, Float> hover = new HashMap<>();
    private final class_437 parent;
    private int lastPanelX;
    private int lastPanelY;
    private int lastPanelW;
    private int lastPanelH;

    /**
     * Field names are the JSON keys. Keys absent from the file keep these defaults.
     */
    private static class MenuMemory {
        String tab = "MAIN";
        String color = "PRIMARY";
        boolean advanced;
        Map<String, PageMemory> pages = new HashMap<>();
    }

    /**
     * list is moduleScroll and details is settingsScroll. Component names are also JSON keys.
     */
    private record PageMemory(String feature, String search, int list, int details, boolean aurora) {}

    private Tab tab = Tab.MAIN;
    private VisualFeature bindingFeature;
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private boolean auroraSettings;
    private boolean advancedMain;
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    private HitBox dragging;
    private int moduleScroll;
    private int settingsScroll;
    private String profileDraft = "default";
    private boolean textSelected;
    private boolean editingProfile;
    private String friendDraft = "";
    private boolean editingFriend;
    private String searchDraft = "";
    private boolean editingSearch;
    private String status = "";

    @Override
    public boolean method_25404(class_11908 input) {
        // While a key is being bound, every key press is consumed and binding mode always ends.
        // Escape leaves the current binding unchanged, and any other key becomes the new binding.
        if (bindingFeature != null) {
            int k = input.comp_4795();
            if (k != GLFW.GLFW_KEY_ESCAPE) {
                // Backspace or Delete clears the binding
                FeatureBindings.bind(bindingFeature,
                        k == GLFW.GLFW_KEY_BACKSPACE || k == GLFW.GLFW_KEY_DELETE
                                ? class_3675.field_16237
                                : class_3675.method_15985(input));
            }
            bindingFeature = null;
            return true;
        }
        // This Ctrl shortcut handling is shared by the three text fields. Which draft it acts on
        // follows the same priority as setDraft: search, then profile, then friend. textSelected
        // acts as a select-all flag, so copy and cut need it, and paste replaces the whole draft
        // only when it is set.
        if (editingSearch || editingProfile || editingFriend) {
            boolean control = (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0;
            String active = editingSearch ? searchDraft : editingProfile ? profileDraft : friendDraft;
            if (control && input.comp_4795() == GLFW.GLFW_KEY_A) {
                textSelected = true;
                return true;
            }
            if (control
                    && (input.comp_4795() == GLFW.GLFW_KEY_C || input.comp_4795() == GLFW.GLFW_KEY_X)) {
                if (textSelected) {
                    field_22787.field_1774.method_1455(active);
                }
                if (textSelected && input.comp_4795() == GLFW.GLFW_KEY_X) {
                    setDraft("");
                    textSelected = false;
                }
                return true;
            }
            if (control && input.comp_4795() == GLFW.GLFW_KEY_V) {
                String clipboard = field_22787.field_1774.method_1460();
                // Pasted text goes through setDraft so the field's character filter and length cap
                // apply to it as well as to typed text.
                setDraft((textSelected ? "" : active) + clipboard);
                textSelected = false;
                return true;
            }
            if (textSelected
                    && (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE || input.comp_4795() == GLFW.GLFW_KEY_DELETE)) {
                setDraft("");
                textSelected = false;
                return true;
            }
        }
        if (editingSearch) {
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !searchDraft.isEmpty()) {
                searchDraft = searchDraft.substring(0, searchDraft.length() - 1);
                moduleScroll = 0;
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_DELETE) {
                searchDraft = "";
                moduleScroll = 0;
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER
                    || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER
                    || input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingSearch = false;
                return true;
            }
            // Unhandled keys return false here so that 0 or Right Shift typed into the search box
            // never reach the close shortcut below.
            return false;
        }
        if (editingProfile) {
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !profileDraft.isEmpty()) {
                profileDraft = profileDraft.substring(0, profileDraft.length() - 1);
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
                // Only Enter sanitizes and applies the profile name. Escape ends editing without
                // applying the draft.
                profileDraft = ConfigManager.sanitizeProfileName(profileDraft);
                ZaltaRelClient.config().profiles.activeProfile = profileDraft;
                editingProfile = false;
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingProfile = false;
                return true;
            }
        }
        if (editingFriend) {
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !friendDraft.isEmpty()) {
                friendDraft = friendDraft.substring(0, friendDraft.length() - 1);
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
                addFriend(ZaltaRelClient.config());
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingFriend = false;
                return true;
            }
        }
        // The profile and friend fields swallow every other key, so typing a 0 never closes the
        // screen.
        if ((editingProfile || editingFriend)) return true;
        if (input.comp_4795() == GLFW.GLFW_KEY_0 || input.comp_4795() == GLFW.GLFW_KEY_RIGHT_SHIFT || input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Each field has its own filter and cap. Search drops control characters and keeps up to 48
     * characters. Profile keeps letters, digits, dot, underscore, space and hyphen, up to 48.
     * Friend keeps letters, digits and underscore, up to 32. Editing the search resets the list
     * scroll because the filtered list changes.
     */
    private void setDraft(String value) {
        if (editingSearch) {
            searchDraft = value.replaceAll("\\p{Cntrl}", "");
            if (searchDraft.length() > 48) searchDraft = searchDraft.substring(0, 48);
            moduleScroll = 0;
        } else if (editingProfile) {
            profileDraft = value.replaceAll("[^A-Za-z0-9._ -]", "");
            if (profileDraft.length() > 48) profileDraft = profileDraft.substring(0, 48);
        } else if (editingFriend) {
            friendDraft = value.replaceAll("[^A-Za-z0-9_]", "");
            if (friendDraft.length() > 32) friendDraft = friendDraft.substring(0, 32);
        }
    }

    @Override
    public boolean method_25400(class_11905 event) {
        // When everything is selected, the next typed character replaces the whole draft instead
        // of being appended.
        if (textSelected && (editingProfile || editingFriend || editingSearch) && event.method_74227()) {
            setDraft("");
            textSelected = false;
        }
        // The length cap is checked before appending, so the draft grows only while it is under
        // 48, or under 32 for friends.
        if (editingProfile && event.method_74227() && profileDraft.length() < 48) {
            profileDraft += event.method_74226().replaceAll("[^A-Za-z0-9._ -]", "");
            return true;
        }
        if (editingFriend && event.method_74227() && friendDraft.length() < 32) {
            friendDraft += event.method_74226().replaceAll("[^A-Za-z0-9_]", "");
            return true;
        }
        if (editingSearch && event.method_74227() && searchDraft.length() < 48) {
            searchDraft += event.method_74226().replaceAll("\\p{Cntrl}", "");
            moduleScroll = 0;
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public void method_25419() {
        ZaltaRelClient.saveConfig();
        if (field_22787 != null) {
            if (parent == null) MenuShatter.capture(lastPanelX, lastPanelY, lastPanelW, lastPanelH);
            field_22787.method_1507(parent);
        }
    }

    private static Path memoryPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("zaltarel/menu-state.json");
    }

    /**
     * remembered is static, so the file is read at most once per session, and later screens reuse
     * the in-memory copy. Files of 64 KiB or more, unreadable files and unparsable JSON all fall
     * back to defaults. A result with null pages is rejected because later get and put calls need
     * the map.
     */
    private void restoreMemory() {
        if (remembered == null) {
            remembered = new MenuMemory();
            try {
                Path path = memoryPath();
                if (Files.isRegularFile(path) && Files.size(path) < 64 * 1024) {
                    MenuMemory loaded = MEMORY_JSON.fromJson(Files.readString(path), MenuMemory.class);
                    if (loaded != null && loaded.pages != null) remembered = loaded;
                }
            } catch (Exception ignored) {
                remembered = new MenuMemory();
            }
        }
        // Unknown or null names, for example from a renamed constant, fall back to the defaults.
        try {
            tab = Tab.valueOf(remembered.tab);
        } catch (Exception ignored) {
            tab = Tab.MAIN;
        }
        try {
            selectedColor = ColorBinding.valueOf(remembered.color);
        } catch (Exception ignored) {
            selectedColor = ColorBinding.PRIMARY;
        }
        advancedMain = remembered.advanced;
        restorePage();
    }

    /**
     * Page state is stored per tab name, so each tab keeps its own feature, search and scroll
     * positions.
     */
    private void rememberPage() {
        if (remembered == null) remembered = new MenuMemory();
        remembered.tab = tab.name();
        remembered.color = selectedColor.name();
        remembered.advanced = advancedMain;
        remembered.pages.put(
                tab.name(),
                new PageMemory(
                        selectedFeature.name(),
                        searchDraft,
                        moduleScroll,
                        settingsScroll,
                        auroraSettings));
    }

    private void restorePage() {
        if (remembered == null) return;
        PageMemory page = remembered.pages.get(tab.name());
        // A tab with no stored page keeps whatever values the fields already hold.
        if (page == null) return;
        try {
            selectedFeature = VisualFeature.valueOf(page.feature());
        } catch (Exception ignored) {
            selectedFeature = VisualFeature.CUSTOM_SKY;
        }
        // The stored values are bounded again on load: search to 48 characters, and scrolls
        // clamped to 0..100000, so a stored list of -5 becomes 0.
        searchDraft = page.search() == null ? "" : page.search().substring(0, Math.min(48, page.search().length()));
        moduleScroll = Math.clamp(page.list(), 0, 100_000);
        settingsScroll = Math.clamp(page.details(), 0, 100_000);
        auroraSettings = page.aurora();
    }

    @Override
    public void method_25432() {
        rememberPage();
        dragging = null;
        editingProfile = false;
        editingFriend = false;
        editingSearch = false;
        try {
            Path path = memoryPath();
            Files.createDirectories(path.getParent());
            // Write to a temporary file first so a crash never leaves a half-written state file
            Path temporary = path.resolveSibling("menu-state.tmp");
            Files.writeString(temporary, MEMORY_JSON.toJson(remembered));
            try {
                Files.move(
                        temporary,
                        path,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LoggerFactory.getLogger("ZaltaRel/Menu")
                    .warn("Unable to save menu position", e);
        }
    }

    /**
     * These getters report the live screen state, not the stored memory.
     */
    public String rememberedTab() {
        return tab.name();
    }

    public VisualFeature rememberedFeature() {
        return selectedFeature;
    }

    public int rememberedListScroll() {
        return moduleScroll;
    }

    public int rememberedDetailsScroll() {
        return settingsScroll;
    }

    /**
     * The outgoing tab's page is stored before switching. The target tab starts from a reset page
     * rather than from its remembered one.
     */
    private void openFeature(Tab target, VisualFeature feature) {
        rememberPage();
        tab = target;
        selectedFeature = feature;
        moduleScroll = 0;
        settingsScroll = 0;
        searchDraft = "";
        editingSearch = false;
        dragging = null;
        hover.clear();
        status = "";
    }

    public void selectFeature(VisualFeature feature) {
        // A feature can appear in several arrays. The check order decides the tab:
        // CUSTOM_CROSSHAIR opens WORLD, and HEALTH_HISTORY opens PVP. Anything listed nowhere
        // opens SETTINGS.
        Tab target =
                Arrays.asList(WORLD_FEATURES).contains(feature) ? Tab.WORLD :
                Arrays.asList(COSMETIC_FEATURES).contains(feature) ? Tab.COSMETICS :
                Arrays.asList(PVP_FEATURES).contains(feature) ? Tab.PVP :
                Arrays.asList(UTILITY_FEATURES).contains(feature) ? Tab.UTILITIES :
                Tab.SETTINGS;
        openFeature(target, feature);
        // openFeature leaves auroraSettings untouched, so it is cleared here.
        auroraSettings = false;
    }


    /**
     * Each label is given in both languages to BubblesText.text. These switches have no default,
     * so adding an enum constant stops compilation until a label is added.
     */
    private static String handStyle(BubblesConfig config) { return BubblesText.text(config, config.handShader.style.name(), switch(config.handShader.style) { case TINT -> "Тонировка"; case GRADIENT -> "Градиент"; case AURORA -> "Аврора"; case GLASS -> "Перламутр"; case OUTLINE -> "Контур"; }); }
    private static String handAuraStyle(BubblesConfig config) { return BubblesText.text(config, switch(config.handShader.auraStyle) { case PEARL -> "Pearl"; case FLOW -> "Flow"; case RAINBOW -> "Rainbow"; case PULSE -> "Pulse"; case NEON -> "Neon"; }, switch(config.handShader.auraStyle) { case PEARL -> "Перламутр"; case FLOW -> "Волны"; case RAINBOW -> "Спектр"; case PULSE -> "Пульсар"; case NEON -> "Неон"; }); }
    private static String handAuraDirection(BubblesConfig config) { return BubblesText.text(config, config.handShader.auraDirection.name(), switch(config.handShader.auraDirection) { case UP -> "Вверх"; case DOWN -> "Вниз"; case DIAGONAL -> "По диагонали"; case SIDEWAYS -> "Вбок"; }); }

    /**
     * Constant names are saved to menu-state.json. Renaming one sends remembered users back to
     * MAIN, and its stored page is lost. Display titles can change freely.
     */
    private enum Tab {
        MAIN("Main", "Главное"),
        PVP("PvP", "PvP"),
        SETTINGS("Functions", "Функции"),
        UTILITIES("Utilities", "Утилиты"),
        WORLD("World", "Мир"),
        COSMETICS("Cosmetics", "Косметика"),
        COLORS("Colors", "Цвета"),
        LAYOUT("Layout", "Позиции"),
        INFO("Profiles", "Профили"),
        REPORT("Report issue", "Сообщить о проблеме");

        private final String english;
        private final String russian;

        Tab(String english, String russian) {
            this.english = english;
            this.russian = russian;
        }

        String title(BubblesConfig config) {
            return BubblesText.text(config, english, russian);
        }
    }

    /**
     * Membership in these arrays only decides which tab selectFeature opens, and overlaps between
     * arrays are allowed.
     */
    private static final VisualFeature[] PVP_FEATURES = {
        CRIT_READY,
        SHIELD_STATUS,
        TOTEM_GUARD,
        DEBUFF_ALERT,
        HIT_EXCHANGE,
        TARGET_MARKER,
        TARGET_HUD,
        PLAYER_CARD,
        COMBAT_COACH,
        HIT_PARTICLES,
        CUSTOM_HIT_SOUND,
        CUSTOM_CROSSHAIR,
        VIEW_MODEL,
        HIT_MARKER,
        DAMAGE_NUMBERS,
        PROJECTILE_ALERT,
        CHARGE_INDICATOR,
        TOTEM_POP,
        ARMOR_HUD,
        COOLDOWNS,
        EQUIPMENT_WARNING,
        DAMAGE_COMPASS,
        HEALTH_HISTORY,
        TRAJECTORY_PREDICTION
    };
    private static final VisualFeature[] WORLD_FEATURES = {
        WORLD_COMPUTER,
        CHUNK_GRID,
        CUSTOM_SKY,
        FOG,
        SKY_PARTICLES,
        HAND_SHADER,
        SHADER_OVERLAY,
        SCREEN_STRETCH,
        CUSTOM_CROSSHAIR,
        TRAJECTORY_PREDICTION,
        BLOCK_OUTLINE
    };
    private static final VisualFeature[] UTILITY_FEATURES = {
        FREE_LOOK,
        ITEM_SWAP,
        ELYTRA_SWAP,
        VOICE_ASSISTANT,
        BLOCK_INFO,
        FOOD_PREVIEW,
        MOUNT_HUD,
        EFFECT_WARNINGS,
        EXPERIENCE_HUD,
        HEALTH_HISTORY,
        DAMAGE_COMPASS,
        CHUNK_GRID,
        COMPASS_RIBBON,
        MOVEMENT_METER,
        SESSION_STATS,
        INVENTORY_CAPACITY,
        LIGHT_METER,
        ENVIRONMENT_INFO,
        AIR_WARNING,
        CHARGE_INDICATOR,
        BREAKING_PROGRESS,
        CONTAINER_PREVIEW,
        TOOL_HINT,
        EQUIPMENT_WARNING,
        RETURN_COMPASS,
        PROJECTILE_ALERT,
        PICKUP_FEED,
        TARGET_MARKER,
        FAKE_PLAYER,
        COMBAT_COACH,
        PLAYER_CARD,
        AUTO_SPRINT,
        FULLBRIGHT,
        ZOOM,
        NO_HURT_CAM,
        NO_FIRE,
        NO_PUMPKIN_OVERLAY,
        NO_PORTAL_OVERLAY,
        NO_NAUSEA_OVERLAY,
        NO_RAIN_OVERLAY,
        ITEM_HIGHLIGHT,
        REACH_INDICATOR,
        CPS_COUNTER
    };
    private static final VisualFeature[] COSMETIC_FEATURES = {
        PLAYER_SKIN,
        SKIN_TOTEM,
        SWORD_STYLE,
        GRAFFITI,
        LANDING_PULSE,
        HEALTH_LABELS,
        WARDROBE,
        PLAYER_GLOW,
        WOUNDS,
        CLIENT_BADGE,
        CHINESE_HAT,
        PLAYER_WINGS,
        BUBBLE_TRAIL,
        KILL_GHOST,
        CUSTOM_HITBOXES,
        ENTITY_AURA,
        NAME_TAGS,
        ENTITY_TRACERS
    };
}
