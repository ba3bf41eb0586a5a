/*
 * Drives six small HUD panels from one class, each instance bound to the single feature passed to
 * its constructor. tick samples the ridden entity's position on every call to keep a smoothed
 * speed, and samples the player's health into a history buffer every tenth call. Every fifth call
 * it rebuilds the cached text lines and visibility. renderHud only draws what tick cached: a
 * themed panel, a title, the lines, an optional progress bar and, for the health feature, a bar
 * graph. The static size and default-position helpers need no instance, and reset clears cached
 * state whenever the player or world is missing or the player changes.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.ExplorerMath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4174;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public final class ExplorerHudVisual implements VisualModule {
    /**
     * The features this class renders; owns checks membership by identity against this array.
     */
    public static final VisualFeature[] FEATURES = {VisualFeature.BLOCK_INFO, VisualFeature.FOOD_PREVIEW,
            VisualFeature.MOUNT_HUD, VisualFeature.EFFECT_WARNINGS, VisualFeature.EXPERIENCE_HUD,
            VisualFeature.HEALTH_HISTORY};
    private final VisualFeature feature;
    /**
     * Health samples, read back per index with or without absorption when the graph is drawn.
     */
    private final ExplorerMath.History history = new ExplorerMath.History();
    /**
     * Text cached by tick; index 0 is drawn in the main text color and the rest in the muted
     * color.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Last seen player entity; a different instance triggers reset, so history and speed from the
     * previous one are dropped.
     */
    private class_1297 player;
    private class_1297 vehicle;
    /**
     * Ridden entity's position on the previous call; null until a second sample exists, so speed
     * starts at 0.
     */
    private class_243 vehiclePos;
    private double speed;
    /**
     * Calls since the last reset; drives the 10-call history cadence and the 5-call text cadence.
     */
    private int ticks;
    /**
     * Bar fill; -1 hides the bar, and every rebuild sets it back to -1 before the experience case
     * sets it.
     */
    private float progress;
    /**
     * Lower bound for the graph's vertical scale; refreshed from the player on each health rebuild
     * and never below 1.
     */
    private float maxHealth = 20;
    private boolean visible;

    public ExplorerHudVisual(VisualFeature feature) {
        this.feature = feature;
    }

    @Override
    public VisualFeature feature() {
        return feature;
    }

    public static boolean owns(VisualFeature feature) {
        for (VisualFeature owned : FEATURES) if (owned == feature) return true;
        return false;
    }

    /**
     * Fixed at 190 for every feature; renderHud still narrows it to the screen width.
     */
    public static int width(VisualFeature feature) {
        return 190;
    }

    /**
     * One extra 12-pixel row per optional line, e.g. both block options on give 48+12+12 = 72, and
     * 3 effect rows give 22+36 = 58.
     */
    public static int height(VisualFeature feature, BubblesConfig c) {
        return switch (feature) {
            case BLOCK_INFO -> 48 + (c.explorer.blockId ? 12 : 0) + (c.explorer.blockProperties ? 12 : 0);
            case EFFECT_WARNINGS -> 22 + 12 * c.explorer.effectRows;
            case HEALTH_HISTORY -> 70;
            case EXPERIENCE_HUD -> 52;
            default -> 62;
        };
    }

    public static int defaultY(VisualFeature feature) {
        return switch (feature) {
            case EXPERIENCE_HUD, FOOD_PREVIEW -> 95;
            case HEALTH_HISTORY, MOUNT_HUD -> 170;
            default -> 8;
        };
    }

    /**
     * Left-column features sit at x=8 and the rest hug the right edge with an 8-pixel margin, e.g.
     * a 190-wide panel on a 427-wide screen lands at 427-190-8 = 229.
     */
    public static int defaultX(VisualFeature feature, int screenWidth, int widgetWidth) {
        return feature == VisualFeature.BLOCK_INFO || feature == VisualFeature.FOOD_PREVIEW || feature == VisualFeature.MOUNT_HUD
                ? 8
                : screenWidth - widgetWidth - 8;
    }

    private static String tr(BubblesConfig c, String en, String ru) {
        return BubblesText.text(c, en, ru);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the system locale; e.g. 20 prints
     * as 20.0.
     */
    private static String number(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        class_746 me = client.field_1724;
        // Nothing can be sampled without a player and a world, so all cached state is cleared and
        // the panel hides.
        if (me == null || client.field_1687 == null) {
            reset();
            return;
        }
        if (player != me) {
            reset();
            player = me;
        }
        if (feature == VisualFeature.MOUNT_HUD) {
            class_1297 current = me.method_5854();
            // Mounting, dismounting or switching mounts restarts measurement, so no distance is
            // taken across two different entities.
            if (current != vehicle) {
                vehicle = current;
                vehiclePos = null;
                speed = 0;
            }
            if (current != null) {
                class_243 pos = current.method_73189();
                if (vehiclePos != null) {
                    double blocks = pos.method_1020(vehiclePos).method_37267();
                    // Exponential smoothing with weight .35 toward the per-call distance scaled by
                    // 20, e.g. from 0 at 0.5 blocks per call: 0*.65 + 0.5*20*.35 = 3.5, then
                    // 3.5*.65 + 3.5 = 5.775. A jump of 16 blocks or more zeroes the speed instead
                    // of producing a spike.
                    speed = blocks < 16 ? speed * .65 + blocks * 20 * .35 : 0;
                }
                vehiclePos = pos;
            }
        }
        // Two samples per 20 calls, which is why renderHud shows historySeconds * 2 points; when
        // method_5805 is false the history is emptied.
        if (feature == VisualFeature.HEALTH_HISTORY && ticks % 10 == 0) {
            if (me.method_5805()) history.add(me.method_6032(), me.method_6067());
            else history.clear();
        }
        // Post-increment rebuilds on calls 0, 5, 10 and so on after reset, so a fresh panel fills
        // on its first call; the sampling above runs on every call regardless.
        if (ticks++ % 5 != 0) return;
        lines.clear();
        // Rebuild defaults: shown, with no bar; each case below hides the panel or sets the bar as
        // needed.
        visible = true;
        progress = -1;
        BubblesConfig.Explorer c = config.explorer;
        switch (feature) {
            case BLOCK_INFO -> {
                // Only a block hit of type field_1332 shows info; no target, an entity target or
                // any other hit type hides the panel.
                if (!(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) {
                    visible = false;
                    break;
                }
                class_2680 state = client.field_1687.method_8320(hit.method_17777());
                if (state.method_26215()) {
                    visible = false;
                    break;
                }
                lines.add(state.method_26204().method_9518().getString());
                float hardness = state.method_26214(client.field_1687, hit.method_17777());
                // Negative hardness marks unbreakable blocks and is shown as ∞.
                lines.add(tr(config, "Hardness ", "Прочность ") + (hardness < 0 ? "∞" : number(hardness)));
                if (c.blockId) lines.add(class_7923.field_41175.method_10221(state.method_26204()).toString());
                if (c.blockProperties) {
                    StringBuilder values = new StringBuilder();
                    for (Map.Entry<class_2769<?>, Comparable<?>> property : state.method_11656().entrySet()) {
                        if (!values.isEmpty()) values.append(" · ");
                        values.append(property.getKey().method_11899()).append('=').append(property.getValue());
                        // Stops once the text passes 160 characters; the entry that crossed the
                        // limit is kept, and renderHud ellipsizes to the panel width anyway.
                        if (values.length() > 160) break;
                    }
                    lines.add(values.isEmpty() ? tr(config, "No properties", "Без свойств") : values.toString());
                }
            }
            case EFFECT_WARNINGS -> {
                // Keeps effects where method_48559 is false and the remaining ticks are between 1
                // and effectSeconds*20. Unless effectHarmful is set, an effect is kept only when
                // its type passes method_5573. At most effectRows are kept, soonest-expiring
                // first, and time is rounded up to whole seconds, e.g. 21 ticks shows 2s.
                me.method_6026().stream()
                        .filter(effect -> !effect.method_48559() && effect.method_5584() > 0
                                && effect.method_5584() <= c.effectSeconds * 20
                                && (c.effectHarmful || effect.method_5579().comp_349().method_5573()))
                        .sorted(Comparator.comparingInt(class_1293::method_5584))
                        .limit(c.effectRows)
                        .forEach(effect -> lines.add(class_2561.method_43471(effect.method_5586())
                                .getString() + " · " + (int) Math.ceil(effect.method_5584() / 20.0) + tr(config, "s", "с")));
                // With nothing close to expiring, the panel hides instead of showing an empty box.
                visible = !lines.isEmpty();
            }
            case HEALTH_HISTORY -> {
                // Absorption is appended only when enabled and positive, e.g. "14.0 HP + 4.0".
                lines.add(number(me.method_6032()) + " HP" + (c.healthAbsorption && me.method_6067() > 0
                        ? " + " + number(me.method_6067())
                        : ""));
                // Kept at least 1, so the graph's height division in renderHud never divides by
                // zero.
                maxHealth = Math.max(1, me.method_6063());
                // Hidden until a first sample exists; a dead player's cleared history hides it
                // too.
                visible = history.size() > 0;
            }
            case EXPERIENCE_HUD -> {
                lines.add(tr(config, "Level ", "Уровень ") + me.field_7520);
                // Turns the bar on; the value is passed to DrawUtil.bar unchanged.
                progress = me.field_7510;
                if (c.experiencePoints)
                    lines.add(tr(config, "Next level: ", "До уровня: ")
                            + ExplorerMath.experienceRemaining(me.method_7349(), progress) + " XP");
            }
            case FOOD_PREVIEW -> {
                class_1799 stack = me.method_6047();
                // The component is looked up on one stack, then on the other only when the first
                // has none, so the first stack wins when both carry it.
                class_4174 food = stack.method_58694(class_9334.field_50075);
                if (food == null) {
                    stack = me.method_6079();
                    food = stack.method_58694(class_9334.field_50075);
                }
                if (food == null) {
                    visible = false;
                    break;
                }
                int hunger = me.method_7344().method_7586();
                // gain is capped by current hunger via ExplorerMath.foodGain; when it falls short
                // of comp_2491, the difference is shown as excess.
                int gain = ExplorerMath.foodGain(hunger, food.comp_2491());
                lines.add(stack.method_7964().getString());
                // At 20 hunger, food without comp_2493 set is reported as not edible, and no gain
                // is shown.
                if (hunger >= 20 && !food.comp_2493()) {
                    lines.add(tr(config, "Full · cannot eat yet", "Сыт · пока нельзя съесть"));
                } else {
                    lines.add(tr(config, "Hunger +", "Голод +") + gain + " / " + food.comp_2491()
                            + (gain < food.comp_2491() ? tr(config, " · excess ", " · лишнее ") + (food.comp_2491() - gain) : ""));
                    if (c.foodSaturation)
                        lines.add(tr(config, "Saturation +", "Насыщение +")
                                + number(ExplorerMath.saturationGain(hunger, me.method_7344().method_7589(), food.comp_2491(), food.comp_2492())));
                }
            }
            case MOUNT_HUD -> {
                // A vehicle that was dismounted or removed hides the panel.
                if (vehicle == null || vehicle.method_31481()) {
                    visible = false;
                    break;
                }
                lines.add(vehicle.method_5477().getString());
                // Only mounts of type class_1309 get a health line.
                if (vehicle instanceof class_1309 living)
                    lines.add(tr(config, "Health ", "Здоровье ") + number(living.method_6032()) + " / " + number(living.method_6063()));
                if (c.mountSpeed) lines.add(number(speed) + tr(config, " blocks/s", " бл/с"));
            }
            default -> {
            }
        }
    }

    @Override
    public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        // Nothing is sampled here; everything shown comes from the last rebuild in tick.
        if (!visible) return;
        int w = Math.min(width(feature), context.method_51421());
        int h = height(feature, config);
        BubblesConfig.ModuleSetting settings = config.module(feature);
        // Negative saved coordinates mean unplaced, so the default is used; the clamp keeps the
        // panel on screen, and max(0, ...) covers screens smaller than the panel.
        int x = Math.clamp(settings.x < 0 ? defaultX(feature, context.method_51421(), w) : settings.x, 0, Math.max(0, context.method_51421() - w));
        int y = Math.clamp(settings.y < 0 ? defaultY(feature) : settings.y, 0, Math.max(0, context.method_51443() - h));
        DrawUtil.panel(context, x, y, w, h, config.theme);
        DrawUtil.text(context, DrawUtil.ellipsize(BubblesText.featureName(config, feature), w - 16), x + 8, y + 6, config.theme.primary);
        // Rows start 21 pixels below the top and are spaced 12 apart, matching the 12-per-row
        // growth in height().
        for (int i = 0; i < lines.size(); i++) DrawUtil.text(context, DrawUtil.ellipsize(lines.get(i), w - 16), x + 8, y + 21 + i * 12,
                i == 0 ? config.theme.text : config.theme.mutedText);
        if (progress >= 0) DrawUtil.bar(context, x + 8, y + h - 8, w - 16, 3, progress, config.theme.panelStrong, config.theme.accent);
        if (feature == VisualFeature.HEALTH_HISTORY) {
            // E.g. historySeconds 30 shows the latest 60 samples, or fewer while the history is
            // shorter.
            int visiblePoints = Math.min(history.size(), config.explorer.historySeconds * 2);
            int first = history.size() - visiblePoints;
            float top = maxHealth;
            boolean absorption = config.explorer.healthAbsorption;
            // The scale is max health or the tallest visible sample, whichever is larger, so no
            // column exceeds 25 pixels.
            for (int i = first; i < history.size(); i++) top = Math.max(top, history.get(i, absorption));
            int graphW = w - 16, bottom = y + h - 8;
            for (int i = 0; i < visiblePoints; i++) {
                // Integer division spreads the columns across graphW with shared edges, e.g. 174
                // pixels over 60 points gives columns 2 or 3 wide.
                int x1 = x + 8 + i * graphW / Math.max(1, visiblePoints);
                int x2 = x + 8 + (i + 1) * graphW / Math.max(1, visiblePoints);
                // E.g. 10 of 20 health gives 12.5, which rounds to a column 13 pixels tall.
                int y1 = bottom - Math.round(history.get(first + i, absorption) / top * 25);
                // Translucent body with a solid 1-pixel top edge.
                context.method_25294(x1, y1, x2, bottom, ColorUtil.withAlpha(config.theme.accent, 55));
                context.method_25294(x1, y1, x2, y1 + 1, config.theme.accent);
            }
        }
    }

    public List<String> cachedLines() {
        // Returns an unmodifiable snapshot, so callers cannot change the cached text.
        return List.copyOf(lines);
    }

    public boolean visible() {
        return visible;
    }

    public int historySize() {
        return history.size();
    }

    @Override
    public void reset() {
        vehicle = null;
        player = null;
        vehiclePos = null;
        speed = 0;
        ticks = 0;
        lines.clear();
        history.clear();
        visible = false;
    }
}
