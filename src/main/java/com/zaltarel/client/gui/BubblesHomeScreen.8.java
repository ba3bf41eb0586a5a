package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.ExplorerHudVisual;
import com.zaltarel.client.module.visual.PvpHudVisual;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.zaltarel.client.render.AtmosphereMath;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.class_11909;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {
    /**
     * Later entries are drawn on top, which is why clicks scan this list from the end.
     */
    private final List<BubblesHomeScreen.HitBox> hits = new ArrayList<>();
    private final Map<String, Float> hover = new HashMap<>();
    private final Map<BubblesHomeScreen.Tab, Integer> scrollByTab = new EnumMap<>(BubblesHomeScreen.Tab.class);
    private BubblesHomeScreen.Tab tab = BubblesHomeScreen.Tab.MAIN;
    private VisualFeature bindingFeature;
    private VisualFeature selectedFeature = VisualFeature.CUSTOM_SKY;
    private BubblesHomeScreen.HitBox dragging;
    private int moduleScroll;
    private int settingsScroll;
    private int maxModuleScroll;
    private int maxSettingsScroll;
    private int moduleClipX;
    private int moduleClipY;
    private int moduleClipW;
    private int moduleClipH;
    private int detailsClipX;
    private int detailsClipY;
    private int detailsClipW;
    private int detailsClipH;
    private String profileDraft = "default";
    private boolean textSelected;
    private boolean editingProfile;
    private boolean editingFriend;
    private String searchDraft = "";
    private boolean editingSearch;
    /**
     * Key and time of the last pressed hit box, set on every successful hit.
     */
    private String pressedKey = "";
    private long pressedAt;
    private String status = "";

    private void resetSettings(boolean undo) {
        // Config is fetched after the reset so that the draft and status come from the settings
        // now in effect.
        boolean success = ZaltaRelClient.resetConfig(undo);
        BubblesConfig config = ZaltaRelClient.config();
        this.dragging = null;
        this.settingsScroll = 0;
        // Resyncs the profile field so it does not show a name from before the reset.
        this.profileDraft = config.profiles.activeProfile;
        this.status = success
                ? undo
                        ? BubblesText.text(config, "Settings restored",
                                "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b")
                        : BubblesText.text(config, "Reset complete \u00b7 backup saved",
                                "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0441\u0431\u0440\u043e\u0448\u0435\u043d\u044b \u00b7 \u043a\u043e\u043f\u0438\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430")
                : BubblesText.text(config, "Reset failed \u00b7 settings preserved",
                        "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0431\u0440\u043e\u0441\u0430 \u00b7 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u044b");
    }

    private void resetViewModel(BubblesConfig config) {
        // Both hands are replaced, whatever editHand is set to. The in-memory reset stays even if
        // saving fails, and only the status reports it.
        config.viewModel = new BubblesConfig.ViewModel();
        this.dragging = null;
        this.status = ZaltaRelClient.saveConfig()
                ? BubblesText.text(config, "Both hands restored",
                        "\u041e\u0431\u0435 \u0440\u0443\u043a\u0438 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b")
                : BubblesText.text(config, "Could not save",
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c");
    }

    /**
     * Disabling leaves the custom sky as it was.
     */
    private static void setRainbowEnabled(BubblesConfig config, boolean enabled) {
        config.sky.rainbow = enabled;
        // The rainbow is drawn by the custom sky, so it has to be on as well
        if (enabled) {
            config.customSky.enabled = true;
        }
    }

    private void openRainbowSettings() {
        // Saves the current tab's scroll before switching, so returning to that tab restores it.
        // Hover state is cleared because its keys belong to the page being left.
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

    private void showRainbow(BubblesConfig config) {
        config.masterEnabled = true;
        config.customSky.enabled = true;
        config.sky.rainbow = true;
        config.sky.rainbowAtNight = true;
        // Opacity is raised to at least 210 but never lowered.
        config.sky.rainbowOpacity = Math.max(210, config.sky.rainbowOpacity);
        // Turn the rainbow towards where the camera is looking
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            config.sky.rainbowAngle = AtmosphereMath.rainbowFacing(this.field_22787.field_1773.method_19418().method_19330());
        }
        this.status = BubblesText.text(config, "Rainbow placed ahead",
                "\u0420\u0430\u0434\u0443\u0433\u0430 \u0440\u0430\u0437\u043c\u0435\u0449\u0435\u043d\u0430 \u043f\u0435\u0440\u0435\u0434 \u0432\u0430\u043c\u0438");
    }

    private String viewHandLabel(BubblesConfig config) {
        return switch (config.viewModel.editHand) {
            case MAIN_HAND -> BubblesText.text(config, "Main", "\u041e\u0441\u043d\u043e\u0432\u043d\u0430\u044f");
            case OFF_HAND -> BubblesText.text(config, "Off", "\u0412\u0442\u043e\u0440\u0430\u044f");
            case BOTH -> BubblesText.text(config, "Both", "\u041e\u0431\u0435");
        };
    }

    private BubblesConfig.ViewModel.HandTransform editViewHand(BubblesConfig config) {
        // BOTH falls back to the main hand, so single-hand readouts show main-hand values.
        return config.viewModel.editHand == BubblesConfig.ViewModel.HandEdit.OFF_HAND
                ? config.viewModel.offHand
                : config.viewModel.mainHand;
    }

    private void editViewHands(BubblesConfig config, Consumer<BubblesConfig.ViewModel.HandTransform> consumer) {
        if (config.viewModel.editHand == BubblesConfig.ViewModel.HandEdit.BOTH) {
            consumer.accept(config.viewModel.mainHand);
            consumer.accept(config.viewModel.offHand);
            return;
        }
        consumer.accept(editViewHand(config));
    }

    /**
     * The features accepted here are the ones resetHudPositions restores. Any feature added to it
     * needs matching cases in hudBoxSize and the default position methods.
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

    private void setHudFromPreview(
            BubblesConfig config, VisualFeature feature, double mouseX, double mouseY, int previewX, int previewY, int previewW, int previewH, int boxW, int boxH
    ) {
        BubblesConfig.ModuleSetting setting = config.module(feature);
        float sx = (float)previewW / Math.max(1, this.field_22789);
        float sy = (float)previewH / Math.max(1, this.field_22790);
        // Worked example: previewW 200 and field_22789 400 give sx 0.5. A mouse 100 px into the
        // preview maps to 200, and a 90-wide box is then centred by subtracting 45, giving 155.
        // The 0.001 floor stops a zero-width preview from dividing by zero.
        int nextX = Math.round(((float)mouseX - previewX) / Math.max(0.001F, sx) - boxW / 2.0F);
        int nextY = Math.round(((float)mouseY - previewY) / Math.max(0.001F, sy) - boxH / 2.0F);
        // The box always stays fully inside 0..field_22789 - boxW. If the box is wider than that,
        // the upper bound floors at 0 and the box pins to the left edge.
        setting.x = clamp(nextX, 0, Math.max(0, this.field_22789 - boxW));
        setting.y = clamp(nextY, 0, Math.max(0, this.field_22790 - boxH));
    }

    private void resetHudPositions(BubblesConfig config) {
        // Only x, y and scale are restored from a fresh default config. Enabled state and other
        // settings are untouched.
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

    private static int[] hudBoxSize(VisualFeature feature) {
        if (PvpHudVisual.owns(feature)) {
            // DEBUFF_ALERT grows 12 per row and always counts at least 2 rows. debuffRows 0 or 1
            // gives 32 + 24 = 56, and 4 gives 80.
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
            // Centred horizontally. For example, screenW 400 and boxW 104 give 148.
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
            // Sits right of centre but stays 4 px from the right edge. screenW 400 and boxW 192
            // give min(204, 225) = 204.
            case PLAYER_CARD -> Math.min(screenW - boxW - 4, screenW / 2 + 25);
            default -> 8;
        };
    }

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
            // These defaults are offsets from the bottom edge, measured against the box height.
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

    private <T extends Enum<T>> T next(T value, T[] values) {
        // Wraps from the last constant back to the first. With 3 values, ordinal 2 gives 0. values
        // must be in ordinal order.
        return values[(value.ordinal() + 1) % values.length];
    }

    private static void setModuleEnabled(VisualFeature feature, BubblesConfig.ModuleSetting setting, boolean value) {
        setting.enabled = value;
        // Disabling also stops a hit sound already playing. Enabling starts nothing.
        if (feature == VisualFeature.CUSTOM_HIT_SOUND && !value) {
            CustomHitSound.stop();
        }
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        // While a binding is pending, any mouse button is bound and consumed. That click never
        // reaches the hit boxes.
        if (this.bindingFeature != null) {
            FeatureBindings.bind(this.bindingFeature, class_3675.class_307.field_1672.method_1447(click.method_74245()));
            this.bindingFeature = null;
            return true;
        } else if (click.method_74245() != 0) {
            return super.method_25402(click, doubled);
        } else {
            // Clearing every edit flag first means a click anywhere ends text editing. The hit box
            // that was clicked may switch one back on.
            this.textSelected = false;
            this.editingProfile = false;
            this.editingFriend = false;
            this.editingSearch = false;

            // Topmost hit boxes were added last, so check them first
            for (int i = this.hits.size() - 1; i >= 0; i--) {
                BubblesHomeScreen.HitBox hit = this.hits.get(i);
                if (hit.contains(click.comp_4798(), click.comp_4799())) {
                    this.pressedKey = hit.key;
                    this.pressedAt = System.currentTimeMillis();
                    // A drag only starts when the hit box has a drag action.
                    this.dragging = hit.drag == null ? null : hit;
                    hit.click.click(click.comp_4798(), click.comp_4799());
                    return true;
                }
            }

            // Clicks on empty space are consumed as well.
            return true;
        }
    }

    public boolean method_25406(class_11909 click) {
        // A release always ends any drag, whatever the button.
        this.dragging = null;
        return true;
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (this.dragging != null && this.dragging.drag != null) {
            // Drag actions receive the absolute mouse position. The offsets are ignored.
            this.dragging.drag.drag(click.comp_4798(), click.comp_4799());
            return true;
        } else {
            return super.method_25403(click, offsetX, offsetY);
        }
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel is swallowed during a drag so the content under the dragged control does not
        // move.
        if (this.dragging != null) {
            return true;
        } else if (inside(mouseX, mouseY, this.moduleClipX, this.moduleClipY, this.moduleClipW, this.moduleClipH)) {
            // One wheel step of 1.0 moves 24 px, and scrolling up lowers the offset. The result
            // stays within 0..maxModuleScroll and is saved for the current tab.
            this.moduleScroll = clamp(this.moduleScroll - (int)Math.round(verticalAmount * 24.0), 0, this.maxModuleScroll);
            this.scrollByTab.put(this.tab, this.moduleScroll);
            return true;
        } else if (inside(mouseX, mouseY, this.detailsClipX, this.detailsClipY, this.detailsClipW, this.detailsClipH)) {
            // Settings scroll is not kept per tab, unlike module scroll.
            this.settingsScroll = clamp(this.settingsScroll - (int)Math.round(verticalAmount * 24.0), 0, this.maxSettingsScroll);
            return true;
        } else {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
    }

    private record HitBox(String key, int x, int y, int width, int height, BubblesHomeScreen.ClickAction click, BubblesHomeScreen.DragAction drag) {
        boolean contains(double mouseX, double mouseY) {
            return BubblesHomeScreen.inside(mouseX, mouseY, this.x, this.y, this.width, this.height);
        }
    }
}
