/*
 * Draws a tabbed settings panel each frame and turns mouse and keyboard input into changes on the
 * shared BubblesConfig returned by ZaltaRelClient.config(). Every render pass clears the hit list
 * and rebuilds it, so each control registers its click or drag callback at the rectangle it was
 * just drawn in, and the input handlers later search that list from the newest entry back. Scroll,
 * hover and toggle animations live in per-instance fields keyed by strings. The current tab,
 * selected feature, search text and scrolls are kept in a static MenuMemory, read from a JSON file
 * on first construction and written back when the screen is removed. Closing saves the config and
 * hands control back to the parent screen.
 */
package com.zaltarel.client.gui;

import static com.zaltarel.client.module.VisualFeature.*;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AppearanceImageImport;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.BlockVideoImport;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.community.CommunityClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.config.ConfigManager;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.input.InventorySwaps;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.module.visual.CustomCrosshairVisual;
import com.zaltarel.client.module.visual.ExplorerHudVisual;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.module.visual.LandingPulseVisual;
import com.zaltarel.client.module.visual.PvpHudVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.zaltarel.client.network.ClientBadges;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.AtmosphereMath;
import com.zaltarel.client.render.BlockPatternRenderer;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.CosmeticPalette;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.HandShaderRenderer;
import com.zaltarel.client.render.MenuShatter;
import com.zaltarel.client.render.ParticleVideoTexture;
import com.zaltarel.client.render.SmoothDraw;
import com.zaltarel.client.util.VisualBenchmark;
import com.zaltarel.client.voice.VoiceAssistant;
import com.zaltarel.client.voice.VoiceCommands;
import com.google.gson.Gson;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

/**
 * Main settings screen. This method lays out the controls for each feature's settings page. Labels
 * come in English and Russian pairs, and BubblesText.text chooses between them from the config.
 *
 * Tabbed settings screen. Hover fades are kept per string key, and each tab's scroll position is
 * kept in scrollByTab so returning to a tab restores where the user was.
 *
 * The color table below is keyed by ColorBinding. Each binding works on whichever BubblesConfig
 * instance it is handed rather than one it keeps.
 */
public class BubblesHomeScreen extends class_437 {

    private static final class_2960 BUBBLE_LOGO = ZaltaRelClient.id("textures/gui/bubble_logo.png");
    /**
     * Quick-pick swatches for the Colors editor, 18 entries laid out in rows of three to six
     * columns. A click copies a swatch's RGB into the selected binding but keeps that binding's
     * current alpha, so the alpha byte of each entry here never reaches the config.
     */
    private static final int[] PALETTE = {
        -11141121, -12396801, -13779969, -8626945, -4166401, -41557,
        -41613, -30147, -11930, -7607702, -13174858, -1,
        -1510913, -3549208, -7692104, -13418155, -15656921, -16777216
    };
    /**
     * Shared by every instance of this screen for the life of the process. restoreMemory fills it
     * from menu-state.json only while it is still null, and method_25432 writes it back, so a new
     * instance opens on the last tab and page even if the file could not be read.
     */
    private static MenuMemory remembered;
    /**
     * One Gson instance serves both directions, reading MenuMemory in restoreMemory and writing
     * remembered in method_25432.
     */
    private static final Gson MEMORY_JSON = new Gson();
    /**
     * Keeps openedAt from being reset when method_25426 runs again on the same instance, so the
     * slide-in animation plays only after the first call.
     */
    private boolean initialized;
    /**
     * Panel rectangle from the most recent frame. method_25419 passes these four values to
     * MenuShatter.capture when there is no parent screen, so they must be updated every frame
     * before any tab renderer runs.
     */
    private int lastPanelX;
    private int lastPanelY;
    private int lastPanelW;
    private int lastPanelH;
    /**
     * Screen handed to method_1507 on close. A null parent also selects the MenuShatter capture
     * path in method_25419.
     */
    private final class_437 parent;

    /**
     * Persisted menu state held in plain mutable fields so Gson can fill them. tab and color store
     * enum constant names as strings and are resolved with valueOf on restore, falling back to
     * MAIN and PRIMARY when a stored name no longer exists.
     */
    private static class MenuMemory {
        String tab = "MAIN";
        String color = "PRIMARY";
        boolean advanced;
        /**
         * One PageMemory per tab name. rememberPage writes only the entry for the tab that is
         * current at the time of the call, and restorePage reads only the entry for the current
         * tab.
         */
        Map<String, PageMemory> pages = new HashMap<>();
    }

    /**
     * Snapshot of one tab: selected feature name, search text, list scroll, details scroll and
     * whether the aurora sub-page was open. restorePage cuts the search to 48 characters and
     * clamps both scrolls to 0..100000 before using them, and the next render clamps the scrolls
     * again to the real content height.
     */
    private record PageMemory(String feature, String search, int list, int details, boolean aurora) {}

    /**
     * Rebuilt every frame: cleared at the top of method_25394 and filled by hit() as controls
     * draw, so a click always tests the layout of the last frame. Entries added later sit on top,
     * which method_25402 relies on by searching from the end.
     */
    private final List<HitBox> hits = new ArrayList<>();
    /**
     * Fade level from 0 to 1 per control key. hover() eases each value toward 1 while its control
     * is hovered or selected and toward 0 otherwise. The whole map is cleared once it holds more
     * than 512 keys, which bounds growth from keys built out of changing text such as button
     * labels.
     */
    private final Map<String, Float> hover = new HashMap<>();
    /**
     * Knob position per toggle key, sampled by miniToggle each frame so a switch slides rather
     * than jumps when its value flips.
     */
    private final ToggleAnimations toggleAnimations = new ToggleAnimations();
    /**
     * Eased versions of moduleScroll and settingsScroll. Rendering reads their offset() while the
     * wheel and page changes move the integer targets, and updateScrollMotion advances both once
     * per frame.
     */
    private final SmoothScroll moduleMotion = new SmoothScroll();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    /**
     * Page signatures last seen by updateScrollMotion. When a signature changes, the matching
     * motion snaps to the new target instead of gliding from the previous page's offset.
     */
    private String moduleMotionPage = "";
    private String settingsMotionPage = "";
    /**
     * List scroll per tab, saved when leaving a tab through the sidebar, openRainbowSettings or
     * the wheel, and read back when returning so the list reopens where it was.
     */
    private final Map<Tab, Integer> scrollByTab = new EnumMap<>(Tab.class);
    /**
     * Active sidebar tab; method_25394 switches on it to pick the content renderer.
     */
    private Tab tab = Tab.MAIN;
    /**
     * Non-null while a feature's details pane waits for a key or mouse button to bind.
     * method_25404 and method_25402 consume the next input for it and reset this to null.
     */
    private VisualFeature bindingFeature;
    /**
     * Feature shown in the details pane. Tab changes replace it with the first feature of the
     * target tab's group when the group does not contain it.
     */
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    /**
     * When true and CUSTOM_SKY is selected, the details pane shows the aurora sub-page in place of
     * the regular sky settings. Selecting any feature row resets it to false.
     */
    private boolean auroraSettings;
    /**
     * Expands the lower half of the MAIN tab; part of the details signature, so flipping it snaps
     * the settings scroll.
     */
    private boolean advancedMain;
    /**
     * Binding edited on the Colors tab and highlighted in every color row; also consulted by
     * renderColors for the crosshair preview and the FOG slider count.
     */
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    /**
     * Hit box that took the last left press and has a drag action. method_25403 forwards pointer
     * movement to it, and method_25401 swallows wheel input while it is set so a slider cannot
     * scroll away mid-drag.
     */
    private HitBox dragging;
    /**
     * Integer scroll targets and their maxima. Each render recomputes the maximum from that
     * frame's content height and clamps the target into 0..maximum, so the wheel handler uses the
     * maximum from the previous frame.
     */
    private int moduleScroll, settingsScroll, maxModuleScroll, maxSettingsScroll;
    /**
     * Wheel regions recorded by whichever page rendered last. method_25401 tests the list region
     * first, then the details region; a page that sets a width or height of 0 disables that
     * region, because inside() then matches nothing.
     */
    private int moduleClipX, moduleClipY, moduleClipW, moduleClipH;
    private int detailsClipX, detailsClipY, detailsClipW, detailsClipH;
    /**
     * Mirror of the current scissor rectangle so hit() can trim boxes to it. Only one rectangle is
     * kept, so a pushClip must be closed by popClip before another one opens.
     */
    private boolean clipping;
    private int clipX, clipY, clipW, clipH;
    /**
     * Text in the profile name field; reloaded from config.profiles.activeProfile on each
     * method_25426 and after a reset.
     */
    private String profileDraft = "default";
    /**
     * Set by Ctrl+A in a focused text field. While set, the next typed character, paste, cut or
     * delete replaces the whole draft; any left click clears it.
     */
    private boolean textSelected;
    /**
     * Focus flags for the three text fields. method_25402 clears all of them before dispatching a
     * left click, so after a click only the field whose box was hit is focused.
     */
    private boolean editingProfile;
    private String friendDraft = "";
    private boolean editingFriend;
    private String searchDraft = "";
    private boolean editingSearch;
    private String pressedKey = "";
    private long pressedAt;
    /**
     * Start time of the entrance animation read by appear() and animateY(); stamped once by
     * method_25426.
     */
    private long openedAt;
    /**
     * Feedback line drawn near the bottom of the panel. While HIT_PARTICLES is selected, a
     * non-blank ParticleImageImport status is shown instead of this value.
     */
    private String status = "";

    /**
     * Stops diagnostics and any MenuShatter effect before anything is drawn, then restores the
     * remembered tab, color and page so the screen reopens where it was left.
     */
    public BubblesHomeScreen(class_437 parent) {
        super(class_2561.method_43470("Bubbles Visual"));
        ZaltaRelClient.cancelDiagnostics();
        this.parent = parent;
        MenuShatter.cancel();
        // Runs in the constructor rather than in method_25426, so the restored state is in place
        // before the first layout and is not re-applied on later method_25426 calls.
        restoreMemory();
    }

    /**
     * Re-reads the active profile name into the draft on every call so the profile field mirrors
     * the config, while openedAt is stamped only the first time. Clearing dragging prevents a drag
     * from surviving the call.
     */
    protected void method_25426() {
        BubblesConfig config = ZaltaRelClient.config();
        profileDraft = config.profiles.activeProfile;
        if (!initialized) {
            openedAt = System.currentTimeMillis();
            initialized = true;
        }
        dragging = null;
    }

    /**
     * Per-frame pass: clears the hit list, advances scroll easing, sizes and centres the panel and
     * routes to the active tab's renderer, which re-registers its own hit boxes. Panel width is
     * held to 280..760 and height to 180..430; for example an 854×480 screen gives a 760×430 panel
     * at (47, 25) once appear() reaches 1.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Must come before any drawing, since every control below appends its box to this list and
        // stale boxes would otherwise stay clickable.
        hits.clear();
        BubblesConfig config = ZaltaRelClient.config();
        renderBackdrop(context, config);
        // Runs before any renderer reads moduleOffset or settingsOffset, so all content this frame
        // uses the same eased offsets.
        updateScrollMotion(config);
        float appear = appear();
        // First pass picks the preferred size; with width 600 this gives min(760, max(280, 584)) =
        // 584.
        int panelW = Math.min(760, Math.max(280, this.field_22789 - 16));
        int panelH = Math.min(430, Math.max(180, this.field_22790 - 16));
        // Second pass covers screens smaller than the 280×180 floor: the panel never exceeds the
        // screen minus 16 px and never drops below 1 px.
        panelW = Math.min(panelW, Math.max(1, this.field_22789 - 16));
        panelH = Math.min(panelH, Math.max(1, this.field_22790 - 16));
        int panelX = Math.max(8, (this.field_22789 - panelW) / 2);
        // Until appear() reaches 1, the panel sits up to 22 px below its centred position, sliding
        // up as the entrance animation runs.
        int panelY = Math.max(8, (this.field_22790 - panelH) / 2 + Math.round((1.0F - appear) * 22.0F));
        // Stored after the final position is known so method_25419 captures exactly what was drawn
        // last.
        lastPanelX = panelX;
        lastPanelY = panelY;
        lastPanelW = panelW;
        lastPanelH = panelH;
        glass(context, panelX, panelY, panelW, panelH, 18, ColorUtil.multiplyAlpha(config.theme.panelStrong, 0.97F), config.theme.primary);
        renderHeader(context, config, panelX, panelY, panelW, mouseX, mouseY);
        // The sidebar takes a quarter of the panel, held to 92..126 px; a 760 px panel gives 190,
        // which clamps to 126.
        int navW = Math.min(126, Math.max(92, panelW / 4));
        int navX = panelX + 12;
        int navY = panelY + 56;
        int navH = panelH - 68;
        renderNavigation(context, config, navX, navY, navW, navH, mouseX, mouseY);
        // Content starts 12 px right of the sidebar and keeps a 12 px right margin. It is 24 px
        // shorter than the sidebar (92 versus 68), leaving the strip where the status line is
        // drawn.
        int contentX = navX + navW + 12;
        int contentY = panelY + 56;
        int contentW = (panelX + panelW) - contentX - 12;
        int contentH = panelH - 92;
        DrawUtil.roundedRect(context, contentX, contentY, contentW, contentH, 14, ColorUtil.withAlpha(config.theme.panel, 50));
        // Each renderer also records the wheel regions (moduleClip and detailsClip) for its
        // layout, which method_25401 reads later.
        switch (tab) {
            case MAIN -> renderMain(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            case PVP -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, PVP_FEATURES, mouseX, mouseY);
            // Functions shows every feature, unlike the other workspace tabs that pass a fixed
            // group.
            case SETTINGS -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, VisualFeature.values(), mouseX, mouseY);
            case UTILITIES -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, UTILITY_FEATURES, mouseX, mouseY);
            case WORLD -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, WORLD_FEATURES, mouseX, mouseY);
            case COSMETICS -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, COSMETIC_FEATURES, mouseX, mouseY);
            case COLORS -> renderColors(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            case LAYOUT -> renderLayout(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            case INFO -> renderInfo(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            case REPORT -> renderReport(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            default -> {
            }
        }
        // The particle importer's status takes precedence while its feature is selected
        String feedback = selectedFeature == VisualFeature.HIT_PARTICLES && !ParticleImageImport.status().isBlank() ? ParticleImageImport.status() : status;
        // The status text is trimmed to the width beside the sidebar and drawn 18 px above the
        // panel bottom, in the strip the content area leaves free.
        if (!feedback.isBlank()) UiFont.shadow(context, trimEnd(feedback, panelW - navW - 42), contentX + 12, panelY + panelH - 18, config.theme.good);
    }

    /**
     * 72 px tall card. Callers move their pane down 80 px to leave an 8 px gap, and the crosshair
     * is drawn at scale 1, centred horizontally and 44 px below the card top.
     */
    private void crosshairPreview(class_332 context, BubblesConfig config, int x, int y, int width) {
        glass(context, x, y, width, 72, 12, 0xB0080D1A, config.theme.primary);
        UiFont.draw(context, BubblesText.text(config, "Live preview", "Предпросмотр"), x + 10, y + 8, config.theme.mutedText);
        CustomCrosshairVisual.drawAt(context, config, x + width / 2, y + 44, 1.0F);
    }

    /**
     * Covers the whole screen behind the panel with a single translucent fill.
     */
    private void renderBackdrop(class_332 context, BubblesConfig config) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x780A0C0F);
    }

    /**
     * Badge on the left, then the two title words drawn at 1.3× inside a pushed matrix, a 1 px
     * separator at y + 43 and a 25×25 close button at the right edge wired to method_25419. The
     * push and pop pair keeps the scale from reaching anything drawn later.
     */
    private void renderHeader(class_332 context, BubblesConfig config, int x, int y, int width, int mouseX, int mouseY) {
        BubbleBadge.draw(context, x + 15, y + 12, 25, 1.0F);
        context.method_51448().pushMatrix();
        context.method_51448().translate(x + 48, y + 17);
        context.method_51448().scale(1.3F, 1.3F);
        UiFont.draw(context, "Bubbles", 0, 0, config.theme.text);
        UiFont.draw(context, "Visuals", UiFont.width("Bubbles") + 5, 0, config.theme.mutedText);
        context.method_51448().popMatrix();
        context.method_25294(x + 16, y + 43, x + width - 16, y + 44, 0x18FFFFFF);
        button(context, "×", x + width - 37, y + 11, 25, 25, this::method_25419, config, mouseX, mouseY, 0);
    }

    /**
     * Sidebar with one row per Tab constant. Spacing is the height divided by the tab count, held
     * to 17..34 px, and row height is spacing minus 4, held to 15..28. With 10 tabs and a 362 px
     * sidebar: (362 - 18) / 10 = 34 spacing and 28 px rows.
     */
    private void renderNavigation(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        DrawUtil.roundedRect(context, x, y, width, height, 14, ColorUtil.withAlpha(config.theme.panel, 76));
        int count = Tab.values().length;
        int spacing = Math.min(34, Math.max(17, (height - 18) / Math.max(1, count)));
        int rowH = Math.min(28, Math.max(15, spacing - 4));
        int cy = y + 9;
        int order = 0;
        for (Tab value : Tab.values()) {
            // Rows use the same entrance offset as other controls, so the whole sidebar slides in
            // with the panel.
            int rowY = animateY(cy, order++);
            boolean selected = tab == value;
            boolean over = inside(mouseX, mouseY, x + 8, rowY, width - 16, rowH);
            // Selected rows count as hovered, so their fade stays at full strength.
            float h = hover("nav-" + value.name(), over || selected);
            // Unselected rows get an alpha between 10 and 58 from the hover fade; the selected row
            // uses a fixed tint of the primary colour.
            int fill = selected ? ColorUtil.withAlpha(config.theme.primary, 36) : ColorUtil.withAlpha(config.theme.glass, Math.round(10.0F + h * 48.0F));
            DrawUtil.roundedRect(context, x + 8, rowY, width - 16, rowH, Math.min(9, rowH / 2), fill);
            // Accent bar inside the selected row, at least 10 px tall and vertically centred.
            if (selected) DrawUtil.roundedRect(context, x + 13, rowY + Math.max(5, rowH / 2 - 6), 4, Math.max(10, rowH - 12), 2, config.theme.secondary);
            UiFont.shadow(context, trimEnd(value.title(config), width - 34), x + 23, rowY + Math.max(6, rowH / 2 - 4), selected ? config.theme.text : config.theme.mutedText);
            // Switching tabs saves the current page and restores the target tab's scroll and selection
            hit("nav-" + value.name(), x + 8, rowY, width - 16, rowH, (mx, my) -> {
                // Must run before tab changes: rememberPage stores under the current tab, so this
                // saves the page being left.
                rememberPage();
                // Saves the outgoing list scroll so returning to this tab can restore it.
                scrollByTab.put(tab, moduleScroll);
                tab = value;
                // Tabs never visited start at the top of their list.
                moduleScroll = scrollByTab.getOrDefault(tab, 0);
                // Details scroll and search always reset on a tab change; restorePage below may
                // set both again from a stored page.
                settingsScroll = 0;
                searchDraft = "";
                // Picks the group the target tab lists. Tabs without a group (MAIN, SETTINGS,
                // COLORS, LAYOUT, INFO, REPORT) fall back to every feature, so the current
                // selection is always kept for them.
                VisualFeature[] group = value == Tab.PVP ? PVP_FEATURES : value == Tab.WORLD ? WORLD_FEATURES : value == Tab.UTILITIES ? UTILITY_FEATURES : value == Tab.COSMETICS ? COSMETIC_FEATURES : VisualFeature.values();
                // Keeps the selection inside the target tab's list; for example switching to PVP
                // with CUSTOM_SKY selected falls back to CRIT_READY, the first PVP entry.
                if (!Arrays.asList(group).contains(selectedFeature)) selectedFeature = group[0];
                // Runs after the fallback and after the scrollByTab read, so a stored page for
                // this tab overrides the feature, search, both scrolls and the aurora flag just
                // set.
                restorePage();
                // Forgets all fades so rows of the new tab do not start half-lit from keys shared
                // with the old tab.
                hover.clear();
                // Drops text focus, since the focused field may not exist on the new tab.
                editingProfile = false;
                editingFriend = false;
                editingSearch = false;
            }, null);
            cy += spacing;
        }
    }

    /**
     * Screen rectangle with the key it was registered under and its callbacks. drag is null for
     * buttons and toggles; in that case method_25402 leaves dragging unset and only the click
     * runs.
     */
    private record HitBox(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        /**
         * Half-open test through inside(): the right and bottom edges belong to the next box.
         */
        boolean contains(double mouseX, double mouseY) {
            return BubblesHomeScreen.inside(mouseX, mouseY, x, y, width, height);
        }
    }

    /**
     * Single scrolling column for the MAIN tab. Setting the list region to zero size disables list
     * scrolling, so the wheel anywhere in the content area drives settingsScroll. Each control is
     * placed at cy, which starts shifted up by the eased settings offset.
     */
    private void renderMain(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        moduleClipW = 0;
        moduleClipH = 0;
        detailsClipX = x;
        detailsClipY = y;
        detailsClipW = width;
        detailsClipH = height;
        // Everything down to popClip is scissored to the content area, and hit() trims boxes to
        // it.
        pushClip(context, x, y, width, height);
        int cx = x + 16;
        int w = width - 32;
        // Subtracting the eased offset scrolls every control drawn below; the scroll maximum adds
        // it back at the end.
        int cy = y + 16 - settingsOffset();

        // Reads as on only when both the custom sky and its rainbow are enabled; setRainbowEnabled
        // turns the custom sky on together with the rainbow.
        toggle(context, BubblesText.text(config, "Sky rainbow", "Радуга в небе"),
                config.customSky.enabled && config.sky.rainbow,
                cx, cy, w, value -> setRainbowEnabled(config, value), config, mouseX, mouseY, 0);
        cy += 32;

        // Jumps to the World tab with the sky feature selected.
        button(context, BubblesText.text(config, "Rainbow settings →", "Настроить радугу →"), cx, cy, w, 26,
                () -> openRainbowSettings(), config, mouseX, mouseY, 0);
        cy += 38;

        // Half the row minus the 8 px gap; the two reset buttons further down share the row, the
        // second taking whatever width remains.
        int resetW = (w - 8) / 2;

        toggle(context, BubblesText.text(config, "Visuals", "Визуальные эффекты"), config.masterEnabled, cx, cy, w,
                value -> config.masterEnabled = value, config, mouseX, mouseY, 0);
        cy += 36;
        // next() wraps, so pressing on the last quality level returns to the first.
        cycleButton(context, BubblesText.text(config, "Quality: ", "Качество: ") + qualityLabel(config), cx, cy, w, 28,
                () -> config.general.quality = next(config.general.quality, BubblesConfig.General.Quality.values()), config, mouseX, mouseY, 0);
        cy += 38;
        toggle(context, BubblesText.text(config, "Adaptive detail", "Автооптимизация"),
                config.general.adaptiveDetail, cx, cy, w, v -> config.general.adaptiveDetail = v, config, mouseX, mouseY, 0);
        cy += 34;
        // The explanation appears only for the LOW_END level and pushes everything below down by
        // its wrapped height plus 8.
        if (config.general.quality == BubblesConfig.General.Quality.LOW_END) {
            cy += wrap(context, BubblesText.text(config,
                    "Weak PC mode sharply limits distant entities, particles and complex geometry. Quality returns slowly after frame-time spikes to avoid stutter.",
                    "Режим слабого ПК сильно ограничивает дальние сущности, частицы и сложную геометрию. После скачков времени кадра качество возвращается медленно, чтобы не было фризов."),
                    cx, cy, w, config.theme.mutedText) + 8;
        }
        // Target frame rate edited in 60..300; a stored value outside that range is shown clamped
        // until changed.
        sliderInt(context, BubblesText.text(config, "Target FPS", "Целевой FPS"), cx, cy, w,
                () -> config.general.targetFps, v -> config.general.targetFps = v, 60, 300, config, mouseX, mouseY);
        cy += 38;

        section(context, config, cx, cy, BubblesText.text(config, "Interface theme", "Цвет интерфейса"));
        cy += 24;
        // Four preset themes. Index i picks the name pair and the colour pair together, so the
        // four arrays must keep the same length and order.
        String[] themeNames = {"Lavender", "Mint", "Rose", "Ice"};
        String[] themeRu = {"Лаванда", "Мята", "Роза", "Лёд"};
        int[] themePrimary = {-5659659, -8267592, -1596489, -7616532};
        int[] themeSecondary = {-6631736, -4661337, -3820311, -5716759};
        // Four chips with three 6 px gaps: with w = 420, each chip is (420 - 18) / 4 = 100 px.
        int chip = (w - 18) / 4;
        for (int i = 0; i < 4; i++) {
            // Effectively final copy of the loop index so the lambda can capture it.
            int index = i;
            // Applying a theme also derives the panel, strong panel and glass colours by blending
            // fixed dark bases a few percent toward the chosen primary (4%, 2.5% and 8%), with
            // panel alpha set to 221 and strong panel alpha to 240.
            button(context, BubblesText.text(config, themeNames[i], themeRu[i]), cx + i * (chip + 6), cy, chip, 26, () -> {
                config.theme.primary = themePrimary[index];
                config.theme.secondary = themeSecondary[index];
                config.theme.accent = themeSecondary[index];
                config.theme.panel = ColorUtil.withAlpha(ColorUtil.lerp(-16052973, themePrimary[index], 0.04f), 221);
                config.theme.panelStrong = ColorUtil.withAlpha(ColorUtil.lerp(-16184560, themePrimary[index], 0.025f), 240);
                config.theme.glass = ColorUtil.lerp(-15065560, themePrimary[index], 0.08f);
            }, config, mouseX, mouseY, 0);
        }
        cy += 38;
        // Label and action both depend on advancedMain; the flag is part of the details signature,
        // so toggling it snaps the settings scroll.
        button(context, BubblesText.text(config,
                advancedMain ? "Less settings ↑" : "More settings ↓",
                advancedMain ? "Свернуть настройки ↑" : "Дополнительные настройки ↓"),
                cx, cy, w, 28, () -> advancedMain = !advancedMain, config, mouseX, mouseY, 0);
        cy += 38;
        if (advancedMain) {
            // Each shortcut draws one colour row and advances cy by 25; clicking a row jumps to
            // the Colors tab with that binding selected.
            cy = colorShortcut(context, config, ColorBinding.PRIMARY, cx, cy, w, mouseX, mouseY);
            cy = colorShortcut(context, config, ColorBinding.SECONDARY, cx, cy, w, mouseX, mouseY);
            cy = colorShortcut(context, config, ColorBinding.PANEL, cx, cy, w, mouseX, mouseY);

            cy += 8;
            // Preset that overwrites sky, fog, crosshair and shader values in one click and
            // enables the custom sky and fog. Sky colours and times are literals written straight
            // into the config.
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
            // Touches fewer fields than the lavender preset: the top colour, rainbow, fog and
            // crosshair keep whatever values they had.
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

            // Disables six HUD modules and nothing else.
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

            // Shatter effect toggle; method_25419 captures the panel rectangle for MenuShatter
            // when there is no parent.
            toggle(context, BubblesText.text(config, "Shatter on close", "Распад при закрытии"),
                    config.general.menuShatter, cx, cy, w, v -> config.general.menuShatter = v, config, mouseX, mouseY, 0);
            cy += 34;
            // Close animation length edited in 160..650 ms.
            sliderInt(context, BubblesText.text(config, "Close duration, ms", "Длительность закрытия, мс"), cx, cy, w,
                    () -> config.general.menuCloseMs, v -> config.general.menuCloseMs = v, 160, 650, config, mouseX, mouseY);
            cy += 38;

            // Switching language re-labels the whole screen on the next frame, because every label
            // goes through BubblesText.text with the config.
            cycleButton(context, BubblesText.text(config, "Language: ", "Язык: ") + languageLabel(config), cx, cy, w, 28,
                    () -> config.general.language = next(config.general.language, BubblesConfig.General.Language.values()), config, mouseX, mouseY, 0);
            cy += 40;
            // status shows success or failure from the boolean saveConfig returns.
            button(context, BubblesText.text(config, "Save", "Сохранить"), cx, cy, w, 28, () ->
                    status = ZaltaRelClient.saveConfig()
                            ? BubblesText.text(config, "Saved", "Сохранено")
                            : BubblesText.text(config, "Save failed — see latest.log", "Ошибка сохранения — см. latest.log"),
                    config, mouseX, mouseY, 0);
            cy += 38;

            // Reset and undo go through resetSettings, which also clears drags and scroll and
            // refreshes the profile draft.
            button(context, BubblesText.text(config, "Reset all settings", "Сбросить всё"), cx, cy, resetW, 28,
                    () -> resetSettings(false), config, mouseX, mouseY, 0);
            button(context, BubblesText.text(config, "Reset View Model", "Сброс View Model"), cx + resetW + 8, cy, w - resetW - 8, 28,
                    () -> resetViewModel(config), config, mouseX, mouseY, 0);
            cy += 38;
            // The undo button exists only while the config manager reports a reset that can be
            // undone, and it adds 36 px of height only then.
            if (ZaltaRelClient.configManager().canUndoReset()) {
                button(context, BubblesText.text(config, "Undo reset", "Отменить сброс"), cx, cy, w, 26,
                        () -> resetSettings(true), config, mouseX, mouseY, 0);
                cy += 36;
            }
        }

        // cy already has the offset subtracted, so adding it back gives the unscrolled content
        // bottom, plus a 12 px margin. For example content ending 600 px below y in a 338 px area
        // gives 600 - 338 + 12 = 274.
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - y - height + 12);
        // Clamped right after measuring, so collapsing the advanced section cannot leave the view
        // scrolled past the end.
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        // The scrollbar is drawn after the scissor closes and never registers hit boxes.
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    /**
     * Splits the content into a feature list and a details pane: side by side when the width is at
     * least 380, stacked otherwise. Side by side, the list takes 44% of the width held to
     * 146..238; width 550 gives 242, clamped to 238, and the details pane gets 550 - 262 - 12 =
     * 276.
     */
    private void renderModuleWorkspace(class_332 context, BubblesConfig config, int x, int y, int width, int height,
                                       VisualFeature[] features, int mouseX, int mouseY) {
        int listX = x + 12;
        int listY = y + 12;
        boolean compact = width < 380;
        int listW = compact ? width - 24 : Math.min(238, Math.max(146, width * 44 / 100));
        // Stacked layout caps the list at half the height minus 10, held to 60..96, so the details
        // pane keeps most of the space.
        int listH = compact ? Math.max(60, Math.min(96, height / 2 - 10)) : height - 24;
        int detailsX = compact ? listX : listX + listW + 12;
        int detailsY = compact ? listY + listH + 10 : listY;
        int detailsW = compact ? listW : x + width - detailsX - 12;
        // Stacked details height is whatever remains below the list, at least 52 px.
        int detailsH = compact ? Math.max(52, y + height - detailsY - 12) : listH;

        // The crosshair preview only fits in a details pane taller than 150 px; it takes the top
        // 80 px and the settings move below it.
        if (selectedFeature == VisualFeature.CUSTOM_CROSSHAIR && detailsH > 150) {
            crosshairPreview(context, config, detailsX, detailsY, detailsW);
            detailsY += 80;
            detailsH -= 80;
        }

        // Recorded after the preview adjustment so the wheel regions match the panes as drawn;
        // method_25401 uses them next frame.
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

        // The list is drawn first, so details hit boxes land later in the list and win wherever
        // the two overlap.
        renderFeatureList(context, config, features, listX, listY, listW, listH, mouseX, mouseY);
        renderFeatureDetails(context, config, selectedFeature, detailsX, detailsY, detailsW, detailsH, mouseX, mouseY);
    }

    /**
     * Search box, optional action rows for the current tab, then one 32 px row per matching
     * feature. Rows outside the clip are skipped entirely, so they neither draw nor register hits,
     * but cy still advances past them so the scroll maximum counts them.
     */
    private void renderFeatureList(
            class_332 context, BubblesConfig config, VisualFeature[] features,
            int x, int y, int width, int height, int mouseX, int mouseY
    ) {
        // Focusing search clears the other two editing flags so typed characters go only here.
        textInput(
                context, config, x + 9, y + 8, width - 18, 24, BubblesText.text(config, "Search...", "Поиск..."),
                searchDraft, editingSearch, () -> {
                    editingSearch = true;
                    editingProfile = false;
                    editingFriend = false;
                }, mouseX, mouseY
        );
        // Filtering happens every frame from searchDraft, so each keystroke updates the list at
        // once.
        List<VisualFeature> visibleFeatures = filteredFeatures(config, features);
        int rowsY = y + 39;
        // The rows area starts 39 px below the top, under the search box, and is at least 24 px
        // tall.
        int rowsH = Math.max(24, height - 43);
        pushClip(context, x, rowsY, width, rowsH);
        // Rows start 4 px into the area and move with the eased list offset.
        int cy = rowsY + 4 - moduleOffset();
        // Marks where action rows begin so their count can be recovered from how far cy moved, 32
        // px each.
        int actionStart = cy;
        if (tab == Tab.SETTINGS) {
            // Action rows go through featureAction, so they hide when the search matches neither
            // label.
            cy = featureAction(
                    context, config, "Emotes & keybinds", "Эмоции и бинды", x, cy, width,
                    () -> field_22787.method_1507(new BubblesControlsScreen(this)), mouseX, mouseY
            );
        } else if (tab == Tab.WORLD) {
            // Opens the aurora sub-page of the sky feature; details scroll resets so the sub-page
            // starts at its top.
            cy = featureAction(
                    context, config, "Aurora", "Аврора", x, cy, width,
                    () -> {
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
        // featureAction returns y unchanged when filtered out, so a search hiding both cosmetic
        // actions gives 0 here.
        int actionRows = (cy - actionStart) / 32;
        int order = 0;
        for (VisualFeature feature : visibleFeatures) {
            // Looked up for every row, including rows that end up outside the clip.
            BubblesConfig.ModuleSetting setting = config.module(feature);
            int rowY = animateY(cy, order);
            // A row is drawn when any part of its 28 px height overlaps the clip; the 29 px
            // allowance above keeps a partly scrolled-off top row.
            if (rowY > rowsY - 29 && rowY < rowsY + rowsH) {
                boolean selected = selectedFeature == feature;
                boolean over = inside(mouseX, mouseY, x + 9, rowY, width - 18, 28);
                // Selected rows count as hovered, so their fill stays at full fade.
                float h = hover("feature-" + feature.id(), over || selected);
                // Unselected rows get an alpha of 18 to 60 from the hover fade.
                int fill = selected ? ColorUtil.withAlpha(config.theme.primary, 32) : ColorUtil.withAlpha(config.theme.glass, Math.round(18 + (h * 42)));
                DrawUtil.roundedRect(context, x + 9, rowY, width - 18, 28, 9, fill);
                // Coloured marker at the row's left edge: primary and brighter when the feature is
                // enabled, muted and dimmer when not.
                int marker = setting.enabled ? config.theme.primary : config.theme.mutedText;
                DrawUtil.roundedRect(context, x + 15, rowY + 8, 5, 12, 3, ColorUtil.withAlpha(marker, setting.enabled ? 220 : 130));
                // The name leaves 72 px free on the right for the switch.
                UiFont.shadow(context, trimEnd(BubblesText.featureName(config, feature), width - 72), x + 26, rowY + 9, setting.enabled ? config.theme.text : config.theme.mutedText);
                // Selecting a row leaves the aurora sub-page and resets the details scroll.
                hit("feature-" + feature.id(), x + 9, rowY, width - 18, 28, (mx, my) -> {
                    selectedFeature = feature;
                    auroraSettings = false;
                    settingsScroll = 0;
                }, null);
                // Registered after the row's box, so it wins the top-down search in method_25402;
                // a click on the switch toggles the module and selects its row as well.
                miniToggle(context, "module-toggle-" + feature.id(), setting.enabled, x + width - 45, rowY + 7, value -> {
                    selectedFeature = feature;
                    settingsScroll = 0;
                    auroraSettings = false;
                    setModuleEnabled(feature, setting, value);
                }, config, mouseX, mouseY);
            }
            // Advances for every feature, drawn or not, so positions and the scroll maximum stay
            // consistent while scrolled.
            cy += 32;
            order++;
        }
        // The empty message appears only when neither features nor action rows survive the search.
        if (visibleFeatures.isEmpty() && actionRows == 0) UiFont.centered(context, BubblesText.text(config, "Nothing found", "Ничего не найдено"), x + width / 2, rowsY + 11, config.theme.mutedText);
        // Counts action rows and features at 32 px each plus a 12 px margin; 20 features and no
        // actions in a 271 px area give 640 - 271 + 12 = 381.
        maxModuleScroll = Math.max(0, (visibleFeatures.size() + actionRows) * 32 - rowsH + 12);
        moduleScroll = clamp(moduleScroll, 0, maxModuleScroll);
        moduleMotion.limit(maxModuleScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, rowsY + 4, rowsH - 8, moduleOffset(), maxModuleScroll, config);
    }

    /**
     * Button row that takes part in the search. It is skipped, returning y unchanged, when neither
     * the English nor the Russian label contains the trimmed lower-case query; otherwise it draws
     * a 28 px button and returns y + 32, the same pitch as feature rows.
     */
    private int featureAction(
            class_332 context, BubblesConfig config, String english, String russian,
            int x, int y, int width, Runnable action, int mouseX, int mouseY
    ) {
        // A null search is treated as empty.
        String query = searchDraft == null ? "" : searchDraft.trim().toLowerCase(Locale.ROOT);
        if (!query.isBlank() && !english.toLowerCase(Locale.ROOT).contains(query) && !russian.toLowerCase(Locale.ROOT).contains(query)) return y;
        button(context, BubblesText.text(config, english, russian), x + 9, y, width - 18, 28, action, config, mouseX, mouseY, 0);
        return y + 32;
    }

    /**
     * Keeps the input order; a blank or empty query passes every feature through.
     */
    private List<VisualFeature> filteredFeatures(BubblesConfig config, VisualFeature[] features) {
        List<VisualFeature> visible = new ArrayList<>();
        String query = searchDraft == null ? "" : searchDraft.trim().toLowerCase(Locale.ROOT);
        for (VisualFeature feature : features) {
            // query is already trimmed and lower-cased here, so matchesSearch compares it
            // directly.
            if (query.isBlank() || matchesSearch(config, feature, query)) visible.add(feature);
        }
        return visible;
    }

    /**
     * Substring match against the id, the display name and the localized name and description,
     * each lowered with Locale.ROOT; for example "sky" matches CUSTOM_SKY through its id alone.
     */
    private boolean matchesSearch(BubblesConfig config, VisualFeature feature, String query) {
        return feature.id().toLowerCase(Locale.ROOT).contains(query)
                || feature.displayName().toLowerCase(Locale.ROOT).contains(query)
                || BubblesText.featureName(config, feature).toLowerCase(Locale.ROOT).contains(query)
                || BubblesText.featureDescription(config, feature).toLowerCase(Locale.ROOT).contains(query);
    }

    /**
     * Right pane for one feature: title, wrapped description, optional voice phrase, the Enabled
     * toggle and key-binding row, then a hide-vanilla toggle for some HUD features, position
     * sliders for HUD features and the feature's own controls. The aurora sub-page drops the
     * toggle, binding row and voice phrase and shows only its own title, text and controls.
     */
    private void renderFeatureDetails(
            class_332 context, BubblesConfig config, VisualFeature feature,
            int x, int y, int width, int height, int mouseX, int mouseY
    ) {
        BubblesConfig.ModuleSetting setting = config.module(feature);
        // Scissor and hit trimming cover the whole pane until popClip at the end.
        pushClip(context, x, y, width, height);
        // Every row below moves with the eased settings offset; the maximum is computed from where
        // cy ends.
        int cy = y + 12 - settingsOffset();
        // The aurora sub-page applies only to the sky feature; the flag alone leaves other
        // features unchanged.
        boolean aurora = feature == VisualFeature.CUSTOM_SKY && auroraSettings;
        UiFont.shadow(context, trimEnd(aurora ? BubblesText.text(config, "Aurora", "Аврора") : BubblesText.featureName(config, feature), width - 24), x + 13, cy, config.theme.text); cy += 15;
        // wrap() returns the wrapped height, at least 12, so the description pushes everything
        // below it down.
        cy += wrap(context, aurora ? BubblesText.text(config, "Animated curtains of northern lights. Colors, motion and visibility.", "Движущиеся ленты северного сияния. Цвета, движение и видимость.") : BubblesText.featureDescription(config, feature), x + 13, cy, width - 28, config.theme.mutedText) + 8;
        // The voice phrase is added only while the voice assistant is enabled.
        if (config.voiceAssistant.enabled && !aurora) cy += wrap(context, VoiceCommands.featurePhrase(feature, BubblesText.isRussian(config), true), x + 13, cy, width - 28, config.theme.mutedText) + 8;
        if (!aurora) toggle(context, BubblesText.text(config, "Enabled", "Включено"), setting.enabled, x + 13, cy, width - 26, value -> setModuleEnabled(feature, setting, value), config, mouseX, mouseY, 0);
        if (!aurora) cy += 29;
        if (!aurora) {
            // While this feature waits for a key, the button shows a prompt; otherwise it shows
            // the current binding label.
            String label = bindingFeature == feature ? BubblesText.text(config, "Press a key…", "Нажми клавишу…") : BubblesText.text(config, "Key: ", "Бинд: ") + FeatureBindings.label(feature);
            // Pressing sets bindingFeature; the next key press or mouse click is bound by
            // method_25404 or method_25402.
            button(context, label, x + 13, cy, width - 64, 25, () -> bindingFeature = feature, config, mouseX, mouseY, 0);
            // Binds class_3675.field_16237, the same value method_25404 binds for Backspace or
            // Delete.
            button(context, "×", x + width - 44, cy, 30, 25, () -> FeatureBindings.bind(feature, class_3675.field_16237), config, mouseX, mouseY, 0); cy += 32;
            // Help for the capture mode appears only on the feature currently waiting for input.
            if (bindingFeature == feature) cy += wrap(context, BubblesText.text(config, "Esc: cancel · Backspace: clear", "Esc: отмена · Backspace: сброс"), x + 13, cy, width - 26, config.theme.mutedText) + 6;
            // Warning appears when FeatureBindings reports another action on the same key.
            if (FeatureBindings.conflict(feature)) cy += wrap(context, BubblesText.text(config, "This key is also used by another action.", "Эта клавиша также назначена другому действию."), x + 13, cy, width - 26, config.theme.warning) + 6;
        }

        // Only these six features offer replacing the vanilla HUD element; the toggle writes the
        // module's hideVanilla flag.
        if (feature == VisualFeature.CUSTOM_HOTBAR || feature == VisualFeature.CUSTOM_CROSSHAIR || feature == VisualFeature.SCOREBOARD || feature == VisualFeature.TAB_LIST || feature == VisualFeature.BOSS_BARS || feature == VisualFeature.POTIONS) { toggle(context, BubblesText.text(config, "Replace vanilla HUD", "Заменить обычный HUD"), setting.hideVanilla, x + 13, cy, width - 26, value -> setting.hideVanilla = value, config, mouseX, mouseY, 0); cy += 31; }
        // For these features their own controls come before the HUD position block; for every
        // other feature the order is reversed.
        boolean controlsFirst = feature == VisualFeature.WORLD_COMPUTER || feature == VisualFeature.RETURN_COMPASS
                || feature == VisualFeature.PICKUP_FEED || feature == VisualFeature.TOOL_HINT
                || feature == VisualFeature.EQUIPMENT_WARNING || UtilityHudVisual.owns(feature);
        // renderSpecificControls returns cy plus 34 px of bottom padding, which also separates it
        // from the HUD block below.
        if (controlsFirst) cy = renderSpecificControls(context, config, feature, x + 13, cy, width - 26, mouseX, mouseY);
        if (hasHudPosition(feature)) {
            section(context, config, x + 13, cy, "HUD"); cy += 20;
            // Range is -1 to the screen width; renderLayout treats any negative stored x or y as
            // "use the default position", so dragging to the far left means default.
            sliderInt(context, "X", x + 13, cy, width - 26, () -> setting.x, value -> setting.x = value, -1, Math.max(1, field_22789), config, mouseX, mouseY); cy += 34;
            sliderInt(context, "Y", x + 13, cy, width - 26, () -> setting.y, value -> setting.y = value, -1, Math.max(1, field_22790), config, mouseX, mouseY); cy += 34;
            // Stored as a float factor but edited as whole percent: 1.25 shows as 125, and a drag
            // to 90 stores 0.9.
            sliderInt(context, BubblesText.text(config, "Scale", "Масштаб"), x + 13, cy, width - 26, () -> Math.round(setting.scale * 100), value -> setting.scale = value / 100f, 50, 180, config, mouseX, mouseY); cy += 38;
        }
        if (!controlsFirst) cy = renderSpecificControls(context, config, feature, x + 13, cy, width - 26, mouseX, mouseY);
        // Same measurement as renderMain: the offset is added back to get the unscrolled bottom,
        // plus a 12 px margin.
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - (y + height) + 12);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    /**
     * One case per feature that has extra settings; each draws its controls at cy and advances cy
     * by their heights. Features without a case fall to default and add nothing. The returned
     * value adds 34 px of padding below the last control.
     */
    private int renderSpecificControls(class_332 context, BubblesConfig config, VisualFeature feature, int x, int cy, int width, int mouseX, int mouseY) {
                    switch (feature) {
                        // The two choices cycle independently through ItemChoice, each wrapping
                        // after the last value.
                        case ITEM_SWAP -> {
                            cycleButton(context, BubblesText.text(config, "First: ", "Первый: ") + InventorySwaps.title(config.swaps.first), x, cy, width, 26, () -> config.swaps.first = next(config.swaps.first, BubblesConfig.SwapOptions.ItemChoice.values()), config, mouseX, mouseY, 0);
                            cy += 34;
                            cycleButton(context, BubblesText.text(config, "Second: ", "Второй: ") + InventorySwaps.title(config.swaps.second), x, cy, width, 26, () -> config.swaps.second = next(config.swaps.second, BubblesConfig.SwapOptions.ItemChoice.values()), config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        // Visible rows edited in 4..24 and scroll speed in 5..60.
                        case MODULE_LIST -> {
                            toggle(context, BubblesText.text(config, "Animate rows", "Анимация строк"), config.moduleListOptions.animated, x, cy, width, v -> config.moduleListOptions.animated = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            toggle(context, BubblesText.text(config, "Auto scroll", "Автопрокрутка"), config.moduleListOptions.autoScroll, x, cy, width, v -> config.moduleListOptions.autoScroll = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            sliderInt(context, BubblesText.text(config, "Visible rows", "Видимых строк"), x, cy, width, () -> config.moduleListOptions.visibleRows, v -> config.moduleListOptions.visibleRows = v, 4, 24, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Scroll speed", "Скорость прокрутки"), x, cy, width, () -> config.moduleListOptions.scrollSpeed, v -> config.moduleListOptions.scrollSpeed = v, 5, 60, config, mouseX, mouseY);
                            cy += 34;
                        }
                        // The assistant's current status is shown first, then the download and
                        // privacy notes.
                        case VOICE_ASSISTANT -> {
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
                            // Shows a default label while no microphone name is stored; the whole
                            // label is trimmed to the button width minus 12.
                            cycleButton(context, trimEnd(
                                            BubblesText.text(config, "Microphone: ", "Микрофон: ")
                                                    + (config.voice.microphone.isBlank()
                                                    ? BubblesText.text(config, "Default", "По умолчанию")
                                                    : config.voice.microphone),
                                            width - 12),
                                    x, cy, width, 26,
                                    () -> {
                                        // The device list is refreshed on every press, then the
                                        // stored name advances one step and wraps. indexOf gives
                                        // -1 for a name not in the list, including a blank one, so
                                        // the next press picks the first device.
                                        VoiceAssistant.refreshDevices();
                                        List<String> devices = VoiceAssistant.devices();
                                        config.voice.microphone = devices.get(
                                                (devices.indexOf(config.voice.microphone) + 1) % devices.size());
                                    },
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            button(context, BubblesText.text(config, "Retry setup", "Повторить запуск"),
                                    x, cy, width, 26, VoiceAssistant::stop, config, mouseX, mouseY, 0);
                            cy += 36;
                            // Toggles whether a recognised command is confirmed.
                            toggle(context, BubblesText.text(config, "Command confirmation", "Подтверждение команды"),
                                    config.voice.feedback, x, cy, width, v -> config.voice.feedback = v,
                                    config, mouseX, mouseY, 0);
                            cy += 36;
                            // Usage help listing the command forms, followed by a note that each
                            // feature's description shows its exact phrase while the assistant is
                            // on.
                            cy += wrap(context, BubblesText.text(config,
                                    "All functions: Bubble Visuals, enable / disable + function name. Open settings + function name. Examples: enable sky particles; disable hit particles; open settings wardrobe. Also: open menu, place screen, spawn fake player, stop listening.",
                                    "Все функции: Бабл визуалс, включи / выключи + название. Открой настройки + название. Например: включи частицы неба; выключи частицы удара; открой настройки гардероб. Также: открой меню, поставь экран, создай копию, выключи помощника."), x, cy, width, config.theme.mutedText) + 12;
                            cy += wrap(context, BubblesText.text(config,
                                    "While the assistant is enabled, each function description shows its exact voice command.",
                                    "Когда помощник включён, точная голосовая команда видна в описании каждой функции."), x, cy, width, config.theme.mutedText) + 8;
                        }
                        // The image chooser and its status line come from AppearanceImageImport.
                        case PLAYER_SKIN -> {
                            button(context, BubblesText.text(config, "Choose skin PNG", "Выбрать PNG скина"), x, cy, width, 28,
                                    () -> AppearanceImageImport.choose(AppearanceImageImport.Kind.SKIN, config), config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Slim arms", "Тонкие руки"),
                                    config.appearance.slimSkin, x, cy, width, v -> config.appearance.slimSkin = v,
                                    config, mouseX, mouseY, 0);
                            cy += 32;
                            // Clears the stored skin file and disables the player skin module
                            // together.
                            button(context, BubblesText.text(config, "Use Minecraft skin", "Вернуть скин Minecraft"), x, cy, width, 28,
                                    () -> {
                                        config.appearance.skinFile = "";
                                        config.playerSkin.enabled = false;
                                    }, config, mouseX, mouseY, 0);
                            cy += 36;
                            // Import status is redrawn every frame, so it updates while a file is
                            // being processed.
                            cy += wrap(context, AppearanceImageImport.status(), x, cy, width, config.theme.mutedText) + 12;
                        }
                        // Size slider plus a large item preview. A 16 px item drawn at 3× is 48 px
                        // wide, so translating by width / 2 - 24 centres it, and cy skips 70 px to
                        // clear it.
                        case SKIN_TOTEM -> {
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.totemSize, v -> config.appearance.totemSize = v, 50, 150, config, mouseX, mouseY);
                            cy += 36;
                            // The matrix push and pop pair keeps the 3× scale from reaching
                            // anything drawn after the preview.
                            context.method_51448().pushMatrix();
                            context.method_51448().translate(x + (width / 2) - 24, cy + 6);
                            context.method_51448().scale(3.0F, 3.0F);
                            context.method_51427(new class_1799(class_1802.field_8288), 0, 0);
                            context.method_51448().popMatrix();
                            cy += 70;
                        }
                        case SWORD_STYLE -> {
                            // Model, size and two colour rows, then the same 3× item preview as
                            // the totem case.
                            cycleButton(context, BubblesText.text(config, "Model: ", "Модель: ") + BubblesText.option(config, config.appearance.sword), x, cy, width, 28, () -> config.appearance.sword = next(config.appearance.sword, BubblesConfig.Appearance.Sword.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.swordSize, v -> config.appearance.swordSize = v, 50, 150, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.SWORD, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.SWORD_ACCENT, x, cy, width, mouseX, mouseY);
                            context.method_51448().pushMatrix();
                            context.method_51448().translate(x + (width / 2) - 24, cy + 6);
                            context.method_51448().scale(3.0F, 3.0F);
                            context.method_51427(new class_1799(class_1802.field_8802), 0, 0);
                            context.method_51448().popMatrix();
                            cy += 70;
                        }
                        // The image chooser, size and sharing options come first, then the place
                        // and remove actions and the import status.
                        case GRAFFITI -> {
                            button(context, BubblesText.text(config, "Choose image", "Выбрать картинку"), x, cy, width, 28,
                                    () -> AppearanceImageImport.choose(AppearanceImageImport.Kind.GRAFFITI, config), config, mouseX, mouseY, 0);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Size, %", "Размер, %"), x, cy, width, () -> config.appearance.graffitiSize, v -> config.appearance.graffitiSize = v, 50, 200, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Share on server", "Показывать другим"), config.appearance.shareGraffiti, x, cy, width, v -> config.appearance.shareGraffiti = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            // The note depends on whether GraffitiVisual reports server support.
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
                        // Place, interact and remove actions followed by size, position and
                        // browser sliders that write straight into config.computer.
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
                            // Width and distance are stored in tenths of a block, so 20..60 means
                            // 2 to 6 blocks.
                            sliderInt(context, BubblesText.text(config, "Width, tenths of a block", "Ширина, десятые блока"), x, cy, width,
                                    () -> config.computer.size, v -> config.computer.size = v, 20, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Distance, tenths of a block", "Расстояние, десятые блока"), x, cy, width,
                                    () -> config.computer.distance, v -> config.computer.distance = v, 20, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Screen resolution", "Разрешение экрана"), x, cy, width,
                                    () -> config.computer.resolution, v -> config.computer.resolution = v, 640, 1280, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Browser FPS", "FPS браузера"), x, cy, width,
                                    () -> config.computer.fps, v -> config.computer.fps = v, 10, 60, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Page zoom, %", "Масштаб сайта, %"), x, cy, width,
                                    () -> config.computer.zoom, v -> config.computer.zoom = v, 70, 175, config, mouseX, mouseY);
                            cy += 36;
                            // Tilt, turn and roll ranges are in degrees; turn and roll reach ±90,
                            // tilt ±75.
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
                            // The closing help text ends the case without a gap; the 34 px padding
                            // added on return follows it.
                            cy += wrap(context, BubblesText.text(config,
                                    "Changes apply live. Right click to browse; Ctrl+L address; F6 move/tilt; Esc exit. Binding is in Actions.",
                                    "Изменения применяются сразу. ПКМ — браузер; Ctrl+L — адрес; F6 — двигать/наклонять; Esc — выход. Клавиша открытия — в биндах."), x, cy, width, config.theme.mutedText);
                        }
                        // Two explorer toggles for what the block info panel shows.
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
                            // Warning lead time of 5..60 seconds and up to 5 rows.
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
                        // History length 5..30 seconds, optionally including absorption.
                        case HEALTH_HISTORY -> {
                            sliderInt(context, BubblesText.text(config, "History, seconds", "История, сек."), x, cy, width, () -> config.explorer.historySeconds, v -> config.explorer.historySeconds = v, 5, 30, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Include absorption", "Учитывать поглощение"), config.explorer.healthAbsorption, x, cy, width, v -> config.explorer.healthAbsorption = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case DAMAGE_COMPASS -> {
                            // Duration in ticks and indicator radius, then the colour row.
                            sliderInt(context, BubblesText.text(config, "Duration, ticks", "Длительность, тики"), x, cy, width, () -> config.explorer.damageTicks, v -> config.explorer.damageTicks = v, 8, 80, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Radius", "Радиус"), x, cy, width, () -> config.explorer.damageRadius, v -> config.explorer.damageRadius = v, 30, 140, config, mouseX, mouseY);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.DAMAGE_COMPASS, x, cy, width, mouseX, mouseY);
                        }
                        // Radius in chunks, line width, vertical posts and colour for the chunk
                        // grid.
                        case CHUNK_GRID -> {
                            sliderInt(context, BubblesText.text(config, "Radius, chunks", "Радиус, чанки"), x, cy, width, () -> config.explorer.chunkRadius, v -> config.explorer.chunkRadius = v, 1, 4, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Line width", "Толщина линий"), x, cy, width, () -> config.explorer.chunkWidth, v -> config.explorer.chunkWidth = v, 1, 4, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Vertical posts", "Вертикальные отметки"), config.explorer.chunkPosts, x, cy, width, v -> config.explorer.chunkPosts = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.CHUNK_GRID, x, cy, width, mouseX, mouseY);
                        }
                        // Makes sure the chosen sound is loaded before its status is read below;
                        // it runs on every frame this case is drawn.
                        case CUSTOM_HIT_SOUND -> {
                            CustomHitSound.ensureLoaded(config);
                            // Two trigger modes, each with its own explanation drawn just below.
                            cycleButton(context, BubblesText.text(config, "Trigger: ", "Когда играть: ")
                                            + BubblesText.option(config, config.hitSound.trigger), x, cy, width, 26,
                                    () -> config.hitSound.trigger = next(config.hitSound.trigger, BubblesConfig.HitSound.Trigger.values()),
                                    config, mouseX, mouseY, 0);
                            cy += 36;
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
                            // The file row appears only when a file is set, showing its label or
                            // the raw file name when the label is blank.
                            if (!config.hitSound.file.isBlank()) {
                                UiFont.shadow(context, trimEnd(config.hitSound.label.isBlank() ? config.hitSound.file : config.hitSound.label, width), x, cy, config.theme.mutedText);
                                cy += 20;
                            }
                            // Preview and stop act on the loaded sound immediately.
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
                            // Minimum gap between plays, edited in 50..1000 ms.
                            sliderInt(context, BubblesText.text(config, "Interval, ms", "Интервал, мс"), x, cy, width,
                                    () -> config.hitSound.intervalMs, v -> config.hitSound.intervalMs = v, 50, 1000, config, mouseX, mouseY);
                            cy += 36;
                            button(context, BubblesText.text(config, "Reload file", "Перезагрузить файл"), x, cy, width, 26,
                                    () -> CustomHitSound.reload(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            // Limits text for the sound importer, drawn as the last item of the
                            // case.
                            cy += wrap(context, BubblesText.text(config,
                                    "Up to 16 MB. Uses the first 5 seconds. Respects Minecraft master and player sound volumes.",
                                    "До 16 МБ. Используются первые 5 секунд. Учитывается общая громкость Minecraft и громкость игроков."),
                                    x, cy, width, config.theme.mutedText);
                        }
                        // Ribbon width in pixels and whether degrees are shown.
                        case COMPASS_RIBBON -> {
                            sliderInt(context, BubblesText.text(config, "Ribbon width", "Ширина ленты"), x, cy, width, () -> config.utilityHud.compassWidth, v -> config.utilityHud.compassWidth = v, 140, 320, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Show degrees", "Показывать градусы"), config.utilityHud.compassDegrees, x, cy, width, v -> config.utilityHud.compassDegrees = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        case MOVEMENT_METER -> {
                            // The unit label is chosen from the stored unit; the button cycles
                            // through every SpeedUnit value.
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
                        // The reset button calls UtilityHudVisual.resetSession directly; it
                        // changes no config value.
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
                            // Warning threshold in free slots, 0..18, with an option to show only
                            // when low.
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
                        // Air threshold as a percentage, 5..100.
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
                        // Minimum speed gain 5..100% before a better tool is suggested, plus a
                        // name toggle.
                        case TOOL_HINT -> {
                            sliderInt(context, BubblesText.text(config, "Minimum speed gain · %", "Минимальный выигрыш · %"), x, cy, width, () -> config.toolHintOptions.minGain, v -> config.toolHintOptions.minGain = v, 5, 100, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Show tool name", "Название инструмента"), config.toolHintOptions.showName, x, cy, width, v -> config.toolHintOptions.showName = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        // Durability threshold 1..50% with separate switches for armor and held
                        // items.
                        case EQUIPMENT_WARNING -> {
                            sliderInt(context, BubblesText.text(config, "Warn below · %", "Порог прочности · %"), x, cy, width, () -> config.equipmentWarningOptions.threshold, v -> config.equipmentWarningOptions.threshold = v, 1, 50, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Armor and elytra", "Броня и элитры"), config.equipmentWarningOptions.armor, x, cy, width, v -> config.equipmentWarningOptions.armor = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Items in hands", "Предметы в руках"), config.equipmentWarningOptions.hands, x, cy, width, v -> config.equipmentWarningOptions.hands = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        // Target selector, mark and clear actions, a status line, a world-marker
                        // toggle and a colour row, then a shortcut to the controls screen for the
                        // mark key.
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
                            // Status comes from ReturnCompassVisual each frame and is trimmed to
                            // the pane width.
                            UiFont.draw(context, trimEnd(ReturnCompassVisual.status(config), width), x, cy, config.theme.mutedText);
                            cy += 26;
                            toggle(context, BubblesText.text(config, "Marker in world", "Метка в мире"), config.navigation.worldMarker, x, cy, width, v -> config.navigation.worldMarker = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.NAVIGATION, x, cy, width, mouseX, mouseY);
                            // Hands a new BubblesControlsScreen, with this screen as parent, to
                            // method_1507.
                            button(context, BubblesText.text(config, "Assign mark key", "Назначить клавишу метки"), x, cy, width, 26,
                                    () -> field_22787.method_1507(new BubblesControlsScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                        }

                        // Scan distance, indicator radius, sensitivity and a distance toggle, then
                        // the colour row.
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
                        // Duration 20..200 ticks, up to 6 rows and a merge toggle.
                        case PICKUP_FEED -> {
                            sliderInt(context, BubblesText.text(config, "Duration, ticks", "Длительность, тики"), x, cy, width, () -> config.pickupFeedOptions.durationTicks, v -> config.pickupFeedOptions.durationTicks = v, 20, 200, config, mouseX, mouseY);
                            cy += 36;
                            sliderInt(context, BubblesText.text(config, "Visible entries", "Строк на экране"), x, cy, width, () -> config.pickupFeedOptions.maxRows, v -> config.pickupFeedOptions.maxRows = v, 1, 6, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Merge same items", "Объединять одинаковые"), config.pickupFeedOptions.merge, x, cy, width, v -> config.pickupFeedOptions.merge = v, config, mouseX, mouseY, 0);
                            cy += 34;
                        }
                        // Style cycle, a preview action and five sliders for the landing effect,
                        // then its colour row.
                        case LANDING_PULSE -> {
                            cycleButton(context, BubblesText.text(config, "Style: ", "Форма: ") + BubblesText.option(config, config.landingPulseOptions.style), x, cy, width, 26,
                                    () -> config.landingPulseOptions.style = next(config.landingPulseOptions.style, BubblesConfig.LandingPulse.Style.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            // Does nothing without a player. Otherwise it turns the landing effect
                            // on, asks the module registered for LANDING_PULSE to preview at the
                            // player, then passes null to method_1507.
                            button(context, BubblesText.text(config, "Preview at your feet", "Показать под ногами"), x, cy, width, 26, () -> {
                                class_310 local = class_310.method_1551();
                                if (local.field_1724 == null) return;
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
                        // Style, speed, size, opacity and colour for the target marker.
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
                        // The colour row comes first here, ahead of the distance slider and the
                        // self-highlight toggle.
                        case PLAYER_GLOW -> {
                            cy = colorShortcut(context, config, ColorBinding.PLAYER_GLOW, x, cy, width, mouseX, mouseY);
                            sliderInt(context, BubblesText.text(config, "Distance", "Расстояние"), x, cy, width,
                                    () -> config.combat.outlineDistance, v -> config.combat.outlineDistance = v, 8, 96, config, mouseX, mouseY);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Highlight myself in F5", "Моя подсветка в F5"),
                                    config.combat.outlineSelf, x, cy, width, v -> config.combat.outlineSelf = v, config, mouseX, mouseY, 0);
                            cy += 32;
                        }
                        // Hide delay 0..100 ticks.
                        case PLAYER_CARD -> {
                            sliderInt(context, BubblesText.text(config, "Hide delay · ticks", "Задержка скрытия · тики"), x, cy, width,
                                    () -> config.combat.cardHoldTicks, v -> config.combat.cardHoldTicks = v, 0, 100, config, mouseX, mouseY);
                            cy += 36;
                        }
                        case FAKE_PLAYER -> {
                            toggle(context, BubblesText.text(config, "Idle animation", "Живой манекен"), config.combat.fakeAnimate, x, cy, width, v -> config.combat.fakeAnimate = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            // Acts only when a fake player exists: it enables the kill ghost,
                            // feeds the dummy to the ghost module's capture when that module is a
                            // KillGhostVisual, then closes the screen through method_25419.
                            button(context, BubblesText.text(config, "Preview rising copy", "Проверить взлёт копии"), x, cy, width, 26, () -> {
                                class_310 local = class_310.method_1551();
                                FakePlayerVisual.Dummy fake = FakePlayerVisual.entity();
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
                            // Enables the fake player and spawns it at once.
                            button(context, BubblesText.text(config, "Place in front of me", "Поставить передо мной"), x, cy, width, 26, () -> {
                                config.fakePlayer.enabled = true;
                                FakePlayerVisual.spawn(class_310.method_1551(), config);
                            }, config, mouseX, mouseY, 0);
                            cy += 36;
                            // Health 1..200 for the spawned copy.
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
                        // Palette first, then outfit and footwear with their colours. Cape length
                        // appears only for the CAPE and ROYAL outfits, and footwear colours only
                        // when footwear is not NONE.
                        case WARDROBE -> {
                            cy = cosmeticPalette(context, config, x, cy, width, mouseX, mouseY);
                            cycleButton(context, BubblesText.text(config, "Outfit: ", "Одежда: ") + BubblesText.option(config, config.cosmetics.outfit),
                                    x, cy, width, 26,
                                    () -> config.cosmetics.outfit = next(config.cosmetics.outfit, BubblesConfig.Cosmetics.Outfit.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            cy = colorShortcut(context, config, ColorBinding.OUTFIT, x, cy, width, mouseX, mouseY);
                            cy = colorShortcut(context, config, ColorBinding.OUTFIT_ACCENT, x, cy, width, mouseX, mouseY);
                            if (config.cosmetics.outfit == BubblesConfig.Cosmetics.Outfit.CAPE
                                    || config.cosmetics.outfit == BubblesConfig.Cosmetics.Outfit.ROYAL) {
                                sliderInt(context, BubblesText.text(config, "Cape length %", "Длина плаща %"), x, cy, width, () -> config.cosmetics.capeLength, v -> config.cosmetics.capeLength = v, 50, 150, config, mouseX, mouseY);
                                cy += 36;
                            }
                            cycleButton(context, BubblesText.text(config, "Footwear: ", "Обувь: ") + BubblesText.option(config, config.cosmetics.footwear),
                                    x, cy, width, 26,
                                    () -> config.cosmetics.footwear = next(config.cosmetics.footwear, BubblesConfig.Cosmetics.Footwear.values()), config, mouseX, mouseY, 0);
                            cy += 36;
                            if (config.cosmetics.footwear != BubblesConfig.Cosmetics.Footwear.NONE) {
                                cy = colorShortcut(context, config, ColorBinding.FOOTWEAR, x, cy, width, mouseX, mouseY);
                                cy = colorShortcut(context, config, ColorBinding.FOOTWEAR_ACCENT, x, cy, width, mouseX, mouseY);
                            }
                            // This toggle shares config.cosmetics.rainbowCosmetics with the hat
                            // and wings pages, so flipping it here flips it there too.
                            toggle(context, BubblesText.text(config, "Rainbow colors", "Радужные цвета"),
                                    config.cosmetics.rainbowCosmetics, x, cy, width,
                                    v -> config.cosmetics.rainbowCosmetics = v, config, mouseX, mouseY, 0);
                            cy += 32;
                            // Hands a new WardrobePreviewScreen, with this screen as parent, to
                            // method_1507.
                            button(context, BubblesText.text(config, "Try on", "Примерить"), x, cy, width, 26,
                                    () -> class_310.method_1551().method_1507(new WardrobePreviewScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                        }
                        case CLIENT_BADGE -> {
                            // Reports whether ClientBadges sees the server relay; it changes
                            // nothing.
                            UiFont.draw(context, trimEnd(ClientBadges.supported()
                                            ? BubblesText.text(config, "Relay connected", "Серверный модуль подключён")
                                            : BubblesText.text(config, "Server has no Bubbles relay", "На сервере нет Bubbles Relay"), width),
                                    x, cy + 4, config.theme.mutedText);
                            cy += 32;
                        }
                        // Either the aurora sub-page or the regular sky settings, never both.
                        case CUSTOM_SKY -> {
                            if (auroraSettings) {
                                cy = renderAuroraControls(context, config, x, cy, width, mouseX, mouseY);
                                // break leaves the switch after the aurora controls, skipping the
                                // sky settings below; cy still gets its 34 px padding on return.
                                break;
                            }
                            toggle(context, BubblesText.text(config, "All dimensions", "Во всех измерениях"), config.sky.allDimensions, x, cy, width, v -> config.sky.allDimensions = v, config, mouseX, mouseY, 0);
                            cy += 30;
                            toggle(context, BubblesText.text(config, "Dim sky during rain", "Приглушать небо в дождь"), config.sky.followWeather, x, cy, width, v -> config.sky.followWeather = v, config, mouseX, mouseY, 0);
                            cy += 34;
                            // Same combined toggle as on the MAIN tab.
                            toggle(context, BubblesText.text(config, "Sky rainbow", "Радуга в небе"), config.customSky.enabled && config.sky.rainbow, x, cy, width, v -> setRainbowEnabled(config, v), config, mouseX, mouseY, 0);
                            cy += 30;
                            button(context, BubblesText.text(config, "Show rainbow ahead", "Показать радугу передо мной"), x, cy, width, 26,
                                    () -> showRainbow(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            toggle(context, BubblesText.text(config, "Night rainbow", "Радуга ночью"),
                                    config.sky.rainbowAtNight, x, cy, width, value -> config.sky.rainbowAtNight = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            // Scene selector followed by its speed, intensity and colour.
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
                            // Planet size 35..160 and direction -180..180.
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
                            // Three sky palette rows, each jumping to the Colors tab when clicked.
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
                            // Seven swatches across the full width: cell = width / 7 with 5 px
                            // kept as gap, so width 250 gives 35 px cells and 30 px swatches.
                            ColorBinding[] colors = {
                                    ColorBinding.RAINBOW_1, ColorBinding.RAINBOW_2, ColorBinding.RAINBOW_3,
                                    ColorBinding.RAINBOW_4, ColorBinding.RAINBOW_5, ColorBinding.RAINBOW_6,
                                    ColorBinding.RAINBOW_7
                            };
                            int cell = width / 7;
                            for (int i = 0; i < 7; i++) {
                                ColorBinding binding = colors[i];
                                int bx = x + i * cell;
                                DrawUtil.roundedRect(context, bx, cy, cell - 5, 23, 8, binding.get(config));
                                DrawUtil.roundedBorder(context, bx, cy, cell - 5, 23, 8, 0x55FFFFFF);
                                // Clicking a swatch jumps to the Colors tab with that binding
                                // selected and resets both scrolls, unlike colorRow, which
                                // restores the saved list scroll.
                                hit("rainbow-swatch-" + i, bx, cy, cell - 5, 23, (mx, my) -> {
                                    rememberPage();
                                    selectedColor = binding;
                                    tab = Tab.COLORS;
                                    settingsScroll = 0;
                                    moduleScroll = 0;
                                }, null);
                            }
                            cy += 37;
                            toggle(context, BubblesText.text(config, "Soft clouds", "Мягкие облака"),
                                    config.sky.softClouds, x, cy, width, value -> config.sky.softClouds = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "PNG panorama", "Панорама PNG"), config.sky.useCustomTexture,
                                    x, cy, width, value -> config.sky.useCustomTexture = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            // PNG opacity appears only while the custom texture is on.
                            if (config.sky.useCustomTexture) {
                                sliderInt(context, BubblesText.text(config, "PNG opacity", "Непрозрачность PNG"), x, cy, width,
                                        () -> config.assets.skyOpacity, value -> config.assets.skyOpacity = value, 0, 255, config, mouseX, mouseY);
                                cy += 34;
                            }
                            section(context, config, x, cy, BubblesText.text(config, "World", "Мир"));
                            cy += 20;
                            // Cycles REAL_TIME, FIXED and ANIMATED.
                            cycleButton(context, BubblesText.text(config, "Time", "Время") + ": " + skyMode(config),
                                    x, cy, width, 24, () -> config.sky.mode = next(config.sky.mode, BubblesConfig.Sky.Mode.values()), config, mouseX, mouseY, 0);
                            cy += 31;
                            // The label comes from fixedTime ranges, and pressing steps to the
                            // next preset time and forces FIXED mode.
                            cycleButton(context, BubblesText.text(config, "Preset", "Пресет") + ": " + skyPresetLabel(config),
                                    x, cy, width, 24, () -> nextSkyPreset(config), config, mouseX, mouseY, 0);
                            cy += 31;
                            // Fixed time spans one full day, 0..23999.
                            sliderInt(context, BubblesText.text(config, "Fixed time", "Фикс. время"), x, cy, width,
                                    () -> config.sky.fixedTime, value -> config.sky.fixedTime = value, 0, 23999, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Sky tint", "Тон неба"), x, cy, width,
                                    () -> config.sky.overlayOpacity, value -> config.sky.overlayOpacity = value, 0, 180, config, mouseX, mouseY);
                            cy += 34;
                            sliderInt(context, BubblesText.text(config, "Star boost", "Яркость звёзд"), x, cy, width,
                                    () -> config.sky.starBoost, value -> config.sky.starBoost = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            // These labels are not localized and show the same text in both
                            // languages.
                            toggle(context, "Stars", config.sky.stars, x, cy, width, value -> config.sky.stars = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Sun", config.sky.showSun, x, cy, width, value -> config.sky.showSun = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, "Moon", config.sky.showMoon, x, cy, width, value -> config.sky.showMoon = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            sliderInt(context, BubblesText.text(config, "Rainbow opacity", "Яркость радуги"), x, cy, width,
                                    () -> config.sky.rainbowOpacity, value -> config.sky.rainbowOpacity = value, 0, 255, config, mouseX, mouseY);
                            cy += 34;
                            // Rainbow size, direction and width follow, with the star colour row
                            // in between.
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
                        // Movement switches; this case adds no height after its last toggle, so
                        // the returned 34 px padding follows it directly.
                        case AUTO_SPRINT -> {
                            section(context, config, x, cy, BubblesText.text(config, "Movement", "Движение"));
                            cy += 20;
                            toggle(context, BubblesText.text(config, "Forward only", "Только W"),
                                    config.utility.autoSprintForwardOnly, x, cy, width, value -> config.utility.autoSprintForwardOnly = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "Allow water", "В воде"),
                                    config.utility.autoSprintAllowInWater, x, cy, width, value -> config.utility.autoSprintAllowInWater = value, config, mouseX, mouseY, 0);
                        }
                        // Zoom power 10..85 and a smoothing toggle.
                        case ZOOM -> {
                            section(context, config, x, cy, "Zoom");
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Power", "Сила"), x, cy, width,
                                    () -> config.utility.zoomPercent, value -> config.utility.zoomPercent = value, 10, 85, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Smooth", "Плавно"), config.utility.zoomSmooth, x, cy, width, value -> config.utility.zoomSmooth = value, config, mouseX, mouseY, 0);
                        }
                        // Range, item cap, label toggles and two colours for item highlighting.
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
                        // Distance 2..32 and separate toggles for blocks and entities, then one
                        // colour per target kind.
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
                        // Strength and automatic height first; the manual height slider appears
                        // only while automatic height is off.
                        case FOG -> {
                            section(context, config, x, cy, BubblesText.text(config, "Fog", "Туман"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Strength", "Сила"), x, cy, width,
                                    () -> config.sky.fogStrength, value -> config.sky.fogStrength = value, 0, 100, config, mouseX, mouseY);
                            cy += 34;
                            toggle(context, BubblesText.text(config, "Automatic height", "Автовысота"),
                                    config.sky.autoFogHeight, x, cy, width, value -> config.sky.autoFogHeight = value, config, mouseX, mouseY, 0);
                            cy += 32;
                            if (!config.sky.autoFogHeight) {
                                sliderInt(context, BubblesText.text(config, "Layer height", "Высота слоя"), x, cy, width,
                                        () -> config.sky.fogHeight, value -> config.sky.fogHeight = value, 0, 100, config, mouseX, mouseY);
                                cy += 38;
                            }
                            cy = colorShortcut(context, config, ColorBinding.FOG, x, cy, width, mouseX, mouseY);
                        }
                        // Strength, bloom, vignette, two effect toggles and a tint colour row.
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
                        // Stretch amount 0..60 and three behaviour toggles.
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
                        // Editor button, style cycle and either the drawn-style controls or the
                        // classic size, gap and thickness controls with their colours.
                        case CUSTOM_CROSSHAIR -> {
                            // Hands a new CrosshairEditorScreen, with this screen as parent, to
                            // method_1507.
                            button(context, BubblesText.text(config, "Create your own", "Сделать самому"),
                                    x, cy, width, 26,
                                    () -> class_310.method_1551().method_1507(new CrosshairEditorScreen(BubblesHomeScreen.this)), config, mouseX, mouseY, 0);
                            cy += 36;
                            section(context, config, x, cy, BubblesText.text(config, "Crosshair", "Прицел"));
                            cy += 20;
                            cycleButton(context, BubblesText.text(config, "Style", "Стиль") + ": "
                                    + BubblesText.option(config, config.crosshair.style), x, cy, width, 24, () -> {
                                // Keeps useCustomImage in step with the style: it is true exactly
                                // when the new style is IMAGE.
                                config.crosshair.style = next(config.crosshair.style, BubblesConfig.Crosshair.Style.values());
                                config.crosshair.useCustomImage = config.crosshair.style == BubblesConfig.Crosshair.Style.IMAGE;
                            }, config, mouseX, mouseY, 0);
                            cy += 31;
                            // The drawn style has its own size, opacity and outline controls and
                            // ends the case with break, skipping the classic sliders and colours.
                            if (config.crosshair.style == BubblesConfig.Crosshair.Style.DRAWN) {
                                sliderInt(context, BubblesText.text(config, "Size", "Размер"), x, cy, width,
                                        () -> config.crosshair.drawnSize, v -> config.crosshair.drawnSize = v, 8, 96, config, mouseX, mouseY);
                                cy += 36;
                                sliderInt(context, BubblesText.text(config, "Opacity", "Видимость"), x, cy, width,
                                        () -> config.crosshair.drawnOpacity, v -> config.crosshair.drawnOpacity = v, 0, 255, config, mouseX, mouseY);
                                cy += 36;
                                toggle(context, BubblesText.text(config, "Outline", "Обводка"), config.crosshair.outline, x, cy, width, v -> config.crosshair.outline = v, config, mouseX, mouseY, 0);
                                cy += 32;
                                break;
                            }
                            // Classic shape sliders: size 2..32, gap 0..24 and thickness 1..8.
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
                        // Style and jump toggle, then density, timing, shape and glow sliders and
                        // two colours for the trail.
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
                            // Particle delay writes config.effects rather than config.cosmetics
                            // like the other trail sliders.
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
                        // Controls depend on the pattern: non-classic patterns get speed and
                        // opacity; size and the secondary colour are hidden for VIDEO; the outline
                        // colour shows unless the pattern is VIDEO without a border; line width
                        // shows with a border or the CLASSIC pattern; fill settings appear only
                        // for CLASSIC.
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
                            if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                sliderInt(context, BubblesText.text(config, "Animation speed, %", "Скорость анимации, %"), x, cy, width,
                                        () -> config.blockOutlineOptions.speed, v -> config.blockOutlineOptions.speed = v, 0, 300, config, mouseX, mouseY);
                                cy += 36;
                                sliderInt(context, BubblesText.text(config, "Pattern opacity, %", "Яркость узора, %"), x, cy, width,
                                        () -> config.blockOutlineOptions.patternOpacity, v -> config.blockOutlineOptions.patternOpacity = v, 0, 100, config, mouseX, mouseY);
                                cy += 36;
                                if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.VIDEO) {
                                    sliderInt(context, BubblesText.text(config, "Pattern size, %", "Размер узора, %"), x, cy, width,
                                            () -> config.blockOutlineOptions.patternScale, v -> config.blockOutlineOptions.patternScale = v, 40, 240, config, mouseX, mouseY);
                                    cy += 36;
                                    cy = colorShortcut(context, config, ColorBinding.BLOCK_PATTERN_B, x, cy, width, mouseX, mouseY);
                                }
                                toggle(context, BubblesText.text(config, "Outline border", "Контур по краю"), config.blockOutlineOptions.border, x, cy, width, v -> config.blockOutlineOptions.border = v, config, mouseX, mouseY, 0);
                                cy += 32;
                            }
                            // The outline colour is hidden only when the pattern is VIDEO and the
                            // border is off.
                            if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.VIDEO
                                    || config.blockOutlineOptions.border) {
                                cy = colorShortcut(context, config, ColorBinding.BLOCK_OUTLINE, x, cy, width, mouseX, mouseY);
                            }
                            // Line width applies when a border is drawn or the pattern is CLASSIC.
                            if (config.blockOutlineOptions.border
                                    || config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                sliderInt(context, BubblesText.text(config, "Line width", "Толщина линии"), x, cy, width,
                                        () -> config.blockOutlineOptions.lineWidth, v -> config.blockOutlineOptions.lineWidth = v, 1, 6, config, mouseX, mouseY);
                                cy += 36;
                            }
                            if (config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.CLASSIC) {
                                toggle(context, BubblesText.text(config, "Soft fill", "Мягкая заливка"), config.blockOutlineOptions.fill, x, cy, width, v -> config.blockOutlineOptions.fill = v, config, mouseX, mouseY, 0);
                                cy += 30;
                                sliderInt(context, BubblesText.text(config, "Fill opacity", "Яркость заливки"), x, cy, width,
                                        () -> config.blockOutlineOptions.fillOpacity, v -> config.blockOutlineOptions.fillOpacity = v, 0, 120, config, mouseX, mouseY);
                                cy += 36;
                            }
                            // The label switches while BlockVideoImport reports it is busy; the
                            // press still calls choose.
                            button(context, BlockVideoImport.busy()
                                            ? BubblesText.text(config, "Preparing video…", "Подготовка видео…")
                                            : BubblesText.text(config, "Upload my video", "Загрузить своё видео"),
                                    x, cy, width, 28, () -> BlockVideoImport.choose(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            // The hint appears when VIDEO is selected but no file is set or the
                            // renderer reports a video error.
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
                            // The use and remove buttons exist only after a video has been
                            // uploaded.
                            if (!config.blockOutlineOptions.videoFile.isEmpty()) {
                                button(context, BubblesText.text(config, "Use uploaded video", "Включить загруженное видео"),
                                        x, cy, width, 26,
                                        () -> config.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.VIDEO,
                                        config, mouseX, mouseY, 0);
                                cy += 32;
                                // Clears the file name, falls back to SAKURA and then asks
                                // BlockPatternRenderer to reload, in that order.
                                button(context, BubblesText.text(config, "Remove video from effect", "Убрать видео из эффекта"),
                                        x, cy, width, 26,
                                        () -> {
                                            config.blockOutlineOptions.videoFile = "";
                                            config.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.SAKURA;
                                            BlockPatternRenderer.reloadVideo();
                                        }, config, mouseX, mouseY, 0);
                                cy += 32;
                            }
                            // Import status redrawn every frame from BlockVideoImport.
                            cy += wrap(context, BlockVideoImport.status(), x, cy, width, config.theme.mutedText) + 12;
                        }
                        // Style, particle limit, fall speed, size and colour for sky particles.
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
                        // Palette, style, radius and glow for the hat, a shared rainbow toggle, a
                        // note, and two colours.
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
                        // Palette, style, scale and flap speed for wings, a shared rainbow toggle
                        // and two colours.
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
                        // Line width, three target toggles, four display toggles and one colour
                        // per target kind.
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
                        // Target, label and colour toggles, then style, range, count, opacity and
                        // particle sliders, then four colour rows.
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
                            // The style label shows the raw enum name in both languages.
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
                        // Three content toggles, opacity 20..240 and item gap 0..8; no height is
                        // added after the last slider.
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
                        // The aura block appears only while aura is on, and the surface block only
                        // while tint strength is above 0; reset and a pause notice always follow.
                        case HAND_SHADER -> {
                            // Turning the aura on also enables the hand shader module; turning it
                            // off leaves the module as it was.
                            toggle(context, BubblesText.text(config, "Aura", "Аура"),
                                    config.handShader.aura, x, cy, width, v -> {
                                        config.handShader.aura = v;
                                        if (v) {
                                            config.handShaderModule.enabled = true;
                                        }
                                    }, config, mouseX, mouseY, 0);
                            cy += 34;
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
                            // Every surface setting below the strength slider is hidden at
                            // strength 0.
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
                            // Replaces the whole handShader section with a fresh default instance
                            // in one step.
                            button(context, BubblesText.text(config, "Reset hand shader", "Сбросить шейдер рук"), x, cy, width, 28,
                                    () -> config.handShader = new BubblesConfig.HandShader(), config, mouseX, mouseY, 0);
                            cy += 38;
                            // Notice shown when HandShaderRenderer reports a failure or an active
                            // shader pack.
                            if (HandShaderRenderer.failed() || HandShaderRenderer.shaderPackActive()) {
                                UiFont.draw(context, trimEnd(BubblesText.text(config,
                                                "Paused: shader pack or GPU error",
                                                "Пауза: шейдерпак или ошибка GPU"), width),
                                        x, cy, config.theme.mutedText);
                                cy += 26;
                            }
                        }
                        // Reset button, swing settings, a hand selector and seven float sliders
                        // editing the selected hand or both.
                        case VIEW_MODEL -> {
                            button(context, BubblesText.text(config, "Reset both hands", "Сбросить обе руки"), x, cy, width, 26,
                                    () -> resetViewModel(config), config, mouseX, mouseY, 0);
                            cy += 36;
                            section(context, config, x, cy, "View Model");
                            cy += 20;
                            // Swing style cycle followed by its intensity, 0..150.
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
                            // The getter shows the main hand's value when BOTH is selected,
                            // because editViewHand picks the off hand only for OFF_HAND; the
                            // setter writes through editViewHands to one hand or both.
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
                            // Scale edited in 0.20..2.50, with two decimals shown.
                            sliderFloat(context, BubblesText.text(config, "Scale", "Масштаб"), x, cy, width,
                                    () -> editViewHand(config).scale, value -> editViewHands(config, hand -> hand.scale = value), 0.20F, 2.50F, config, mouseX, mouseY);
                        }
                        // Each of these PvP cases adds a single toggle or slider.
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
                        // Style, counts and source toggles, then PNG and video importers with
                        // their statuses and shared size, lifetime, tint and colour settings. The
                        // PNG and video toggles are kept mutually exclusive.
                        case HIT_PARTICLES, CRITICAL_HIT_EFFECT -> {
                            section(context, config, x, cy, BubblesText.text(config, "Particles", "Частицы"));
                            cy += 20;
                            // The style label prefers video, then PNG, then the built-in style
                            // name, matching which source is active.
                            cycleButton(context, BubblesText.text(config, "Style", "Стиль") + ": "
                                            + (config.effects.useCustomParticleVideo
                                            ? BubblesText.text(config, "Video", "Видео")
                                            : config.effects.useCustomParticleImage ? "PNG" : BubblesText.option(config, config.effects.hitParticleStyle)), x, cy, width, 24,
                                    () -> {
                                        // Cycling the built-in style turns both custom sources off
                                        // and switches custom particles on and vanilla fallback
                                        // off.
                                        config.effects.hitParticleStyle = next(config.effects.hitParticleStyle, BubblesConfig.Effects.ParticleStyle.values());
                                        config.effects.useCustomParticleImage = false;
                                        config.effects.useCustomParticleVideo = false;
                                        config.effects.customHitParticles = true;
                                        config.effects.vanillaHitParticles = false;
                                    }, config, mouseX, mouseY, 0);
                            cy += 31;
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
                            // Turning PNG on turns video off and switches custom particles on;
                            // turning it off changes nothing else.
                            toggle(context, BubblesText.text(config, "Use particle PNG", "Использовать PNG"),
                                    config.effects.useCustomParticleImage, x, cy, width,
                                    value -> {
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
                            // Mirror of the PNG toggle: turning video on turns PNG off and
                            // switches custom particles on.
                            toggle(context, BubblesText.text(config, "Animated video particles", "Анимированные видеочастицы"),
                                    config.effects.useCustomParticleVideo, x, cy, width,
                                    value -> {
                                        config.effects.useCustomParticleVideo = value;
                                        if (value) {
                                            config.effects.useCustomParticleImage = false;
                                            config.effects.customHitParticles = true;
                                            config.effects.vanillaHitParticles = false;
                                        }
                                    }, config, mouseX, mouseY, 0);
                            cy += 29;
                            // Status lines are shown while the importer has text or video
                            // particles are on; each line is drawn only if non-empty.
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
                            // Speed slider and limits text appear only while video particles are
                            // on.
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
                        // Lifetime, two sound toggles, file chooser and status, preview and stop,
                        // volume, pitch and a reload button, then the limits text.
                        case TOTEM_POP -> {
                            // Loads the chosen totem sound before its status is read below; it
                            // runs every frame this case is drawn.
                            CustomTotemSound.ensureLoaded(config);
                            section(context, config, x, cy, BubblesText.text(config, "Totem activation", "Активация тотема"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.effects.totemPopLifetimeTicks, value -> config.effects.totemPopLifetimeTicks = value, 10, 240, config, mouseX, mouseY);
                            cy += 34;
                            // Turning either sound toggle off also stops any totem sound already
                            // playing.
                            toggle(context, BubblesText.text(config, "Activation sound", "Звук активации"), config.effects.playTotemSound, x, cy, width, value -> {
                                config.effects.playTotemSound = value;
                                if (!value) CustomTotemSound.stop();
                            }, config, mouseX, mouseY, 0);
                            cy += 32;
                            toggle(context, BubblesText.text(config, "Custom totem sound", "Свой звук тотема"), config.totemSound.enabled, x, cy, width, v -> {
                                config.totemSound.enabled = v;
                                if (!v) CustomTotemSound.stop();
                            }, config, mouseX, mouseY, 0);
                            cy += 32;
                            button(context, BubblesText.text(config, "Choose MP3 / WAV", "Выбрать MP3 / WAV"), x, cy, width, 26, () -> CustomTotemSound.chooseFile(config), config, mouseX, mouseY, 0);
                            cy += 34;
                            cy += wrap(context, CustomTotemSound.status(config), x, cy, width, config.theme.mutedText) + 10;
                            // The file row appears only when a file is set, showing its label or
                            // the raw file name.
                            if (!config.totemSound.file.isBlank()) {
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
                            sliderInt(context, BubblesText.text(config, "Rise · 0.1 blocks", "Высота · 0,1 блока"), x, cy, width, () -> config.cosmetics.ghostRise, v -> config.cosmetics.ghostRise = v, 10, 200, config, mouseX, mouseY);
                            cy += 36;
                            section(context, config, x, cy, BubblesText.text(config, "Ghost", "Призрак"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Lifetime", "Время"), x, cy, width, () -> config.cosmetics.ghostLifetimeTicks, value -> config.cosmetics.ghostLifetimeTicks = value, 10, 400, config, mouseX, mouseY);
                            cy += 34;
                            cy = colorShortcut(context, config, ColorBinding.GHOST, x, cy, width, mouseX, mouseY);
                        }
                        // These three features share one tracking distance, so changing it on any
                        // of them changes all three.
                        case TARGET_HUD, ENTITY_TRACERS, NAME_TAGS -> {
                            section(context, config, x, cy, BubblesText.text(config, "Tracking", "Отслеживание"));
                            cy += 20;
                            sliderInt(context, BubblesText.text(config, "Distance", "Дистанция"), x, cy, width, () -> config.general.maxTrackedDistance, value -> config.general.maxTrackedDistance = value, 16, 256, config, mouseX, mouseY);
                        }
                        // Two toggles, a name field with an add button and one row per stored
                        // friend name.
                        case FRIENDS_LIST -> {
                            section(context, config, x, cy, BubblesText.text(config, "Friends", "Друзья"));
                            cy += 20;
                            toggle(context, BubblesText.text(config, "Highlight", "Подсветка"), config.friends.highlightFriends, x, cy, width, value -> config.friends.highlightFriends = value, config, mouseX, mouseY, 0);
                            cy += 29;
                            toggle(context, BubblesText.text(config, "No friend particles", "Без частиц по друзьям"),
                                    config.friends.suppressFriendHitParticles, x, cy, width,
                                    value -> config.friends.suppressFriendHitParticles = value, config, mouseX, mouseY, 0);
                            cy += 34;
                            // Focusing this field sets only editingFriend; method_25402 has
                            // already cleared the other flags on the same click.
                            textInput(context, config, x, cy, width, 24, BubblesText.text(config, "Friend name", "Ник друга"), friendDraft, editingFriend, () -> editingFriend = true, mouseX, mouseY);
                            cy += 31;
                            button(context, BubblesText.text(config, "Add Friend", "Добавить друга"), x, cy, width, 24, () -> addFriend(config), config, mouseX, mouseY, 0);
                            cy += 34;
                            // Each name gets a row with a small button that removes that exact
                            // string from config.friends.names.
                            for (String friend : new ArrayList<>(config.friends.names)) {
                                String label = friend;
                                DrawUtil.roundedRect(context, x, cy, width, 22, 7, ColorUtil.withAlpha(config.theme.glass, 84));
                                UiFont.shadow(context, trimEnd(label, width - 58), x + 8, cy + 7, config.theme.text);
                                button(context, "-", x + width - 27, cy + 4, 18, 14, () -> config.friends.names.remove(friend), config, mouseX, mouseY, 0);
                                cy += 26;
                            }
                        }
                        default -> {
                        }
                    }
                // 34 px of padding below the last control, counted by the caller's scroll maximum.
                return cy + 34;
    }

    /**
     * Left pane lists every ColorBinding in 25 px rows; right pane edits selectedColor with
     * palette swatches and channel sliders. The layout stacks below 390 px width, and crosshair
     * bindings get the live preview when the editor is taller than 150.
     */
    private void renderColors(class_332 context, BubblesConfig config,
                              int x, int y, int width, int height, int mouseX, int mouseY) {
        int listX = x + 12; int topY = y + 12;
        boolean compact = width < 390;
        int listW = compact ? width - 24 : Math.min(252, Math.max(150, width * 44 / 100));
        int listH = compact ? Math.max(64, Math.min(96, height / 2 - 10)) : height - 24;
        int editorX = compact ? listX : listX + listW + 14;
        int editorY = compact ? topY + listH + 10 : topY;
        int editorW = compact ? listW : x + width - editorX - 12;
        int editorH = compact ? Math.max(58, y + height - editorY - 12) : listH;

        // Any binding whose name starts with CROSSHAIR gets the preview, so constants that should
        // show it must keep that prefix.
        if (selectedColor.name().startsWith("CROSSHAIR") && editorH > 150) {
            crosshairPreview(context, config, editorX, editorY, editorW);
            editorY += 80; editorH -= 80;
        }

        // The list pane scrolls moduleScroll and the editor scrolls settingsScroll, following the
        // same wheel rules as the feature pages.
        moduleClipX = listX; moduleClipY = topY; moduleClipW = listW; moduleClipH = listH;
        detailsClipX = editorX; detailsClipY = editorY; detailsClipW = editorW; detailsClipH = editorH;

        glass(context, listX, topY, listW, listH, 12, ColorUtil.withAlpha(config.theme.panel, 118), config.theme.primary);
        glass(context, editorX, editorY, editorW, editorH, 12, ColorUtil.withAlpha(config.theme.panel, 118), config.theme.secondary);

        pushClip(context, listX, topY, listW, listH);
        int y0 = topY + 12 - moduleOffset();
        section(context, config, listX + 12, y0, BubblesText.text(config, "Colors", "\u0426\u0432\u0435\u0442\u0430"));
        y0 += 22;
        // Rows are listed in enum declaration order.
        for (ColorBinding binding : ColorBinding.values()) {
            // Rows outside the visible band are skipped, so they neither draw nor register hits.
            if (y0 > topY - 24 && y0 < topY + listH) colorRow(context, config, binding, listX + 12, y0, listW - 24, mouseX, mouseY);
            y0 += 25;
        }
        // Header 34 px plus 25 px per binding; with 66 bindings in a 314 px list the maximum is
        // 1650 + 34 - 314 = 1370.
        maxModuleScroll = Math.max(0, ColorBinding.values().length * 25 + 34 - listH);
        moduleScroll = clamp(moduleScroll, 0, maxModuleScroll); moduleMotion.limit(maxModuleScroll);
        popClip(context);
        renderScrollbar(context, listX + listW - 5, topY + 8, listH - 16, moduleOffset(), maxModuleScroll, config);

        pushClip(context, editorX, editorY, editorW, editorH);
        int sy = editorY + 12 - settingsOffset();
        section(context, config, editorX + 12, sy, selectedColor.title(config)); sy += 28;
        // Columns fit the editor at a 28 px pitch, held to 3..6; editorW 260 gives 236 / 28 = 8,
        // clamped to 6, so the 18 swatches form 3 rows.
        int swatch = 22, gap = 6, columns = Math.max(3, Math.min(6, (editorW - 24) / (swatch + gap)));
        for (int i = 0; i < PALETTE.length; i++) {
            int px = editorX + 12 + (i % columns) * (swatch + gap);
            int py = sy + (i / columns) * (swatch + gap);
            int color = PALETTE[i];
            DrawUtil.roundedRect(context, px, py, swatch, swatch, 6, color);
            // Copies the swatch's RGB but keeps the binding's current alpha.
            hit("pal-" + i, px, py, swatch, swatch, (clickX, clickY) -> selectedColor.set(config, ColorUtil.withAlpha(color, ColorUtil.alpha(selectedColor.get(config)))), null);
        }
        // Rounds the row count up so a partly filled last row still gets its height.
        sy += ((PALETTE.length + columns - 1) / columns) * (swatch + gap) + 12;
        // FOG gets only the three colour sliders; every other binding also gets an opacity slider.
        for (int i = 0; i < (selectedColor == ColorBinding.FOG ? 3 : 4); i++) {
            // Byte positions in an ARGB int: R at 16, G at 8, B at 0 and alpha at 24.
            int shift = new int[]{16, 8, 0, 24}[i];
            String label = new String[]{"R", "G", "B", BubblesText.text(config, "Opacity", "\u041d\u0435\u043f\u0440\u043e\u0437\u0440\u0430\u0447\u043d\u043e\u0441\u0442\u044c")}[i];
            // The setter clears one byte and writes the new one: setting G to 0x40 on 0xFF112233
            // clears bits 8–15 to give 0xFF110033, then ORs 0x4000 for 0xFF114033.
            sliderInt(context, label, editorX + 12, sy, editorW - 24, () -> selectedColor.get(config) >>> shift & 255, value -> selectedColor.set(config, (selectedColor.get(config) & ~(255 << shift)) | value << shift), 0, 255, config, mouseX, mouseY); sy += 36;
        }
        // Same measurement as the other pages, with a 10 px bottom margin.
        maxSettingsScroll = Math.max(0, sy + settingsOffset() - editorY - editorH + 10);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll); settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, editorX + editorW - 5, editorY + 8, editorH - 16, settingsOffset(), maxSettingsScroll, config);
    }

    /**
     * Profile name field, save and load actions, asset folder and texture reload, and links to the
     * advanced settings and the FPS benchmark. The list wheel region is disabled, so the whole
     * area scrolls settingsScroll.
     */
    private void renderInfo(class_332 context, BubblesConfig config,
                            int x, int y, int width, int height, int mouseX, int mouseY) {
        moduleClipW = 0; moduleClipH = 0; detailsClipX = x; detailsClipY = y; detailsClipW = width; detailsClipH = height;
        pushClip(context, x, y, width, height);
        int left = x + 16, contentW = width - 32;
        int innerY = y + 16 - settingsOffset();

        textInput(context, config, left, innerY, contentW, 28, BubblesText.text(config, "Profile name", "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043f\u0440\u043e\u0444\u0438\u043b\u044f"), profileDraft, editingProfile,
            () -> editingProfile = true, mouseX, mouseY);
        innerY += 38;
        // Copies the live config into the config manager before exporting under the draft name;
        // any RuntimeException is logged and reported in status instead of leaving the click
        // handler.
        button(context, BubblesText.text(config, "Save profile", "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c"), left, innerY, contentW, 28, () -> {
            try { ZaltaRelClient.cancelDiagnostics(); ZaltaRelClient.configManager().set(ZaltaRelClient.config()); ZaltaRelClient.configManager().exportProfile(profileDraft); status = BubblesText.text(config, "Profile saved", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d"); }
            catch (RuntimeException exception) { LoggerFactory.getLogger("ZaltaRel/Config").error("Profile export failed", exception); status = BubblesText.text(config, "Save failed \u2014 see latest.log", "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u2014 \u0441\u043c. latest.log"); }
        }, config, mouseX, mouseY, 0);
        innerY += 36;
        button(context, BubblesText.text(config, "Load profile", "\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c"), left, innerY, contentW, 28, () -> {
            // On success the config is reloaded from the manager; failure reports that the profile
            // was not found.
            if (ZaltaRelClient.configManager().loadProfile(profileDraft)) { ZaltaRelClient.reloadConfig(); status = BubblesText.text(config, "Profile loaded", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d"); }
            else { status = BubblesText.text(config, "Profile not found", "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d"); }
        }, config, mouseX, mouseY, 0);
        innerY += 40;

        // Passes the assets directory to class_156.method_668().method_60932.
        button(context, BubblesText.text(config, "Open assets folder", "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043f\u043a\u0443 PNG"), left, innerY, contentW, 28,
            () -> class_156.method_668().method_60932(ZaltaRelClient.configManager().getAssetsDir()), config, mouseX, mouseY, 0);
        innerY += 36;
        // Reloads every texture through AssetTextureManager.
        button(context, BubblesText.text(config, "Reload PNG", "\u041f\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c PNG"), left, innerY, contentW, 28, AssetTextureManager::reloadAll, config, mouseX, mouseY, 0);
        innerY += 40;

        // Hands the screen built by BubblesConfigScreen.create(this) to method_1507.
        button(context, BubblesText.text(config, "Advanced settings", "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"), left, innerY, contentW, 28,
            () -> field_22787.method_1507(BubblesConfigScreen.create(this)), config, mouseX, mouseY, 0);
        innerY += 36;
        // Closes first through method_25419, then starts the benchmark.
        button(context, BubblesText.text(config, "Measure FPS", "\u0417\u0430\u043c\u0435\u0440\u0438\u0442\u044c FPS"), left, innerY, contentW, 28, () -> { method_25419(); VisualBenchmark.start(); }, config, mouseX, mouseY, 0);
        innerY += 40;
        maxSettingsScroll = Math.max(0, innerY + settingsOffset() - y - height + 12);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    /**
     * Draws a scaled-down mock of the screen with one box per HUD feature at its stored or default
     * position; clicking or dragging a box writes a new position back in real screen pixels.
     */
    private void renderLayout(class_332 context, BubblesConfig config,
                              int x, int y, int width, int height, int mouseX, int mouseY) {
        moduleClipX = 0; moduleClipY = 0; moduleClipW = 0; moduleClipH = 0;
        detailsClipX = x; detailsClipY = y; detailsClipW = width; detailsClipH = height;
        int padding = 14;
        int previewX = x + padding;
        int previewY = y + 42;
        int previewW = width - padding * 2;
        // Preview height fills the area except for the heading and button strip, and is at least
        // 110 px.
        int previewH = Math.max(110, height - 74);
        section(context, config, previewX, y + 14, BubblesText.text(config, "HUD Layout", "\u041f\u043e\u0437\u0438\u0446\u0438\u0438 HUD"));
        UiFont.shadow(context, BubblesText.text(config, "Drag widgets inside the preview", "\u041f\u0435\u0440\u0435\u0442\u0430\u0441\u043a\u0438\u0432\u0430\u0439 \u0432\u0438\u0434\u0436\u0435\u0442\u044b \u0432\u043d\u0443\u0442\u0440\u0438 \u043f\u0440\u0435\u0432\u044c\u044e"), previewX + 118, y + 15, config.theme.mutedText);
        glass(context, previewX, previewY, previewW, previewH, 12, ColorUtil.withAlpha(config.theme.panel, 120), config.theme.primary);
        // The mock horizon sits at 46% of the preview height; the sky part uses the configured top
        // and horizon colours.
        int horizon = previewY + Math.round(previewH * .46F);
        context.method_25296(previewX + 8, previewY + 8, previewX + previewW - 8, horizon, ColorUtil.withAlpha(config.sky.topColor, 120), ColorUtil.withAlpha(config.sky.horizonColor, 82));
        context.method_25296(previewX + 8, horizon, previewX + previewW - 8, previewY + previewH - 8, ColorUtil.withAlpha(-14996958, 72), ColorUtil.withAlpha(-15788246, 120));
        // Scale from screen pixels to preview pixels; a 500 px wide preview on an 854 px screen
        // gives about 0.585.
        float sx = previewW / (float) Math.max(1, field_22789), sy = previewH / (float) Math.max(1, field_22790);
        int rendered = 0;
        // Only features with a HUD position get a box.
        for (VisualFeature feature : VisualFeature.values()) {
            if (!hasHudPosition(feature)) continue;
            BubblesConfig.ModuleSetting setting = config.module(feature);
            int[] size = hudBoxSize(feature);
            // A negative stored coordinate means default, worked out from the real screen size.
            int mx = setting.x >= 0 ? setting.x : defaultHudX(feature, field_22789, size[0]);
            int my = setting.y >= 0 ? setting.y : defaultHudY(feature, field_22790, size[1]);
            int bx = previewX + Math.round(mx * sx), by = previewY + Math.round(my * sy);
            // Boxes are never smaller than 34×16 in the preview.
            int bw = Math.max(34, Math.round(size[0] * sx)), bh = Math.max(16, Math.round(size[1] * sy));
            // Boxes are kept 7 px inside the preview edges, so a widget stored off-screen still
            // shows at the border.
            bx = clamp(bx, previewX + 7, previewX + previewW - bw - 7); by = clamp(by, previewY + 7, previewY + previewH - bh - 7);
            boolean selected = selectedFeature == feature, over = inside(mouseX, mouseY, bx, by, bw, bh);
            float h = hover("layout-" + feature.id(), over || selected);
            // Enabled widgets are tinted from primary or glass; disabled ones use the strong panel
            // colour at lower alpha.
            int fill = setting.enabled ? ColorUtil.withAlpha(selected ? config.theme.primary : config.theme.glass, Math.round(86 + h * 48))
                : ColorUtil.withAlpha(config.theme.panelStrong, Math.round(58 + h * 30));
            DrawUtil.roundedRect(context, bx + 2, by + 3, bw, bh, 8, ColorUtil.withAlpha(0xFF000000, 50));
            DrawUtil.roundedRect(context, bx, by, bw, bh, 8, fill);
            DrawUtil.roundedBorder(context, bx, by, bw, bh, 8, ColorUtil.withAlpha(selected ? config.theme.secondary : config.theme.primary, selected ? 190 : 95));
            // Small status dot: good colour when enabled, danger colour when disabled.
            DrawUtil.roundedRect(context, bx + 6, by + 6, 5, 5, 3, setting.enabled ? config.theme.good : config.theme.danger);
            UiFont.shadow(context, trimEnd(BubblesText.featureName(config, feature), bw - 20), bx + 14, by + Math.max(5, bh / 2 - 4), setting.enabled ? config.theme.text : config.theme.mutedText);
            // Both callbacks centre the widget on the pointer, so a press moves the box under the
            // cursor at once; the click also selects the feature.
            hit("layout-" + feature.id(), bx, by, bw, bh,
                (clickX, clickY) -> { selectedFeature = feature; setHudFromPreview(config, feature, clickX, clickY, previewX, previewY, previewW, previewH, size[0], size[1]); },
                (clickX, clickY) -> setHudFromPreview(config, feature, clickX, clickY, previewX, previewY, previewW, previewH, size[0], size[1]));
            // rendered++ > 38 compares the count before incrementing, so the loop breaks after the
            // 40th box and at most 40 are shown.
            if (rendered++ > 38) break;
        }
        int buttonY = y + height - 25;
        // Resets x, y and scale of every HUD feature from defaults.
        button(context, BubblesText.text(config, "Reset HUD positions", "\u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c \u043f\u043e\u0437\u0438\u0446\u0438\u0438 HUD"), previewX, buttonY, Math.min(176, previewW), 22, () -> resetHudPositions(config), config, mouseX, mouseY, 0);
        // The toggle only fits when the preview is wider than 370 px; narrower previews leave it
        // out.
        if (previewW > 370) toggle(context, BubblesText.text(config, "Drag in chat", "\u0414\u0432\u0438\u0433\u0430\u0442\u044c \u0432 \u0447\u0430\u0442\u0435"), config.general.dragHudInChat, previewX + 190, buttonY - 2, previewW - 190, value -> config.general.dragHudInChat = value, config, mouseX, mouseY, 0);
    }

    private void infoCard(class_332 context, BubblesConfig config, int x, int y, int width, int height, String title, String value, int accent) {
        glass(context, x, y, width, height, 12, ColorUtil.withAlpha(config.theme.panel, 120), accent);
        UiFont.shadow(context, trimEnd(title, width - 20), x + 10, y + 11, config.theme.text);
        UiFont.shadow(context, trimEnd(value, width - 20), x + 10, y + 30, config.theme.mutedText);
        DrawUtil.roundedRect(context, x + 10, y + height - 9, width - 20, 2, 1, ColorUtil.withAlpha(accent, 120));
    }

    private void glowText(class_332 context, String text, int x, int y, int color, int glow) {
        int light = ColorUtil.withAlpha(glow, 46);
        UiFont.shadow(context, text, x - 1, y, light);
        UiFont.shadow(context, text, x + 1, y, light);
        UiFont.shadow(context, text, x, y - 1, light);
        UiFont.shadow(context, text, x, y + 1, light);
        UiFont.shadow(context, text, x, y, color);
    }

    private void brandText(class_332 context, String text, int x, int y, int color, int glow) {
        int light = ColorUtil.withAlpha(glow, 62);
        UiFont.shadow(context, text, x - 1, y, light); UiFont.shadow(context, text, x + 2, y, light);
        UiFont.shadow(context, text, x, y - 1, light); UiFont.shadow(context, text, x, y + 1, light);
        UiFont.shadow(context, text, x, y, color); UiFont.shadow(context, text, x + 1, y, color);
    }

    private void infoLine(class_332 context, BubblesConfig config, int x, int y, String label, String value) {
        UiFont.shadow(context, label, x, y, config.theme.mutedText);
        UiFont.shadow(context, trimEnd(value, 300), x + 78, y, config.theme.text);
    }

    /**
     * Draws one colour row in place and returns the y 25 px below it, so feature pages can mix
     * colour rows with other controls.
     */
    private int colorShortcut(class_332 context, BubblesConfig config, ColorBinding binding,
                              int x, int y, int width, int mouseX, int mouseY) {
        colorRow(context, config, binding, x, y, width, mouseX, mouseY);
        return y + 25;
    }

    // One selectable row of the color list; clicking it opens the colors tab for this binding.
    private void colorRow(class_332 context, BubblesConfig config, ColorBinding binding, int x, int y, int width,
                          int mouseX, int mouseY) {
        // The row is highlighted when it is the binding being edited on the Colors tab.
        boolean selected = selectedColor == binding;
        boolean over = inside(mouseX, mouseY, x, y, width, 22);
        // Hover keys use the enum name, so the same binding shares one fade wherever it appears.
        float h = hover("color-" + binding.name(), selected || over);
        int color = binding.get(config);
        DrawUtil.roundedRect(context, x, y, width, 22, 8,
                selected ? ColorUtil.withAlpha(config.theme.primary, 90)
                        : ColorUtil.withAlpha(config.theme.glass, Math.round(62.0F + h * 36.0F)));
        DrawUtil.roundedRect(context, x + 6, y + 5, 14, 12, 5, color);
        DrawUtil.roundedBorder(context, x + 6, y + 5, 14, 12, 5, ColorUtil.withAlpha(config.theme.text, 100));
        // The title leaves 100 px for the swatch and hex text.
        UiFont.shadow(context, trimEnd(binding.title(config), width - 100), x + 28, y + 7,
                selected ? config.theme.text : config.theme.mutedText);
        // The hex text shows RGB only; alpha is not displayed.
        UiFont.right(context, hex(color), x + width - 8, y + 7, config.theme.mutedText);
        // Saves the current page first, then jumps to the Colors tab with this binding selected,
        // restoring the list scroll saved for that tab.
        hit("color-" + binding.name(), x, y, width, 22, (mx, my) -> {
            rememberPage();
            selectedColor = binding;
            tab = Tab.COLORS;
            moduleScroll = scrollByTab.getOrDefault(Tab.COLORS, 0).intValue();
            settingsScroll = 0;
        }, null);
    }

    /**
     * Stateless field drawing: value and focus come from the caller, and a click only runs focus,
     * which sets the caller's flag. A blank unfocused field shows the label as a placeholder.
     */
    private void textInput(class_332 context, BubblesConfig config, int x, int y, int width, int height,
                           String label, String value, boolean editing, Runnable focus, int mouseX, int mouseY) {
        boolean over = inside(mouseX, mouseY, x, y, width, height);
        DrawUtil.roundedRect(context, x, y, width, height, 8,
                ColorUtil.withAlpha(editing ? config.theme.primary : config.theme.glass, editing ? 76 : 84));
        DrawUtil.roundedBorder(context, x, y, width, height, 8,
                ColorUtil.withAlpha(editing ? config.theme.primary : config.theme.mutedText, over ? 160 : 92));
        // currentTimeMillis / 420 changes parity every 420 ms, so the caret blinks on and off at
        // that rate while focused.
        String shown = value.isBlank() && !editing ? label
                : value + (editing && System.currentTimeMillis() / 420L % 2L == 0L ? "|" : "");
        // The selection highlight covers the text width plus 2, capped at the field width minus
        // 15.
        if (editing && textSelected && !value.isEmpty()) {
            DrawUtil.roundedRect(context, x + 7, y + height / 2 - 6,
                    Math.min(width - 15, UiFont.width(value) + 2), 13, 2,
                    ColorUtil.withAlpha(config.theme.primary, 115));
        }
        UiFont.shadow(context, trimEnd(shown, width - 14), x + 8, y + height / 2 - 4,
                editing ? config.theme.text : config.theme.mutedText);
        // The key includes the label, so two fields with different labels keep separate hit keys
        // and fades.
        hit("input-" + label, x, y, width, height, (mx, my) -> focus.run(), null);
    }

    /**
     * Trims the draft and ignores blank names and names already counted as friends; the draft is
     * cleared and focus dropped either way.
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

    /**
     * The underline is the label width plus 22, held to 36..128 px.
     */
    private void section(class_332 context, BubblesConfig config, int x, int y, String label) {
        UiFont.shadow(context, label, x, y, config.theme.text);
        DrawUtil.roundedRect(context, x, y + 13, Math.max(36, Math.min(128, UiFont.width(label) + 22)), 2, 1,
                ColorUtil.withAlpha(config.theme.primary, 100));
    }

    /**
     * Only radii of 18 or more, as used by the main panel, get a drop shadow; the drawn corner
     * radius is capped at 10.
     */
    private void glass(class_332 context, int x, int y, int width, int height, int radius, int fill, int accent) {
        if (radius >= 18) SmoothDraw.shadow(context, x, y, width, height, 10, 0x78000000);
        DrawUtil.roundedRect(context, x, y, width, height, Math.min(radius, 10), fill);
        DrawUtil.roundedBorder(context, x, y, width, height, Math.min(radius, 10),
                0x16FFFFFF);
    }

    /**
     * The key is built from the label, so two buttons with the same text share one hover fade and
     * one hit key.
     */
    private void button(class_332 context, String label, int x, int y, int width, int height, Runnable action, BubblesConfig config, int mouseX, int mouseY, int order) {
        String key = "button-" + label;
        boolean over = inside(mouseX, mouseY, x, y, width, height);
        float h = hover(key, over);
        // The fill blends from a fixed neutral toward a light tint of the primary colour as the
        // hover fade rises.
        DrawUtil.roundedRect(context, x, y, width, height, 6,
                ColorUtil.lerp(0x383F454D, ColorUtil.withAlpha(config.theme.primary, 40), h));
        DrawUtil.roundedBorder(context, x, y, width, height, 6, ColorUtil.withAlpha(-1, Math.round(12 + h * 18)));
        // Text is trimmed with 8 px of padding on buttons up to 30 px wide and 20 px on wider
        // ones.
        UiFont.centered(context, trimEnd(label, width - (width <= 30 ? 8 : 20)), x + width / 2, y + height / 2 - 5, config.theme.text);
        // The click ignores the pointer position and runs the action.
        hit(key, x, y, width, height, (mx, my) -> action.run(), null);
    }

    /**
     * Drawn and wired exactly like button; it exists so call sites read as cycling through values.
     */
    private void cycleButton(class_332 context, String label, int x, int y, int width, int height, Runnable action, BubblesConfig config, int mouseX, int mouseY, int order) {
        button(context, label, x, y, width, height, action, config, mouseX, mouseY, order);
    }

    /**
     * Feedback page: a report form link, two analytics toggles, the endpoint state, a manual send
     * button and the client's status text. The list wheel region is disabled, so the wheel scrolls
     * settingsScroll.
     */
    private void renderReport(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        moduleClipH = 0;
        moduleClipW = 0;
        detailsClipX = x;
        detailsClipY = y;
        detailsClipW = width;
        detailsClipH = height;
        pushClip(context, x, y, width, height);
        int cx = x + 16;
        int w = width - 32;
        int cy = y + 16 - settingsOffset();
        section(context, config, cx, cy, BubblesText.text(config, "Community feedback", "Обратная связь"));
        cy += 25;
        cy += wrap(context, BubblesText.text(config,
            "Send a bug, crash, performance problem or suggestion directly to the project dashboard.",
            "Отправь ошибку, вылет, проблему с производительностью или предложение прямо в админку проекта."), cx, cy, w, config.theme.mutedText) + 12;
        // Hands a new IssueReportScreen, with this screen as parent, to method_1507.
        button(context, BubblesText.text(config, "Open problem report", "Открыть форму сообщения"), cx, cy, w, 29, () ->
            field_22787.method_1507(new IssueReportScreen(this)), config, mouseX, mouseY, 0);
        cy += 42;

        section(context, config, cx, cy, BubblesText.text(config, "Anonymous usage statistics", "Анонимная статистика функций"));
        cy += 25;
        cy += wrap(context, BubblesText.text(config,
            "Helps show which functions are used often and which need improvement. Disabled by default.",
            "Показывает, какие функции используют часто, а какие стоит улучшить. По умолчанию выключена."), cx, cy, w, config.theme.mutedText) + 10;
        // Enabling sends accumulated data at once through flushNow, and both toggles save the
        // config right away instead of waiting for close.
        toggle(context, BubblesText.text(config, "Share anonymous statistics", "Отправлять анонимную статистику"), config.community.analyticsEnabled, cx, cy, w, v -> {
            config.community.analyticsEnabled = v;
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
        // The server line depends only on whether CommunityClient returns an endpoint for this
        // config.
        boolean configured = CommunityClient.endpoint(config) != null;
        UiFont.shadow(context, BubblesText.text(config, "Server: ", "Сервер: ") + (configured ? BubblesText.text(config, "connected in settings", "указан в настройках") : BubblesText.text(config, "not configured", "не настроен")), cx, cy, configured ? config.theme.good : config.theme.mutedText);
        cy += 23;
        // Sends accumulated statistics through CommunityClient.flushNow.
        button(context, BubblesText.text(config, "Send accumulated statistics now", "Отправить накопленную статистику"), cx, cy, w, 27, CommunityClient::flushNow, config, mouseX, mouseY, 0);
        cy += 38;
        String state = CommunityClient.status();
        if (!state.isBlank()) cy += wrap(context, state, cx, cy, w, config.theme.mutedText) + 8;
        cy += wrap(context, BubblesText.text(config,
            "The project owner configures the HTTPS address when publishing the mod. Local developers may use localhost.",
            "Владелец проекта задаёт HTTPS-адрес при публикации мода. Для локальной разработки разрешён localhost."), cx, cy, w, config.theme.mutedText);
        maxSettingsScroll = Math.max(0, cy + settingsOffset() - y - height + 12);
        settingsScroll = clamp(settingsScroll, 0, maxSettingsScroll);
        settingsMotion.limit(maxSettingsScroll);
        popClip(context);
        renderScrollbar(context, x + width - 5, y + 8, height - 16, settingsOffset(), maxSettingsScroll, config);
    }

    /**
     * Floors the stored index into range, so a stored -1 shows the last palette. Pressing applies
     * the palette after the shown one, wrapping to the first.
     */
    private int cosmeticPalette(class_332 context, BubblesConfig config, int x, int y, int width, int mx, int my) {
        CosmeticPalette[] palettes = CosmeticPalette.values();
        int current = Math.floorMod(config.cosmetics.palette, palettes.length);
        CosmeticPalette value = palettes[current];
        cycleButton(context, BubblesText.text(config, "Palette: ", "Палитра: ")
                + BubblesText.text(config, value.en, value.ru), x, y, width, 26,
            () -> palettes[(current + 1) % palettes.length].apply(config.cosmetics), config, mx, my, 0);
        return y + 36;
    }

    // Files dropped onto the screen are imported into the currently selected feature.
    @Override
    public void method_29638(List<Path> paths) {
        // Only the first dropped path is used, and only for the features listed below; anything
        // else goes to super.
        if (!paths.isEmpty() && (selectedFeature == VisualFeature.HIT_PARTICLES || selectedFeature == VisualFeature.CRITICAL_HIT_EFFECT)) {
            // The file name is lower-cased first, so .MP4 and .mp4 match alike.
            String name = paths.getFirst().getFileName().toString().toLowerCase(Locale.ROOT);
            // Recognised video extensions go to the particle video importer; every other file goes
            // to the image importer.
            if (name.matches(".*\\.(mp4|mov|mkv|webm|avi|gif)")) {
                BlockVideoImport.importParticles(paths.getFirst(), ZaltaRelClient.config());
            } else {
                ParticleImageImport.importFile(paths.getFirst(), ZaltaRelClient.config());
            }
        } else if (selectedFeature == VisualFeature.TOTEM_POP && !paths.isEmpty()) {
            CustomTotemSound.importFile(paths.getFirst(), ZaltaRelClient.config());
        } else if (selectedFeature == VisualFeature.CUSTOM_HIT_SOUND && !paths.isEmpty()) {
            CustomHitSound.importFile(paths.getFirst(), ZaltaRelClient.config());
        } else {
            super.method_29638(paths);
        }
    }

    /**
     * Aurora sub-page: the toggle reads on only while the custom sky is also on, and turning it on
     * switches the custom sky on. Below it, visibility, brightness, speed, altitude, spread,
     * direction and two colours.
     */
    private int renderAuroraControls(class_332 context, BubblesConfig config, int x, int cy, int width,
                                     int mouseX, int mouseY) {
        toggle(context, BubblesText.text(config, "Aurora", "Аврора"), config.customSky.enabled && config.sky.aurora, x, cy, width, value -> {
            config.sky.aurora = value;
            if (value) {
                config.customSky.enabled = true;
            }
        }, config, mouseX, mouseY, 0);
        cy += 30;
        toggle(context, BubblesText.text(config, "Visible during day", "Показывать днём"), config.sky.auroraDuringDay, x, cy, width, value -> config.sky.auroraDuringDay = value, config, mouseX, mouseY, 0);
        cy += 34;
        sliderInt(context, BubblesText.text(config, "Brightness", "Яркость"), x, cy, width, () -> config.sky.auroraOpacity, value -> config.sky.auroraOpacity = value, 0, 255, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Animation speed", "Скорость анимации"), x, cy, width, () -> config.sky.auroraSpeed, value -> config.sky.auroraSpeed = value, 0, 40, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Altitude", "Высота"), x, cy, width, () -> config.sky.auroraHeight, value -> config.sky.auroraHeight = value, 15, 75, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Spread", "Ширина лент"), x, cy, width, () -> config.sky.auroraSpread, value -> config.sky.auroraSpread = value, 40, 150, config, mouseX, mouseY);
        cy += 36;
        sliderInt(context, BubblesText.text(config, "Direction", "Направление"), x, cy, width, () -> config.sky.auroraDirection, value -> config.sky.auroraDirection = value, -180, 180, config, mouseX, mouseY);
        cy += 36;
        cy = colorShortcut(context, config, ColorBinding.AURORA_A, x, cy, width, mouseX, mouseY);
        cy = colorShortcut(context, config, ColorBinding.AURORA_B, x, cy, width, mouseX, mouseY);
        return cy;
    }

    /**
     * Label on the left, switch on the right, both moved by the entrance animation.
     */
    private void toggle(class_332 context, String label, boolean value, int x, int y, int width,
                        BoolConsumer consumer, BubblesConfig config, int mouseX, int mouseY, int order) {
        int ay = animateY(y, order);
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 48)), x, ay + 7, config.theme.mutedText);
        // The key includes tab, feature, aurora flag and label, so toggles with the same label on
        // different pages, such as "Rainbow", keep separate animation state and hit keys.
        miniToggle(context, "setting-toggle-" + tab + "-" + selectedFeature.id() + "-" + auroraSettings + "-" + label, value, x + width - 38, ay + 5, consumer, config, mouseX, mouseY);
    }

    /**
     * 31×16 switch. The sampled t runs 0..1, slides the knob 15 px from x + 8 to x + 23 and blends
     * the track toward primary; a click passes the negation of the value drawn this frame.
     */
    private void miniToggle(class_332 context, String key, boolean value, int x, int y,
                            BoolConsumer consumer, BubblesConfig config, int mouseX, int mouseY) {
        float t = toggleAnimations.sample(key, value, config.general.smoothUi, AnimationClock.delta());
        DrawUtil.roundedRect(context, x, y, 31, 16, 8, ColorUtil.lerp(0xFF353B48, config.theme.primary, t));
        int knobX = x + 8 + Math.round(15.0F * t);
        DrawUtil.filledCircle(context, knobX, y + 8, 5, 0xFFF3F5FA);
        hit(key, x, y, 31, 16, (mx, my) -> consumer.accept(!value), null);
    }

    /**
     * Integer slider. The shown value is clamped to min..max even when the config holds something
     * outside, and the setter runs only on press or drag. Pointer x maps linearly: min 0, max 255,
     * width 200 and 50 px in gives round(0.25 × 255) = 64.
     */
    private void sliderInt(class_332 context, String label, int x, int y, int width,
                           IntSupplier getter, IntConsumer setter, int min, int max, BubblesConfig config, int mouseX, int mouseY) {
        int value = clamp(getter.getAsInt(), min, max);
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 56)), x, y, config.theme.mutedText);
        UiFont.right(context, String.valueOf(value), x + width, y, config.theme.text);
        int trackY = y + 17;
        DrawUtil.roundedRect(context, x, trackY, width, 5, 3, ColorUtil.withAlpha(config.theme.panelStrong, 180));
        // The divisor is at least 1, so min equal to max shows progress 0.
        float progress = (float) (value - min) / Math.max(1, max - min);
        DrawUtil.roundedRect(context, x, trackY, Math.max(5, Math.round(width * progress)), 5, 3, config.theme.primary);
        int knob = x + Math.round(width * progress);
        DrawUtil.filledCircle(context, knob, trackY + 2, 5, config.theme.secondary);
        DragAction drag = (mx, my) -> {
            float t = ((float) mx - x) / Math.max(1, width);
            // Pointer positions left or right of the track clamp to min or max.
            setter.accept(min + Math.round(ColorUtil.clamp01(t) * (max - min)));
        };
        // The box reaches 3 px past each end and from 6 px above to 11 px below the track, and the
        // key includes x and y so equal labels at different positions stay apart. A press applies
        // the drag action at once.
        hit("slider-" + label + "-" + x + "-" + y, x - 3, trackY - 6, width + 6, 17, (mx, my) -> drag.drag(mx, my), drag);
    }

    /**
     * Float twin of sliderInt; the same mapping without rounding, and the range divisor is at
     * least 0.001.
     */
    private void sliderFloat(class_332 context, String label, int x, int y, int width,
                             FloatSupplier getter, FloatConsumer setter, float min, float max, BubblesConfig config, int mouseX, int mouseY) {
        float value = Math.max(min, Math.min(max, getter.get()));
        UiFont.shadow(context, trimEnd(label, Math.max(24, width - 64)), x, y, config.theme.mutedText);
        // Shown with two decimals using Locale.ROOT, so the separator is always a dot.
        UiFont.right(context, String.format(Locale.ROOT, "%.2f", value), x + width, y, config.theme.text);
        int trackY = y + 17;
        DrawUtil.roundedRect(context, x, trackY, width, 5, 3, ColorUtil.withAlpha(config.theme.panelStrong, 180));
        float progress = (value - min) / Math.max(0.001F, max - min);
        DrawUtil.roundedRect(context, x, trackY, Math.max(5, Math.round(width * progress)), 5, 3, config.theme.primary);
        int knob = x + Math.round(width * progress);
        DrawUtil.filledCircle(context, knob, trackY + 2, 5, config.theme.secondary);
        DragAction drag = (mx, my) -> {
            float t = ((float) mx - x) / Math.max(1, width);
            setter.accept(min + ColorUtil.clamp01(t) * (max - min));
        };
        hit("slider-" + label + "-" + x + "-" + y, x - 3, trackY - 6, width + 6, 17, (mx, my) -> drag.drag(mx, my), drag);
    }

    /**
     * Greedy word wrap on single spaces with 12 px lines. A word wider than the width stays whole
     * on its own line. Returns the drawn height, at least 12, which callers add to cy; three lines
     * give 36.
     */
    private int wrap(class_332 context, String text, int x, int y, int width, int color) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        int cy = y;
        int lines = 0;
        for (String word : words) {
            // Tries the line with the next word added and keeps it only if it fits.
            String next = line.length() == 0 ? word : line + " " + word;
            // A line is flushed only if it already holds text, so a single over-wide word is never
            // split.
            if (UiFont.width(next) > width && line.length() > 0) {
                UiFont.shadow(context, line.toString(), x, cy, color);
                line = new StringBuilder(word);
                cy += 12;
                lines++;
            } else {
                line = new StringBuilder(next);
            }
        }
        // Draws whatever is left after the last word.
        if (line.length() > 0) {
            UiFont.shadow(context, line.toString(), x, cy, color);
            lines++;
        }
        return Math.max(12, lines * 12);
    }

    /**
     * Hidden when there is nothing to scroll or the track is 20 px or shorter. Thumb height is the
     * visible share of the track, at least 18: height 300 and maxScroll 300 give 300 × 300 / 600 =
     * 150, and at scroll 150 the thumb top sits 75 px down.
     */
    private void renderScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll,
                                 BubblesConfig config) {
        if (maxScroll <= 0 || height <= 20) {
            return;
        }
        DrawUtil.roundedRect(context, x, y, 2, height, 1, ColorUtil.withAlpha(config.theme.panelStrong, 160));
        int thumbH = Math.max(18, height * height / (height + maxScroll));
        int thumbY = y + Math.round((float) (height - thumbH) * ((float) scroll / (float) maxScroll));
        DrawUtil.roundedRect(context, x - 1, thumbY, 4, thumbH, 2, ColorUtil.withAlpha(config.theme.primary, 150));
    }

    /**
     * Records the rectangle for hit() and then calls method_44379 with its corners.
     */
    private void pushClip(class_332 context, int x, int y, int width, int height) {
        clipping = true;
        clipX = x;
        clipY = y;
        clipW = width;
        clipH = height;
        context.method_44379(x, y, x + width, y + height);
    }

    /**
     * Closes the scissor and stops hit() from trimming boxes.
     */
    private void popClip(class_332 context) {
        context.method_44380();
        clipping = false;
    }

    // While clipping, hit boxes are cut to the clip area and dropped if nothing is left.
    private void hit(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        // Trims the box to the clip rectangle; with a clip from y 100 to 400, a 28 px row at y 90
        // becomes a box from 100 to 118.
        if (clipping) {
            int nx = Math.max(x, clipX);
            int ny = Math.max(y, clipY);
            int nr = Math.min(x + width, clipX + clipW);
            int nb = Math.min(y + height, clipY + clipH);
            // A box entirely outside the clip registers nothing.
            if (nr <= nx || nb <= ny) {
                return;
            }
            hits.add(new HitBox(key, nx, ny, nr - nx, nb - ny, click, drag));
        } else {
            hits.add(new HitBox(key, x, y, width, height, click, drag));
        }
    }

    /**
     * Advances and stores one fade per key each time it is called. With smoothUi off it jumps
     * straight to the target; with it on, AnimationClock.smooth moves toward it at rate 10.
     */
    private float hover(String key, boolean active) {
        float current = hover.getOrDefault(key, 0.0F);
        float target = active ? 1.0F : 0.0F;
        current = ZaltaRelClient.config().general.smoothUi ? AnimationClock.smooth(current, target, 10.0F) : target;
        // Values within 0.01 of the target snap to it, so fades settle at exactly 0 or 1.
        if (Math.abs(target - current) < 0.01F) {
            current = target;
        }
        // Clearing resets every fade to 0 for one frame.
        if (hover.size() > 512) {
            hover.clear();
        }
        hover.put(key, current);
        return current;
    }

    /**
     * List signature is tab plus search; details signature is tab, feature, aurora flag, colour
     * and advanced flag. When either changes, its motion snaps to the current target so a new page
     * does not animate from the old offset; then both ease toward their targets using the frame
     * delta.
     */
    private void updateScrollMotion(BubblesConfig config) {
        String list = tab + "/" + searchDraft;
        String details = tab + "/" + selectedFeature + "/" + auroraSettings + "/" + selectedColor + "/" + advancedMain;
        if (!list.equals(moduleMotionPage)) {
            moduleMotion.snap(moduleScroll);
            moduleMotionPage = list;
        }
        if (!details.equals(settingsMotionPage)) {
            settingsMotion.snap(settingsScroll);
            settingsMotionPage = details;
        }
        float dt = AnimationClock.delta();
        moduleMotion.update(moduleScroll, config.general.smoothUi, dt);
        settingsMotion.update(settingsScroll, config.general.smoothUi, dt);
    }

    /**
     * Rounded eased offset for the list; renderers use this, not moduleScroll, when placing rows.
     */
    private int moduleOffset() {
        return moduleMotion.offset();
    }

    /**
     * Rounded eased offset for the details pane or single-column pages.
     */
    private int settingsOffset() {
        return settingsMotion.offset();
    }

    /**
     * Runs 0 to 1 over 360 ms with cubic ease-out, or returns 1 at once with smoothUi off. At 180
     * ms: 1 - 0.5³ = 0.875, so the panel sits round(0.125 × 22) = 3 px low.
     */
    private float appear() {
        if (!ZaltaRelClient.config().general.smoothUi) {
            return 1.0F;
        }
        return ease((System.currentTimeMillis() - openedAt) / 360.0F);
    }

    /**
     * Entrance offset of up to 22 px easing to 0 over 220 ms; at 110 ms t is 0.875 and rows sit 3
     * px low. Returns y unchanged when smoothUi is off.
     */
    private int animateY(int y, int order) {
        if (!ZaltaRelClient.config().general.smoothUi) {
            return y;
        }
        float raw = (System.currentTimeMillis() - openedAt) / 220.0F;
        float t = ease(raw);
        return y + Math.round((1.0F - t) * 22.0F);
    }

    // Cubic ease-out.
    private static float ease(float raw) {
        // Clamping first keeps the result at 1 for times past the end and at 0 before the start.
        float t = ColorUtil.clamp01(raw);
        return 1.0F - (float) Math.pow(1.0F - t, 3.0D);
    }

    /**
     * Half-open: the right and bottom edges are outside, so adjacent boxes never both match.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= (double) x && mouseY >= (double) y && mouseX < (double) (x + width) && mouseY < (double) (y + height);
    }

    /**
     * Lower bound wins when min exceeds max, so the result is never below min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Drops characters from the end until the text plus "..." fits. If even "..." is wider than
     * maxWidth, returns an empty string; text that already fits is returned untouched.
     */
    private String trimEnd(String value, int maxWidth) {
        if (UiFont.width(value) <= maxWidth) {
            return value;
        }
        if (maxWidth < UiFont.width("...")) {
            return "";
        }
        String trimmed = value;
        while (!trimmed.isEmpty() && UiFont.width(trimmed + "...") > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + "...";
    }

    /**
     * Masks off alpha: 0x80FF8800 prints as #FF8800.
     */
    private static String hex(int color) {
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    private static int configGlow(int color) {
        return ColorUtil.lerp(color, 0xFFFFFFFF, 0.42F);
    }

    /**
     * Exhaustive over the four quality levels.
     */
    private String qualityLabel(BubblesConfig config) {
        return switch (config.general.quality) {
            case LOW_END -> BubblesText.text(config, "Weak PC", "Слабый ПК");
            case PERFORMANCE -> BubblesText.text(config, "Performance", "Производительность");
            case BALANCED -> BubblesText.text(config, "Balanced", "Баланс");
            case CINEMATIC -> BubblesText.text(config, "Cinematic", "Кино");
        };
    }

    private String languageLabel(BubblesConfig config) {
        return config.general.language == BubblesConfig.General.Language.RUSSIAN ? "Русский" : "English";
    }

    private String skyMode(BubblesConfig config) {
        return switch (config.sky.mode) {
            case REAL_TIME -> BubblesText.text(config, "Real", "Реальное");
            case FIXED -> BubblesText.text(config, "Fixed", "Фикс");
            case ANIMATED -> BubblesText.text(config, "Animated", "Аним");
        };
    }

    /**
     * Ranges are tested in this order, so night wins first and dawn wraps across midnight (22500
     * and up or 500 and below). A time in no range, such as 10000 or 15000, shows the raw number.
     */
    private String skyPresetLabel(BubblesConfig config) {
        int time = config.sky.fixedTime;
        if (time >= 17000 && time <= 19500) {
            return BubblesText.text(config, "Night", "Ночь");
        }
        if (time >= 22500 || time <= 500) {
            return BubblesText.text(config, "Dawn", "Рассвет");
        }
        if (time <= 3000) {
            return BubblesText.text(config, "Morning", "Утро");
        }
        if (time <= 8500) {
            return BubblesText.text(config, "Day", "День");
        }
        if (time >= 11500 && time <= 14000) {
            return BubblesText.text(config, "Sunset", "Закат");
        }
        return String.valueOf(time);
    }

    // Cycles the fixed sky time: dawn -> morning -> day -> sunset -> night -> dawn.
    private void nextSkyPreset(BubblesConfig config) {
        // Buckets follow skyPresetLabel's order, so 6000 (Day) becomes 12500 and 10000, in no
        // labelled range, falls to the last branch and becomes 18000. Mode is forced to FIXED so
        // the new time applies.
        config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
        int time = config.sky.fixedTime;
        if (time >= 17000 && time <= 19500) {
            config.sky.fixedTime = 23000;
        } else if (time >= 22500 || time <= 500) {
            config.sky.fixedTime = 1000;
        } else if (time <= 3000) {
            config.sky.fixedTime = 6000;
        } else if (time <= 8500) {
            config.sky.fixedTime = 12500;
        } else {
            config.sky.fixedTime = 18000;
        }
    }

    /**
     * Callback shapes for the hit table and the controls; ClickAction and DragAction receive the
     * pointer in screen coordinates.
     */
    private interface ClickAction {
        void click(double mouseX, double mouseY);
    }

    private interface DragAction {
        void drag(double mouseX, double mouseY);
    }

    /**
     * Primitive boolean and float shapes for the toggles and float sliders, which the
     * java.util.function package does not provide.
     */
    private interface BoolConsumer {
        void accept(boolean value);
    }

    private interface FloatSupplier {
        float get();
    }

    private interface FloatConsumer {
        void accept(float value);
    }

    /**
     * Resets or undoes through ZaltaRelClient, then reads config() again so the status text and
     * profile draft come from the state after the call. Drag and details scroll are cleared too.
     */
    private void resetSettings(boolean undo) {
        boolean success = ZaltaRelClient.resetConfig(undo);
        BubblesConfig config = ZaltaRelClient.config();
        this.dragging = null;
        this.settingsScroll = 0;
        this.profileDraft = config.profiles.activeProfile;
        // Three outcomes: undo succeeded, reset succeeded with a backup note, or failure.
        this.status = success
                ? undo
                        ? BubblesText.text(config, "Settings restored",
                                "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b")
                        : BubblesText.text(config, "Reset complete \u00b7 backup saved",
                                "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0441\u0431\u0440\u043e\u0448\u0435\u043d\u044b \u00b7 \u043a\u043e\u043f\u0438\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430")
                : BubblesText.text(config, "Reset failed \u00b7 settings preserved",
                        "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0431\u0440\u043e\u0441\u0430 \u00b7 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u044b");
    }

    /**
     * Replaces the whole view-model section with a default instance, clears any drag and saves at
     * once, reporting whether saving worked.
     */
    private void resetViewModel(BubblesConfig config) {
        config.viewModel = new BubblesConfig.ViewModel();
        this.dragging = null;
        this.status = ZaltaRelClient.saveConfig()
                ? BubblesText.text(config, "Both hands restored",
                        "\u041e\u0431\u0435 \u0440\u0443\u043a\u0438 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b")
                : BubblesText.text(config, "Could not save",
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c");
    }

    /**
     * Turning the rainbow off leaves the custom sky as it was.
     */
    private static void setRainbowEnabled(BubblesConfig config, boolean enabled) {
        config.sky.rainbow = enabled;
        // The rainbow is drawn by the custom sky, so it has to be on as well
        if (enabled) {
            config.customSky.enabled = true;
        }
    }

    /**
     * Saves the current page, then jumps to the World tab with the sky feature, top of both
     * scrolls, empty search and no focus, drag, fades or status.
     */
    private void openRainbowSettings() {
        rememberPage();
        this.scrollByTab.put(this.tab, this.moduleScroll);
        this.tab = BubblesHomeScreen.Tab.WORLD;
        this.selectedFeature = VisualFeature.CUSTOM_SKY;
        this.moduleScroll = 0;
        this.settingsScroll = 0;
        this.searchDraft = "";
        this.editingFriend = false;
        this.editingProfile = false;
        this.editingSearch = false;
        this.dragging = null;
        this.hover.clear();
        this.status = "";
    }

    /**
     * Makes the rainbow visible: enables the master switch, custom sky, rainbow and its night
     * display, and raises opacity to at least 210 while keeping higher values.
     */
    private void showRainbow(BubblesConfig config) {
        config.masterEnabled = true;
        config.customSky.enabled = true;
        config.sky.rainbow = true;
        config.sky.rainbowAtNight = true;
        config.sky.rainbowOpacity = Math.max(210, config.sky.rainbowOpacity);
        // Turn the rainbow towards where the camera is looking
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Runs only when both the client and its player are present; the angle comes from
            // AtmosphereMath.rainbowFacing of the camera's value.
            config.sky.rainbowAngle = AtmosphereMath.rainbowFacing(this.field_22787.field_1773.method_19418().method_19330());
        }
        this.status = BubblesText.text(config, "Rainbow placed ahead",
                "\u0420\u0430\u0434\u0443\u0433\u0430 \u0440\u0430\u0437\u043c\u0435\u0449\u0435\u043d\u0430 \u043f\u0435\u0440\u0435\u0434 \u0432\u0430\u043c\u0438");
    }

    /**
     * Exhaustive over MAIN_HAND, OFF_HAND and BOTH.
     */
    private String viewHandLabel(BubblesConfig config) {
        return switch (config.viewModel.editHand) {
            case MAIN_HAND -> BubblesText.text(config, "Main", "\u041e\u0441\u043d\u043e\u0432\u043d\u0430\u044f");
            case OFF_HAND -> BubblesText.text(config, "Off", "\u0412\u0442\u043e\u0440\u0430\u044f");
            case BOTH -> BubblesText.text(config, "Both", "\u041e\u0431\u0435");
        };
    }

    /**
     * Only OFF_HAND selects the off hand; MAIN_HAND and BOTH both read the main hand.
     */
    private BubblesConfig.ViewModel.HandTransform editViewHand(BubblesConfig config) {
        return config.viewModel.editHand == BubblesConfig.ViewModel.HandEdit.OFF_HAND
                ? config.viewModel.offHand
                : config.viewModel.mainHand;
    }

    /**
     * With BOTH selected the change goes to each hand in turn; otherwise to the single hand
     * editViewHand picks.
     */
    private void editViewHands(BubblesConfig config, Consumer<BubblesConfig.ViewModel.HandTransform> consumer) {
        if (config.viewModel.editHand == BubblesConfig.ViewModel.HandEdit.BOTH) {
            consumer.accept(config.viewModel.mainHand);
            consumer.accept(config.viewModel.offHand);
            return;
        }
        consumer.accept(editViewHand(config));
    }

    /**
     * True for anything the PvP, explorer or utility HUD renderers claim and for the listed
     * widgets; used by the details pane, the layout preview and the HUD reset.
     */
    public static boolean hasHudPosition(VisualFeature feature) {
        return PvpHudVisual.owns(feature) || ExplorerHudVisual.owns(feature) || UtilityHudVisual.owns(feature) || switch (feature) {
            case MODULE_LIST,
                 KEYSTROKES,
                 TOOL_HINT,
                 EQUIPMENT_WARNING,
                 RETURN_COMPASS,
                 PICKUP_FEED,
                 PLAYER_CARD,
                 REACH_INDICATOR,
                 QUICK_PANEL,
                 TARGET_HUD,
                 FRIENDS_LIST,
                 WATERMARK,
                 INVENTORY_HUD,
                 ARMOR_HUD,
                 BOSS_BARS,
                 POTIONS,
                 COOLDOWNS,
                 SCOREBOARD,
                 TAB_LIST,
                 COORDINATES,
                 COMBO_COUNTER,
                 CLOCK,
                 PERFORMANCE_GRAPH,
                 CPS_COUNTER -> true;
            default -> false;
        };
    }

    /**
     * Converts the pointer position in the preview back to screen pixels and centres the widget
     * there, clamped so the whole box stays on screen. With scale 0.5, 100 px into the preview and
     * a 126 px box: 100 / 0.5 - 63 = 137.
     */
    private void setHudFromPreview(
            BubblesConfig config, VisualFeature feature, double mouseX, double mouseY, int previewX, int previewY, int previewW, int previewH, int boxW, int boxH
    ) {
        BubblesConfig.ModuleSetting setting = config.module(feature);
        float sx = (float)previewW / Math.max(1, this.field_22789);
        float sy = (float)previewH / Math.max(1, this.field_22790);
        // The scale floor of 0.001 avoids dividing by zero on a degenerate preview.
        int nextX = Math.round(((float)mouseX - previewX) / Math.max(0.001F, sx) - boxW / 2.0F);
        int nextY = Math.round(((float)mouseY - previewY) / Math.max(0.001F, sy) - boxH / 2.0F);
        // Clamping to 0 and up also replaces a negative stored value, so moving a widget leaves
        // default placement behind.
        setting.x = clamp(nextX, 0, Math.max(0, this.field_22789 - boxW));
        setting.y = clamp(nextY, 0, Math.max(0, this.field_22790 - boxH));
    }

    /**
     * Copies x, y and scale from a fresh defaults instance for HUD features only; enabled flags
     * and other settings are untouched.
     */
    private void resetHudPositions(BubblesConfig config) {
        BubblesConfig defaults = BubblesConfig.defaults();
        for (VisualFeature feature : VisualFeature.values()) {
            if (hasHudPosition(feature)) {
                BubblesConfig.ModuleSetting target = config.module(feature);
                BubblesConfig.ModuleSetting fallback = defaults.module(feature);
                target.x = fallback.x;
                target.y = fallback.y;
                target.scale = fallback.scale;
            }
        }
        this.status = BubblesText.text(config, "HUD layout reset",
                "\u041f\u043e\u0437\u0438\u0446\u0438\u0438 HUD \u0441\u0431\u0440\u043e\u0448\u0435\u043d\u044b");
    }

    /**
     * Size of each HUD feature's box, used for the preview and for clamping positions.
     * DEBUFF_ALERT grows 12 px per row with at least 2 rows: 4 rows give 32 + 48 = 80. Features
     * not listed get 90×30.
     */
    private static int[] hudBoxSize(VisualFeature feature) {
        if (PvpHudVisual.owns(feature)) {
            return new int[]{190,
                    feature == VisualFeature.DEBUFF_ALERT
                            ? 32 + Math.max(2, ZaltaRelClient.config().pvp.debuffRows) * 12 : 56};
        }
        if (ExplorerHudVisual.owns(feature)) {
            return new int[]{
                    190, ExplorerHudVisual.height(feature, ZaltaRelClient.config())
            };
        }
        if (UtilityHudVisual.owns(feature)) {
            return new int[]{
                    UtilityHudVisual.width(feature, ZaltaRelClient.config()), UtilityHudVisual.height(feature, ZaltaRelClient.config())
            };
        }
        // Fixed sizes for widgets not owned by the three HUD renderers.
        return switch (feature) {
            case MODULE_LIST -> new int[]{126, 96};
            case KEYSTROKES -> new int[]{104, 98};
            case TOOL_HINT -> new int[]{176, 36};
            case EQUIPMENT_WARNING -> new int[]{184, 98};
            case RETURN_COMPASS -> new int[]{166, 36};
            case PICKUP_FEED -> new int[]{160, 100};
            case PLAYER_CARD -> new int[]{192, 62};
            case REACH_INDICATOR -> new int[]{104, 20};
            case QUICK_PANEL -> new int[]{212, 82};
            case TARGET_HUD -> new int[]{154, 62};
            case FRIENDS_LIST -> new int[]{122, 62};
            case WATERMARK -> new int[]{154, 22};
            case INVENTORY_HUD -> new int[]{180, 76};
            case ARMOR_HUD -> new int[]{104, 32};
            case BOSS_BARS -> new int[]{160, 42};
            case POTIONS -> new int[]{142, 82};
            case COOLDOWNS -> new int[]{138, 58};
            case SCOREBOARD -> new int[]{142, 112};
            case TAB_LIST -> new int[]{260, 120};
            case COORDINATES -> new int[]{142, 44};
            case COMBO_COUNTER -> new int[]{92, 22};
            case CLOCK -> new int[]{92, 32};
            case PERFORMANCE_GRAPH -> new int[]{112, 52};
            case CPS_COUNTER -> new int[]{92, 34};
            case CUSTOM_HOTBAR -> new int[]{204, 28};
            default -> new int[]{90, 30};
        };
    }

    /**
     * Default left edge: centred, right-aligned with an 8 px margin, just right of centre for
     * PLAYER_CARD, or 8 px from the left. On an 854 px screen a 104 px centred box starts at 427 -
     * 52 = 375.
     */
    private static int defaultHudX(VisualFeature feature, int screenW, int boxW) {
        if (PvpHudVisual.owns(feature)) {
            return PvpHudVisual.defaultX(feature, screenW, boxW);
        }
        if (ExplorerHudVisual.owns(feature)) {
            return ExplorerHudVisual.defaultX(feature, screenW, boxW);
        }
        if (UtilityHudVisual.owns(feature)) {
            return UtilityHudVisual.defaultX(feature, screenW, boxW);
        }
        return switch (feature) {
            case KEYSTROKES, TOOL_HINT, RETURN_COMPASS, REACH_INDICATOR, QUICK_PANEL, ARMOR_HUD, CUSTOM_HOTBAR -> screenW / 2 - boxW / 2;
            case PICKUP_FEED,
                 FRIENDS_LIST,
                 BOSS_BARS,
                 POTIONS,
                 COOLDOWNS,
                 SCOREBOARD,
                 TAB_LIST,
                 COMBO_COUNTER,
                 CLOCK,
                 PERFORMANCE_GRAPH -> screenW - boxW - 8;
            // Sits 25 px right of centre but never closer than 4 px to the right edge.
            case PLAYER_CARD -> Math.min(screenW - boxW - 4, screenW / 2 + 25);
            default -> 8;
        };
    }

    /**
     * Default top edge, measured from the bottom for most lower widgets; on a 480 px screen
     * KEYSTROKES (98 tall) starts at 480 - 98 - 72 = 310.
     */
    private static int defaultHudY(VisualFeature feature, int screenH, int boxH) {
        if (PvpHudVisual.owns(feature)) {
            return PvpHudVisual.defaultY(feature);
        }
        if (ExplorerHudVisual.owns(feature)) {
            return ExplorerHudVisual.defaultY(feature);
        }
        if (UtilityHudVisual.owns(feature)) {
            return UtilityHudVisual.defaultY(feature, screenH);
        }
        return switch (feature) {
            case KEYSTROKES -> screenH - boxH - 72;
            case TOOL_HINT -> screenH / 2 + 48;
            case EQUIPMENT_WARNING -> screenH - boxH - 72;
            case RETURN_COMPASS -> 16;
            case PICKUP_FEED -> screenH - boxH - 56;
            case PLAYER_CARD -> screenH / 2 - 30;
            case REACH_INDICATOR -> screenH / 2 + 22;
            case QUICK_PANEL -> screenH - boxH - 44;
            case ARMOR_HUD -> screenH - 64;
            case COORDINATES, PERFORMANCE_GRAPH -> screenH - boxH - 8;
            case CUSTOM_HOTBAR -> screenH - boxH - 6;
            default -> 8;
        };
    }

    /**
     * Returns the following constant, wrapping after the last one to the first.
     */
    private <T extends Enum<T>> T next(T value, T[] values) {
        return values[(value.ordinal() + 1) % values.length];
    }

    /**
     * Disabling the hit sound also stops any sound already playing.
     */
    private static void setModuleEnabled(VisualFeature feature, BubblesConfig.ModuleSetting setting, boolean value) {
        setting.enabled = value;
        if (feature == VisualFeature.CUSTOM_HIT_SOUND && !value) {
            CustomHitSound.stop();
        }
    }

    /**
     * While a feature waits for a binding, any mouse button is bound to it through
     * class_3675.class_307.field_1672.method_1447 and the click goes no further. Other non-left
     * buttons go to super. A left click drops text focus and selection, then searches hit boxes
     * from the newest back.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (this.bindingFeature != null) {
            FeatureBindings.bind(this.bindingFeature, class_3675.class_307.field_1672.method_1447(click.method_74245()));
            this.bindingFeature = null;
            return true;
        } else if (click.method_74245() != 0) {
            return super.method_25402(click, doubled);
        } else {
            // Focus is cleared before dispatch, so clicking a text field refocuses only that field
            // and clicking elsewhere leaves none focused.
            this.textSelected = false;
            this.editingProfile = false;
            this.editingFriend = false;
            this.editingSearch = false;

            // Topmost hit boxes were added last, so check them first
            for (int i = this.hits.size() - 1; i >= 0; i--) {
                BubblesHomeScreen.HitBox hit = this.hits.get(i);
                if (hit.contains(click.comp_4798(), click.comp_4799())) {
                    // Recorded only on a hit.
                    this.pressedKey = hit.key;
                    this.pressedAt = System.currentTimeMillis();
                    // Only boxes with a drag action become the drag target; buttons and toggles
                    // leave dragging null.
                    this.dragging = hit.drag == null ? null : hit;
                    hit.click.click(click.comp_4798(), click.comp_4799());
                    return true;
                }
            }

            // Left clicks on empty space are consumed as well and never reach super.
            return true;
        }
    }

    /**
     * Any release ends a drag.
     */
    public boolean method_25406(class_11909 click) {
        this.dragging = null;
        return true;
    }

    /**
     * Moves only the box captured on press; otherwise super handles the drag.
     */
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (this.dragging != null && this.dragging.drag != null) {
            this.dragging.drag.drag(click.comp_4798(), click.comp_4799());
            return true;
        } else {
            return super.method_25403(click, offsetX, offsetY);
        }
    }

    /**
     * 24 px per wheel notch, clamped against the maximum from the last frame. Positive amounts
     * decrease the scroll, so from 48 one notch of +1 gives 24. The list region is tested first;
     * list scroll is also saved for the current tab.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input is consumed without scrolling while a slider is held.
        if (this.dragging != null) {
            return true;
        } else if (inside(mouseX, mouseY, this.moduleClipX, this.moduleClipY, this.moduleClipW, this.moduleClipH)) {
            this.moduleScroll = clamp(this.moduleScroll - (int)Math.round(verticalAmount * 24.0), 0, this.maxModuleScroll);
            this.scrollByTab.put(this.tab, this.moduleScroll);
            return true;
        } else if (inside(mouseX, mouseY, this.detailsClipX, this.detailsClipY, this.detailsClipW, this.detailsClipH)) {
            this.settingsScroll = clamp(this.settingsScroll - (int)Math.round(verticalAmount * 24.0), 0, this.maxSettingsScroll);
            return true;
        } else {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
    }

    /**
     * Handled in order: binding capture, clipboard shortcuts, per-field editing keys, then the
     * close keys. Keys not used fall through to super.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (bindingFeature != null) {
            int k = input.comp_4795();
            // Escape cancels capture without changing the binding; every other key is bound, with
            // Backspace and Delete binding class_3675.field_16237.
            if (k != GLFW.GLFW_KEY_ESCAPE) {
                // Backspace or Delete clears the binding
                FeatureBindings.bind(bindingFeature,
                        k == GLFW.GLFW_KEY_BACKSPACE || k == GLFW.GLFW_KEY_DELETE
                                ? class_3675.field_16237
                                : class_3675.method_15985(input));
            }
            // Capture ends after one key press whatever the key.
            bindingFeature = null;
            return true;
        }
        if (editingSearch || editingProfile || editingFriend) {
            // Tests the Control bit in the modifier mask, so Ctrl with other modifiers still
            // counts.
            boolean control = (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0;
            // The draft of whichever field has focus, checked in the order search, profile,
            // friend.
            String active = editingSearch ? searchDraft : editingProfile ? profileDraft : friendDraft;
            if (control && input.comp_4795() == GLFW.GLFW_KEY_A) {
                textSelected = true;
                return true;
            }
            // Copy and cut act only when the whole draft is selected; cut then empties it. Both
            // are consumed even without a selection.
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
            // Paste replaces the draft when it is selected and appends otherwise, passing through
            // setDraft's filters and length caps.
            if (control && input.comp_4795() == GLFW.GLFW_KEY_V) {
                String clipboard = field_22787.field_1774.method_1460();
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
        // While searching, unhandled keys return false here instead of reaching the close check,
        // so pressing 0 or Right Shift in the search field does not close the screen.
        if (editingSearch) {
            // Removes one character and returns the list to the top.
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !searchDraft.isEmpty()) {
                searchDraft = searchDraft.substring(0, searchDraft.length() - 1);
                moduleScroll = 0;
                return true;
            }
            // Delete clears the whole search at once.
            if (input.comp_4795() == GLFW.GLFW_KEY_DELETE) {
                searchDraft = "";
                moduleScroll = 0;
                return true;
            }
            // Enter or Escape only drops focus; the search text stays.
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER
                    || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER
                    || input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingSearch = false;
                return true;
            }
            return false;
        }
        if (editingProfile) {
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !profileDraft.isEmpty()) {
                profileDraft = profileDraft.substring(0, profileDraft.length() - 1);
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
                // Enter sanitizes the draft through ConfigManager and makes it the active profile
                // name.
                profileDraft = ConfigManager.sanitizeProfileName(profileDraft);
                ZaltaRelClient.config().profiles.activeProfile = profileDraft;
                editingProfile = false;
                return true;
            }
            // Escape drops focus but keeps whatever was typed in the draft.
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
            // Enter adds the friend, which also clears the draft and drops focus.
            if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
                addFriend(ZaltaRelClient.config());
                return true;
            }
            if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                editingFriend = false;
                return true;
            }
        }
        // Any other key while editing a profile or friend is consumed, so 0 or Right Shift typed
        // there never close the screen.
        if ((editingProfile || editingFriend)) return true;
        // Three keys close the screen when no text field is consumed them.
        if (input.comp_4795() == GLFW.GLFW_KEY_0 || input.comp_4795() == GLFW.GLFW_KEY_RIGHT_SHIFT || input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Applies each field's filter and cap: search drops control characters and keeps 48
     * characters; profile keeps letters, digits, dot, underscore, space and hyphen up to 48;
     * friend keeps letters, digits and underscore up to 32. Search changes also return the list to
     * the top.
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
        // With the whole draft selected, the first valid character clears it before being
        // appended.
        if (textSelected && (editingProfile || editingFriend || editingSearch) && event.method_74227()) {
            setDraft("");
            textSelected = false;
        }
        // Each field filters the typed text and stops accepting once its length cap is reached.
        if (editingProfile && event.method_74227() && profileDraft.length() < 48) {
            profileDraft += event.method_74226().replaceAll("[^A-Za-z0-9._ -]", "");
            return true;
        }
        if (editingFriend && event.method_74227() && friendDraft.length() < 32) {
            friendDraft += event.method_74226().replaceAll("[^A-Za-z0-9_]", "");
            return true;
        }
        // Typing in search returns the list to the top, since the filtered rows change.
        if (editingSearch && event.method_74227() && searchDraft.length() < 48) {
            searchDraft += event.method_74226().replaceAll("\\p{Cntrl}", "");
            moduleScroll = 0;
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public void method_25419() {
        // Saves before leaving, whether or not a client is present.
        ZaltaRelClient.saveConfig();
        if (field_22787 != null) {
            // Without a parent, the last drawn panel rectangle is passed to MenuShatter.capture
            // before the switch.
            if (parent == null) MenuShatter.capture(lastPanelX, lastPanelY, lastPanelW, lastPanelH);
            field_22787.method_1507(parent);
        }
    }

    /**
     * menu-state.json in a zaltarel folder under the Fabric config directory.
     */
    private static Path memoryPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("zaltarel/menu-state.json");
    }

    /**
     * Reads the file at most once per process: only while remembered is null, only for regular
     * files under 64 KiB, and a result that is null or lacks pages leaves the fresh defaults. Any
     * exception also falls back to defaults. Then tab, colour and advanced flag are applied and
     * the current tab's page restored.
     */
    private void restoreMemory() {
        if (remembered == null) {
            remembered = new MenuMemory();
            try {
                Path path = memoryPath();
                // Size check runs before the file is read into memory.
                if (Files.isRegularFile(path) && Files.size(path) < 64 * 1024) {
                    MenuMemory loaded = MEMORY_JSON.fromJson(Files.readString(path), MenuMemory.class);
                    if (loaded != null && loaded.pages != null) remembered = loaded;
                }
            } catch (Exception ignored) {
                remembered = new MenuMemory();
            }
        }
        // An unknown or null tab name falls back to MAIN.
        try {
            tab = Tab.valueOf(remembered.tab);
        } catch (Exception ignored) {
            tab = Tab.MAIN;
        }
        // An unknown or null colour name falls back to PRIMARY.
        try {
            selectedColor = ColorBinding.valueOf(remembered.color);
        } catch (Exception ignored) {
            selectedColor = ColorBinding.PRIMARY;
        }
        advancedMain = remembered.advanced;
        // Must follow the tab assignment, since restorePage looks up the page by the current tab.
        restorePage();
    }

    private void rememberPage() {
        // Creates memory on demand when restoreMemory has not run yet.
        if (remembered == null) remembered = new MenuMemory();
        remembered.tab = tab.name();
        remembered.color = selectedColor.name();
        remembered.advanced = advancedMain;
        // Overwrites the entry for the current tab only; other tabs keep their last saved pages.
        remembered.pages.put(
                tab.name(),
                new PageMemory(
                        selectedFeature.name(),
                        searchDraft,
                        moduleScroll,
                        settingsScroll,
                        auroraSettings));
    }

    /**
     * Does nothing when no page is stored for the current tab, so current values stay.
     */
    private void restorePage() {
        if (remembered == null) return;
        PageMemory page = remembered.pages.get(tab.name());
        // An unknown feature name falls back to CUSTOM_SKY.
        if (page == null) return;
        try {
            selectedFeature = VisualFeature.valueOf(page.feature());
        } catch (Exception ignored) {
            selectedFeature = VisualFeature.CUSTOM_SKY;
        }
        // A null search becomes empty; longer text is cut to 48 characters, the same cap setDraft
        // uses.
        searchDraft = page.search() == null ? "" : page.search().substring(0, Math.min(48, page.search().length()));
        // Clamped to 0..100000 here; the next render clamps again to the real content height.
        moduleScroll = Math.clamp(page.list(), 0, 100_000);
        settingsScroll = Math.clamp(page.details(), 0, 100_000);
        auroraSettings = page.aurora();
    }

    /**
     * Saves the current page into memory, drops drag and focus, and writes the whole memory to
     * disk. I/O errors are logged and do not stop the screen from being removed.
     */
    @Override
    public void method_25432() {
        rememberPage();
        dragging = null;
        editingProfile = false;
        editingFriend = false;
        editingSearch = false;
        try {
            Path path = memoryPath();
            // Creates the zaltarel folder if it is missing.
            Files.createDirectories(path.getParent());
            // Write to a temporary file first so a crash never leaves a half-written state file
            Path temporary = path.resolveSibling("menu-state.tmp");
            // Written to a sibling file first, then moved over the real file.
            Files.writeString(temporary, MEMORY_JSON.toJson(remembered));
            try {
                // Replaces the old file in a single atomic move where the file system allows it.
                Files.move(
                        temporary,
                        path,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Falls back to a plain replacing move when atomic moves are not supported.
                Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LoggerFactory.getLogger("ZaltaRel/Menu")
                    .warn("Unable to save menu position", e);
        }
    }

    /**
     * Live values of the current page for callers outside this class; they read the fields
     * directly, not the stored memory.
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
     * Saves the current page, then jumps straight to a tab and feature with both scrolls at 0 and
     * an empty search, without restoring any page or scroll stored for the target tab.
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

    /**
     * Picks the first group containing the feature in the order WORLD, COSMETICS, PVP, UTILITIES,
     * otherwise SETTINGS. A feature in several groups opens on the earliest: CUSTOM_CROSSHAIR is
     * in both PVP and WORLD and opens on WORLD.
     */
    public void selectFeature(VisualFeature feature) {
        Tab target =
                Arrays.asList(WORLD_FEATURES).contains(feature) ? Tab.WORLD :
                Arrays.asList(COSMETIC_FEATURES).contains(feature) ? Tab.COSMETICS :
                Arrays.asList(PVP_FEATURES).contains(feature) ? Tab.PVP :
                Arrays.asList(UTILITY_FEATURES).contains(feature) ? Tab.UTILITIES :
                Tab.SETTINGS;
        openFeature(target, feature);
        // Cleared after openFeature so the regular settings show even for CUSTOM_SKY.
        auroraSettings = false;
    }


    /**
     * Label helpers for the hand shader enums: style and direction show the raw enum name in
     * English, while the aura style has its own English names. Each switch covers every constant.
     */
    private static String handStyle(BubblesConfig config) { return BubblesText.text(config, config.handShader.style.name(), switch(config.handShader.style) { case TINT -> "Тонировка"; case GRADIENT -> "Градиент"; case AURORA -> "Аврора"; case GLASS -> "Перламутр"; case OUTLINE -> "Контур"; }); }
    private static String handAuraStyle(BubblesConfig config) { return BubblesText.text(config, switch(config.handShader.auraStyle) { case PEARL -> "Pearl"; case FLOW -> "Flow"; case RAINBOW -> "Rainbow"; case PULSE -> "Pulse"; case NEON -> "Neon"; }, switch(config.handShader.auraStyle) { case PEARL -> "Перламутр"; case FLOW -> "Волны"; case RAINBOW -> "Спектр"; case PULSE -> "Пульсар"; case NEON -> "Неон"; }); }
    private static String handAuraDirection(BubblesConfig config) { return BubblesText.text(config, config.handShader.auraDirection.name(), switch(config.handShader.auraDirection) { case UP -> "Вверх"; case DOWN -> "Вниз"; case DIAGONAL -> "По диагонали"; case SIDEWAYS -> "Вбок"; }); }

    /**
     * Constant order is the sidebar order, and names are stored in menu-state.json, so renaming a
     * constant makes a saved tab fall back to MAIN.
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

        /**
         * Picks one of the two labels through BubblesText.text on each call.
         */
        String title(BubblesConfig config) {
            return BubblesText.text(config, english, russian);
        }
    }

    /**
     * Lists behind the PvP, World, Utilities and Cosmetics tabs. Array order is list order, the
     * first entry is the fallback selection when switching to the tab, and a feature may appear in
     * more than one list.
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
    /**
     * selectFeature checks this list first, so features shared with PvP, such as the crosshair and
     * trajectory, open on World.
     */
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
    /**
     * The longest group; its first entry is the fallback when a tab switch lands on Utilities with
     * an unlisted feature selected.
     */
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
    /**
     * Checked second by selectFeature, ahead of PvP and Utilities.
     */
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

    // Each editable color setting: an English and a Russian label, plus access to its config field.
    private enum ColorBinding {
        /**
         * Declaration order is the Colors list order, and names are stored as remembered.color, so
         * renaming a constant resets the saved selection to PRIMARY.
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
        BLOCK_OUTLINE("Block outline", "Обводка блока") {
            @Override int get(BubblesConfig config) { return config.blockOutlineOptions.color; }
            @Override void set(BubblesConfig config, int color) { config.blockOutlineOptions.color = color; }
        },
        /**
         * The theme bindings also drive the screen's own colours, so edits show in the panel on
         * the next frame.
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
        /**
         * renderColors shows the live crosshair preview for every binding whose name starts with
         * CROSSHAIR, so these three names must keep that prefix.
         */
        CROSSHAIR("Crosshair", "Прицел") {
            @Override int get(BubblesConfig config) { return config.crosshair.color; }
            @Override void set(BubblesConfig config, int color) { config.crosshair.color = color; }
        },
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
         * These seven are the swatches drawn on the sky page; clicking one selects it here.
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
        /**
         * No feature page in this screen has a shortcut for this binding; it is editable from the
         * Colors list.
         */
        SUN("Sun", "Солнце") { @Override int get(BubblesConfig c) { return c.sky.sunColor; } @Override void set(BubblesConfig c, int v) { c.sky.sunColor = v; } },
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
        /**
         * The editor omits the opacity slider for this binding, so only RGB changes here; the
         * palette click still keeps its alpha.
         */
        FOG("Fog", "Туман") { @Override int get(BubblesConfig c) { return c.sky.fogColor; } @Override void set(BubblesConfig c, int v) { c.sky.fogColor = v; } },
        AURA_PLAYER("Aura player", "Аура игрок") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.playerColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.playerColor = v; } },
        AURA_MOB("Aura mob", "Аура моб") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.mobColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.mobColor = v; } },
        AURA_FRIEND("Aura friend", "Аура друг") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.friendColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.friendColor = v; } },
        AURA_LABEL("Aura label", "Текст ауры") { @Override int get(BubblesConfig c) { return c.entityAuraOptions.labelColor; } @Override void set(BubblesConfig c, int v) { c.entityAuraOptions.labelColor = v; } },
        ITEM("Item ESP", "Предмет ESP") { @Override int get(BubblesConfig c) { return c.itemHighlightOptions.color; } @Override void set(BubblesConfig c, int v) { c.itemHighlightOptions.color = v; } },
        ITEM_RARE("Rare item ESP", "Редкий предмет") { @Override int get(BubblesConfig c) { return c.itemHighlightOptions.rareColor; } @Override void set(BubblesConfig c, int v) { c.itemHighlightOptions.rareColor = v; } },
        REACH_BLOCK("Reach block", "Дистанция блок") { @Override int get(BubblesConfig c) { return c.reachIndicatorOptions.blockColor; } @Override void set(BubblesConfig c, int v) { c.reachIndicatorOptions.blockColor = v; } },
        REACH_ENTITY("Reach entity", "Дистанция цель") { @Override int get(BubblesConfig c) { return c.reachIndicatorOptions.entityColor; } @Override void set(BubblesConfig c, int v) { c.reachIndicatorOptions.entityColor = v; } },
        SHADER_TINT("Shader tint", "Тон шейдера") { @Override int get(BubblesConfig c) { return c.shader.tintColor; } @Override void set(BubblesConfig c, int v) { c.shader.tintColor = v; } };

        /**
         * Both labels are held on every constant; title picks one from the config.
         */
        final String englishLabel;
        final String russianLabel;

        /**
         * Enum constructors are implicitly private, so only the constants above can create
         * bindings. The strings are taken as given, without null or empty checks.
         *
         * Both language strings are stored so that title can pick one from the config each time it
         * is called.
         */
        ColorBinding(String englishLabel, String russianLabel) {
            this.englishLabel = englishLabel;
            this.russianLabel = russianLabel;
        }

        /**
         * Each constant reads and writes one int field of the passed config. No clamping or alpha
         * handling happens here, so callers such as the palette click keep alpha themselves.
         */
        abstract int get(BubblesConfig config);
        abstract void set(BubblesConfig config, int color);

        String title(BubblesConfig config) {
            return BubblesText.text(config, englishLabel, russianLabel);
        }
    }
}
