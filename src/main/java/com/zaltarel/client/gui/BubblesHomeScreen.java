package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.CustomCrosshairVisual;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.MenuShatter;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {

    private static final class_2960 BUBBLE_LOGO = ZaltaRelClient.id("textures/gui/bubble_logo.png");
    private static final int[] PALETTE = {-11141121, -12396801, -13779969, -8626945, -4166401, -41557, -41613, -30147, -11930, -7607702, -13174858, -1, -1510913, -3549208, -7692104, -13418155, -15656921, -16777216};
    /**
     * This is static, so the remembered tab and pages carry over to the next screen opened.
     */
    private static MenuMemory remembered;
    private static final Gson MEMORY_JSON = new Gson();
    private boolean initialized;
    private int lastPanelX;
    private int lastPanelY;
    private int lastPanelW;
    private int lastPanelH;
    private final class_437 parent;

    private static class MenuMemory {
        String tab = "MAIN";
        String color = "PRIMARY";
        boolean advanced;
        Map<String, PageMemory> pages = new HashMap<>();
    }

    private record PageMemory(String feature, String search, int list, int details, boolean aurora) {}

    private final List<HitBox> hits = new ArrayList<>();
    private final Map<String, Float> hover = new HashMap<>();
    private final ToggleAnimations toggleAnimations = new ToggleAnimations();
    private final SmoothScroll moduleMotion = new SmoothScroll();
    private final SmoothScroll settingsMotion = new SmoothScroll();
    private String moduleMotionPage = "";
    private String settingsMotionPage = "";
    private final Map<Tab, Integer> scrollByTab = new EnumMap<>(Tab.class);
    private Tab tab = Tab.MAIN;
    private VisualFeature bindingFeature;
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private boolean auroraSettings;
    private boolean advancedMain;
    private ColorBinding selectedColor = ColorBinding.PRIMARY;
    private HitBox dragging;
    private int moduleScroll, settingsScroll, maxModuleScroll, maxSettingsScroll;
    private int moduleClipX, moduleClipY, moduleClipW, moduleClipH;
    private int detailsClipX, detailsClipY, detailsClipW, detailsClipH;
    private boolean clipping;
    private int clipX, clipY, clipW, clipH;
    private String profileDraft = "default";
    private boolean textSelected;
    private boolean editingProfile;
    private String friendDraft = "";
    private boolean editingFriend;
    private String searchDraft = "";
    private boolean editingSearch;
    private String pressedKey = "";
    private long pressedAt;
    private long openedAt;
    private String status = "";

    public BubblesHomeScreen(class_437 parent) {
        super(class_2561.method_43470("Bubbles Visual"));
        ZaltaRelClient.cancelDiagnostics();
        this.parent = parent;
        MenuShatter.cancel();
        restoreMemory();
    }

    protected void method_25426() {
        BubblesConfig config = ZaltaRelClient.config();
        // The profile field is refreshed from the config each time, discarding any unsaved edit.
        profileDraft = config.profiles.activeProfile;
        // This method can run more than once for the same screen. openedAt is set only the first
        // time, so the opening animation does not restart.
        if (!initialized) {
            openedAt = System.currentTimeMillis();
            initialized = true;
        }
        // A drag in progress is dropped whenever the screen is set up again.
        dragging = null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Hit boxes are rebuilt on every frame. Clicks therefore only match what the latest frame
        // drew.
        hits.clear();
        BubblesConfig config = ZaltaRelClient.config();
        renderBackdrop(context, config);
        updateScrollMotion(config);
        float appear = appear();
        // The first clamp keeps the panel between 280 and 760 wide. The second lets a narrow
        // screen win: at width 200 the first gives 280, then min(280, 184) = 184.
        int panelW = Math.min(760, Math.max(280, this.field_22789 - 16));
        int panelH = Math.min(430, Math.max(180, this.field_22790 - 16));
        // Math.max(1, ...) keeps the size positive even when the screen is 16 pixels or smaller.
        panelW = Math.min(panelW, Math.max(1, this.field_22789 - 16));
        panelH = Math.min(panelH, Math.max(1, this.field_22790 - 16));
        int panelX = Math.max(8, (this.field_22789 - panelW) / 2);
        // While appear rises from 0 to 1, the panel slides up from 22 pixels below centre. The top
        // edge never goes above 8.
        int panelY = Math.max(8, (this.field_22790 - panelH) / 2 + Math.round((1.0F - appear) * 22.0F));
        lastPanelX = panelX;
        lastPanelY = panelY;
        lastPanelW = panelW;
        lastPanelH = panelH;
        glass(context, panelX, panelY, panelW, panelH, 18, ColorUtil.multiplyAlpha(config.theme.panelStrong, 0.97F), config.theme.primary);
        renderHeader(context, config, panelX, panelY, panelW, mouseX, mouseY);
        // The navigation takes a quarter of the panel, held between 92 and 126. A 760-wide panel
        // gives 126.
        int navW = Math.min(126, Math.max(92, panelW / 4));
        int navX = panelX + 12;
        int navY = panelY + 56;
        int navH = panelH - 68;
        renderNavigation(context, config, navX, navY, navW, navH, mouseX, mouseY);
        int contentX = navX + navW + 12;
        int contentY = panelY + 56;
        int contentW = (panelX + panelW) - contentX - 12;
        // The content ends 36 pixels above the panel bottom, leaving the strip where the feedback
        // line is drawn.
        int contentH = panelH - 92;
        DrawUtil.roundedRect(context, contentX, contentY, contentW, contentH, 14, ColorUtil.withAlpha(config.theme.panel, 50));
        switch (tab) {
            case MAIN -> renderMain(context, config, contentX, contentY, contentW, contentH, mouseX, mouseY);
            case PVP -> renderModuleWorkspace(context, config, contentX, contentY, contentW, contentH, PVP_FEATURES, mouseX, mouseY);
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
        // The feedback text is trimmed to the content width so it stays inside the panel.
        if (!feedback.isBlank()) UiFont.shadow(context, trimEnd(feedback, panelW - navW - 42), contentX + 12, panelY + panelH - 18, config.theme.good);
    }

    private void crosshairPreview(class_332 context, BubblesConfig config, int x, int y, int width) {
        glass(context, x, y, width, 72, 12, 0xB0080D1A, config.theme.primary);
        UiFont.draw(context, BubblesText.text(config, "Live preview", "Предпросмотр"), x + 10, y + 8, config.theme.mutedText);
        CustomCrosshairVisual.drawAt(context, config, x + width / 2, y + 44, 1.0F);
    }

    private void renderBackdrop(class_332 context, BubblesConfig config) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x780A0C0F);
    }

    private void renderHeader(class_332 context, BubblesConfig config, int x, int y, int width, int mouseX, int mouseY) {
        BubbleBadge.draw(context, x + 15, y + 12, 25, 1.0F);
        context.method_51448().pushMatrix();
        context.method_51448().translate(x + 48, y + 17);
        // The title is drawn scaled by 1.3. The offset for "Visuals" is in those scaled units.
        context.method_51448().scale(1.3F, 1.3F);
        UiFont.draw(context, "Bubbles", 0, 0, config.theme.text);
        UiFont.draw(context, "Visuals", UiFont.width("Bubbles") + 5, 0, config.theme.mutedText);
        context.method_51448().popMatrix();
        context.method_25294(x + 16, y + 43, x + width - 16, y + 44, 0x18FFFFFF);
        button(context, "×", x + width - 37, y + 11, 25, 25, this::method_25419, config, mouseX, mouseY, 0);
    }

    private void renderNavigation(class_332 context, BubblesConfig config, int x, int y, int width, int height, int mouseX, int mouseY) {
        DrawUtil.roundedRect(context, x, y, width, height, 14, ColorUtil.withAlpha(config.theme.panel, 76));
        int count = Tab.values().length;
        // Rows share the height left after padding, clamped to 17 to 34 pixels each. Math.max(1,
        // count) guards the division.
        int spacing = Math.min(34, Math.max(17, (height - 18) / Math.max(1, count)));
        // Each row is 4 pixels shorter than its spacing, clamped to 15 to 28. For example, spacing
        // 24 gives rowH 20.
        int rowH = Math.min(28, Math.max(15, spacing - 4));
        int cy = y + 9;
        int order = 0;
        for (Tab value : Tab.values()) {
            // order gives each row its own index, so animateY can offset rows separately.
            int rowY = animateY(cy, order++);
            boolean selected = tab == value;
            boolean over = inside(mouseX, mouseY, x + 8, rowY, width - 16, rowH);
            // A selected row keeps its hover value high even when the mouse is elsewhere.
            float h = hover("nav-" + value.name(), over || selected);
            int fill = selected ? ColorUtil.withAlpha(config.theme.primary, 36) : ColorUtil.withAlpha(config.theme.glass, Math.round(10.0F + h * 48.0F));
            DrawUtil.roundedRect(context, x + 8, rowY, width - 16, rowH, Math.min(9, rowH / 2), fill);
            if (selected) DrawUtil.roundedRect(context, x + 13, rowY + Math.max(5, rowH / 2 - 6), 4, Math.max(10, rowH - 12), 2, config.theme.secondary);
            UiFont.shadow(context, trimEnd(value.title(config), width - 34), x + 23, rowY + Math.max(6, rowH / 2 - 4), selected ? config.theme.text : config.theme.mutedText);
            // Switching tabs saves the current page and restores the target tab's scroll and selection
            hit("nav-" + value.name(), x + 8, rowY, width - 16, rowH, (mx, my) -> {
                rememberPage();
                // The current scroll must be stored before tab changes. Otherwise it would be
                // saved under the destination tab.
                scrollByTab.put(tab, moduleScroll);
                tab = value;
                moduleScroll = scrollByTab.getOrDefault(tab, 0);
                settingsScroll = 0;
                searchDraft = "";
                VisualFeature[] group = value == Tab.PVP ? PVP_FEATURES : value == Tab.WORLD ? WORLD_FEATURES : value == Tab.UTILITIES ? UTILITY_FEATURES : value == Tab.COSMETICS ? COSMETIC_FEATURES : VisualFeature.values();
                // When the selected feature is outside the new tab's group, the first entry is
                // used. This requires every group to be non-empty.
                if (!Arrays.asList(group).contains(selectedFeature)) selectedFeature = group[0];
                // This runs after the tab and the fallback feature are set, so it works against
                // the destination tab.
                restorePage();
                // Clearing the hover fades stops highlights from carrying over to the new page's
                // keys.
                hover.clear();
                editingProfile = false;
                editingFriend = false;
                editingSearch = false;
            }, null);
            cy += spacing;
        }
    }

    /**
     * drag may be null when a box only reacts to clicks, as the navigation rows do.
     */
    private record HitBox(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        boolean contains(double mouseX, double mouseY) {
            return BubblesHomeScreen.inside(mouseX, mouseY, x, y, width, height);
        }
    }
}
