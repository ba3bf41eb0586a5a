/*
 * Draws one of several small passive HUD panels, chosen by the feature given to the constructor,
 * and answers layout queries (ownership, size, default position) for these features, handing
 * features that ExplorerHudVisual owns to that class. On every call, tick feeds a TravelTracker
 * for the movement and session features, then rebuilds the cached line strings and the light and
 * slot counters only on every fifth call. renderHud reads those cached values each frame and
 * clamps the panel so it stays on screen. The compass, air, charge and breaking panels compute
 * their values at render time instead. clearSession, reset and resetSession restart the tracker,
 * timing and tick counter.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.mixin.BreakingProgressAccessor;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.TravelTracker;
import com.zaltarel.client.util.UtilityMath;

import java.util.Locale;

import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1835;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3486;
import net.minecraft.class_3965;
import net.minecraft.class_634;
import net.minecraft.class_9779;

/**
 * Compact passive HUD readouts. Text lines are refreshed every fifth tick
 * instead of every frame.
 */
public final class UtilityHudVisual implements VisualModule {
    /**
     * Features whose panels this class draws itself. owns also accepts any feature that
     * ExplorerHudVisual owns, so the static layout methods cover both sets.
     */
    public static final VisualFeature[] FEATURES = {VisualFeature.COMPASS_RIBBON, VisualFeature.MOVEMENT_METER, VisualFeature.SESSION_STATS, VisualFeature.INVENTORY_CAPACITY, VisualFeature.LIGHT_METER, VisualFeature.ENVIRONMENT_INFO, VisualFeature.AIR_WARNING, VisualFeature.CHARGE_INDICATOR, VisualFeature.BREAKING_PROGRESS};
    /**
     * Fixed at construction and selects which branch tick and renderHud take.
     */
    private final VisualFeature feature;
    /**
     * Only fed for MOVEMENT_METER and SESSION_STATS.
     */
    private final TravelTracker travel = new TravelTracker();
    /**
     * Last seen client.method_1562() result. A different object clears the tracker so figures
     * restart per connection, and reset compares against it to decide whether to clear the
     * session.
     */
    private class_634 connection;
    /**
     * nanoTime of the previous sample, where 0 means none yet.
     */
    private long lastSample;
    /**
     * Tested before it is incremented, so the first tick after a reset rebuilds the text at once.
     */
    private int ticks;
    /**
     * Starts at 36 so the inventory bar, 1 - 36/36, is empty until the first rebuild.
     */
    private int freeSlots = 36;
    private int blockLight;
    private int skyLight;
    /**
     * Cached display strings rebuilt in tick. What each one holds depends on the feature.
     */
    private String line1 = "";
    private String line2 = "";
    private String line3 = "";

    public UtilityHudVisual(VisualFeature feature) {
        this.feature = feature;
    }

    @Override
    public VisualFeature feature() {
        return feature;
    }

    /**
     * Checks ExplorerHudVisual first, then scans FEATURES linearly.
     */
    public static boolean owns(VisualFeature feature) {
        if (ExplorerHudVisual.owns(feature)) return true;
        for (VisualFeature f : FEATURES)
            if (f == feature) return true;
        return false;
    }

    /**
     * Features whose default X is centred horizontally.
     */
    public static boolean centered(VisualFeature f) {
        return f == VisualFeature.COMPASS_RIBBON || f == VisualFeature.AIR_WARNING || f == VisualFeature.CHARGE_INDICATOR || f == VisualFeature.BREAKING_PROGRESS;
    }

    public static int width(VisualFeature f, BubblesConfig c) {
        if (ExplorerHudVisual.owns(f)) return ExplorerHudVisual.width(f);
        // The compass width comes from config, ENVIRONMENT_INFO is 182 px wide and every other
        // feature here is 154 px.
        return f == VisualFeature.COMPASS_RIBBON ? c.utilityHud.compassWidth : f == VisualFeature.ENVIRONMENT_INFO ? 182 : 154;
    }

    public static int height(VisualFeature f, BubblesConfig c) {
        if (ExplorerHudVisual.owns(f)) return ExplorerHudVisual.height(f, c);
        // A base height of 29 fits the title plus one row, and each optional row adds 13. For
        // example, SESSION_STATS with distance and jumps both on is 29 + 13 + 13 = 55. Unlisted
        // features, such as the bar panels, use 42.
        return switch (f) {
            case COMPASS_RIBBON -> 32;
            case MOVEMENT_METER -> c.utilityHud.speedVertical ? 42 : 29;
            case SESSION_STATS -> 29 + (c.utilityHud.sessionDistance ? 13 : 0) + (c.utilityHud.sessionJumps ? 13 : 0);
            case ENVIRONMENT_INFO ->
                    29 + (c.utilityHud.environmentWeather ? 13 : 0) + (c.utilityHud.environmentClock ? 13 : 0);
            case LIGHT_METER -> c.utilityHud.lightSky ? 42 : 29;
            default -> 42;
        };
    }

    public static int defaultX(VisualFeature f, int screenWidth, int width) {
        if (ExplorerHudVisual.owns(f)) return ExplorerHudVisual.defaultX(f, screenWidth, width);
        // Centred features use (screenWidth - width) / 2, so 154 on a 480 px screen gives 163.
        // INVENTORY_CAPACITY sits 8 px from the right edge and the others sit 8 px from the left.
        return centered(f) ? (screenWidth - width) / 2 : f == VisualFeature.INVENTORY_CAPACITY ? screenWidth - width - 8 : 8;
    }

    public static int defaultY(VisualFeature f, int screenHeight) {
        if (ExplorerHudVisual.owns(f)) return ExplorerHudVisual.defaultY(f);
        // AIR_WARNING sits 148 px above the bottom edge, and CHARGE_INDICATOR and
        // BREAKING_PROGRESS sit 90 px below the vertical middle.
        return switch (f) {
            case COMPASS_RIBBON -> 6;
            case MOVEMENT_METER -> 120;
            case SESSION_STATS -> 170;
            case ENVIRONMENT_INFO -> 8;
            case LIGHT_METER -> 70;
            case INVENTORY_CAPACITY -> 64;
            case AIR_WARNING -> screenHeight - 148;
            case CHARGE_INDICATOR, BREAKING_PROGRESS -> screenHeight / 2 + 90;
            default -> 8;
        };
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // Until both client.field_1724 and client.field_1687 exist, nothing is sampled or rebuilt
        // and ticks does not advance.
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (feature == VisualFeature.MOVEMENT_METER || feature == VisualFeature.SESSION_STATS) {
            // A new connection object starts a new session, so the tracker is cleared and dt
            // timing restarts.
            if (connection != client.method_1562()) {
                travel.clear();
                connection = client.method_1562();
                lastSample = 0L;
            }
            long now = System.nanoTime();
            // dt is the real elapsed time in seconds, so 50,000,000 ns gives 0.05. The first
            // sample assumes 0.05 s.
            double dt = lastSample == 0L ? 0.05 : (now - lastSample) * 1.0E-9;
            lastSample = now;
            var p = client.field_1724;
            // When the method_5805 check fails or method_7325 holds, the tracker is invalidated
            // instead of sampled.
            if (!p.method_5805() || p.method_7325()) {
                travel.invalidate();
            } else {
                // Passes the position, the dimension key as a string, method_24828, a flag that is
                // true only when method_5765, field_7479, method_6128 and method_5799 are all
                // false, the measured dt and the configured smoothing.
                travel.sample(p.method_23317(), p.method_23318(), p.method_23321(), client.field_1687.method_27983().method_29177().toString(), p.method_24828(), !p.method_5765() && !p.method_31549().field_7479 && !p.method_6128() && !p.method_5799(), dt, config.utilityHud.speedSmoothing);
            }
        }
        // Because of the post-increment, calls 0, 5, 10 and so on fall through to the rebuild, and
        // the other four in every five return here.
        if (ticks++ % 5 != 0) return;
        switch (feature) {
            case SESSION_STATS -> {
                line1 = UtilityMath.elapsed(travel.seconds());
                // Locale.ROOT keeps the decimal separator a dot whatever the system locale.
                line2 = BubblesText.text(config, "Travel ", "Пройдено ") + String.format(Locale.ROOT, "%.1f", travel.distance()) + BubblesText.text(config, " blocks", " бл.");
                line3 = BubblesText.text(config, "Jumps ", "Прыжки ") + travel.jumps();
            }
            case MOVEMENT_METER -> {
                // KMH multiplies blocks per second by 3.6, so 4.3 b/s shows as 15.5 km/h.
                double unit = config.utilityHud.speedUnit == BubblesConfig.UtilityHud.SpeedUnit.KMH ? 3.6 : 1.0;
                String suffix = unit == 1.0 ? BubblesText.text(config, " b/s", " бл/с") : BubblesText.text(config, " km/h", " км/ч");
                line1 = String.format(Locale.ROOT, "%.1f", travel.horizontal() * unit) + suffix;
                // %+.1f always prints a sign, so 2.0 reads +2.0 and -2.0 keeps its minus.
                line2 = BubblesText.text(config, "Vertical ", "По вертикали ") + String.format(Locale.ROOT, "%+.1f", travel.vertical() * unit) + suffix;
            }
            case ENVIRONMENT_INFO -> {
                var biome = client.field_1687.method_23753(client.field_1724.method_24515());
                // Uses the translated biome name when a translation exists. If the lookup returns
                // the key unchanged, the id path is shown with underscores turned to spaces, so
                // "dark_forest" becomes "dark forest". A biome with no key shows a dash.
                line1 = biome.method_40230().map(key -> {
                    var id = key.method_29177();
                    String translation = "biome." + id.method_12836() + "." + id.method_12832();
                    String name = class_2561.method_43471(translation).getString();
                    return name.equals(translation) ? id.method_12832().replace('_', ' ') : name;
                }).orElse("—");
                var precipitation = biome.comp_349().method_48162(client.field_1724.method_24515(), client.field_1687.method_8615());
                // Weather counts only when method_8419 holds, method_8311 holds at the player's
                // block and the biome precipitation is not field_9384.
                boolean wet = client.field_1687.method_8419() && client.field_1687.method_8311(client.field_1724.method_24515()) && precipitation != class_1959.class_1963.field_9384;
                // field_9383 reads as snow. Otherwise it reads as rain, or as a thunderstorm when
                // method_8546 is true.
                line2 = wet ? precipitation == class_1959.class_1963.field_9383 ? BubblesText.text(config, "Snow", "Снег") : BubblesText.text(config, client.field_1687.method_8546() ? "Thunderstorm" : "Rain", client.field_1687.method_8546() ? "Гроза" : "Дождь") : BubblesText.text(config, "No precipitation", "Без осадков");
                line3 = BubblesText.text(config, "World time ", "Время мира ") + UtilityMath.clock(client.field_1687.method_28104().method_217());
            }
            case LIGHT_METER -> {
                class_2338 pos = client.field_1724.method_24515();
                // Both values are kept in fields because renderHud colours the block-light row
                // from blockLight.
                blockLight = client.field_1687.method_8314(class_1944.field_9282, pos);
                skyLight = client.field_1687.method_8314(class_1944.field_9284, pos);
                line1 = BubblesText.text(config, "Block light ", "Свет блоков ") + blockLight + " / 15";
                line2 = BubblesText.text(config, "Sky light ", "Свет неба ") + skyLight + " / 15";
            }
            case INVENTORY_CAPACITY -> {
                // freeSlots is zeroed first so counts do not pile up across rebuilds. It counts
                // empty stacks at indices 0 to 35.
                freeSlots = 0;
                for (int i = 0; i < 36; i++)
                    if (client.field_1724.method_31548().method_5438(i).method_7960()) freeSlots++;
                line1 = BubblesText.text(config, "Free slots ", "Свободных слотов ") + freeSlots + " / 36";
            }
            default -> {
            }
        }
    }

    @Override
    public void renderHud(class_332 d, class_9779 counter, class_310 client, BubblesConfig config) {
        int width = width(feature, config), height = height(feature, config);
        var setting = config.module(feature);
        // A negative stored coordinate means use the default. In both cases the position is
        // clamped on screen, and Math.max keeps the upper bound at 0 when the panel is wider than
        // the screen.
        int x = Math.clamp(setting.x < 0 ? defaultX(feature, d.method_51421(), width) : setting.x, 0, Math.max(0, d.method_51421() - width));
        int y = Math.clamp(setting.y < 0 ? defaultY(feature, d.method_51443()) : setting.y, 0, Math.max(0, d.method_51443() - height));
        switch (feature) {
            case COMPASS_RIBBON -> compass(d, client, config, x, y, width);
            case MOVEMENT_METER -> {
                panel(d, config, x, y, width, height, BubblesText.text(config, "Movement", "Скорость"));
                text(d, config, line1, x + 8, y + 17, width - 16, config.theme.text);
                // Rows at y+17 and y+30 match the 29 and 42 heights from height().
                if (config.utilityHud.speedVertical) text(d, config, line2, x + 8, y + 30, width - 16, config.theme.mutedText);
            }
            case SESSION_STATS -> {
                panel(d, config, x, y, width, height, BubblesText.text(config, "Session", "Сеанс"));
                text(d, config, line1, x + 8, y + 17, width - 16, config.theme.text);
                // Optional rows stack 13 px apart, so the jumps row moves up when the distance row
                // is hidden.
                int cy = y + 30;
                if (config.utilityHud.sessionDistance) {
                    text(d, config, line2, x + 8, cy, width - 16, config.theme.mutedText);
                    cy += 13;
                }
                if (config.utilityHud.sessionJumps) text(d, config, line3, x + 8, cy, width - 16, config.theme.mutedText);
            }
            case ENVIRONMENT_INFO -> {
                panel(d, config, x, y, width, height, BubblesText.text(config, "Environment", "Окружение"));
                text(d, config, line1, x + 8, y + 17, width - 16, config.theme.text);
                int cy = y + 30;
                if (config.utilityHud.environmentWeather) {
                    text(d, config, line2, x + 8, cy, width - 16, config.theme.mutedText);
                    cy += 13;
                }
                if (config.utilityHud.environmentClock) text(d, config, line3, x + 8, cy, width - 16, config.theme.mutedText);
            }
            case LIGHT_METER -> {
                panel(d, config, x, y, width, height, BubblesText.text(config, "Light at feet", "Свет у ног"));
                // Zero block light is drawn in the warning colour.
                text(d, config, line1, x + 8, y + 17, width - 16, blockLight == 0 ? config.theme.warning : config.theme.text);
                if (config.utilityHud.lightSky) text(d, config, line2, x + 8, y + 30, width - 16, config.theme.mutedText);
            }
            case INVENTORY_CAPACITY -> {
                // Low means free slots at or below the threshold. With inventoryOnlyLow set, the
                // panel is skipped whenever it is not low.
                boolean low = freeSlots <= config.utilityHud.inventoryThreshold;
                if (config.utilityHud.inventoryOnlyLow && !low) return;
                panel(d, config, x, y, width, height, BubblesText.text(config, "Inventory space", "Место в инвентаре"));
                text(d, config, line1, x + 8, y + 17, width - 16, low ? config.theme.warning : config.theme.text);
                // The bar shows the used share, so 9 free slots gives 1 - 9/36 = 0.75.
                bar(d, config, x + 8, y + 32, width - 16, 1.0F - freeSlots / 36.0F, low ? config.theme.warning : config.theme.primary);
            }
            case AIR_WARNING -> {
                // Drawn only while method_5777 holds for field_15517 and neither method_7325 nor
                // field_7480 is set.
                if (!client.field_1724.method_5777(class_3486.field_15517) || client.field_1724.method_7325() || client.field_1724.method_31549().field_7480) return;
                // air comes from UtilityMath.fraction of method_5669 over method_5748. It is
                // scaled by 100 both for the threshold test and for the label.
                float air = UtilityMath.fraction(client.field_1724.method_5669(), client.field_1724.method_5748());
                boolean low = air * 100.0F <= config.utilityHud.airThreshold;
                if (config.utilityHud.airOnlyLow && !low) return;
                int color = low ? config.theme.warning : config.theme.primary;
                panel(d, config, x, y, width, height, BubblesText.text(config, "Air reserve", "Запас воздуха"));
                text(d, config, Math.round(air * 100.0F) + "%", x + 8, y + 17, width - 16, color);
                bar(d, config, x + 8, y + 32, width - 16, air, color);
            }
            case CHARGE_INDICATOR -> charge(d, counter, client, config, x, y, width, height);
            case BREAKING_PROGRESS -> {
                var manager = client.field_1761;
                // Needs a manager whose method_2923 is true and a class_3965 target whose type is
                // field_1332.
                if (manager == null || !manager.method_2923() || !(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332)
                    return;
                var progress = (BreakingProgressAccessor) manager;
                // The accessor's breaking position must equal the targeted block, so progress
                // recorded for another block is not shown.
                if (!hit.method_17777().equals(progress.zaltarel$breakingPos())) return;
                float value = UtilityMath.fraction(progress.zaltarel$breakingProgress(), 1.0);
                panel(d, config, x, y, width, height, BubblesText.text(config, "Breaking ", "Разрушение ") + Math.round(value * 100.0F) + "%");
                if (config.utilityHud.breakingName)
                    text(d, config, client.field_1687.method_8320(hit.method_17777()).method_26204().method_9518().getString(), x + 8, y + 17, width - 16, config.theme.text);
                bar(d, config, x + 8, y + 32, width - 16, value, config.theme.primary);
            }
        }
    }

    /**
     * Places 24 ticks, one every 15 degrees, and skips any more than 65 degrees from the heading,
     * so plus or minus 65 degrees spans the width minus 24 px.
     */
    private void compass(class_332 d, class_310 client, BubblesConfig c, int x, int y, int width) {
        DrawUtil.panel(d, x, y, width, 32, c.theme);
        double heading = UtilityMath.heading(client.field_1773.method_19418().method_19330());
        String[] labels = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        for (int step = 0; step < 24; step++) {
            double offset = UtilityMath.relativeDegrees(step * 15, heading);
            if (Math.abs(offset) > 65.0) continue;
            // With width 200, a tick 30 degrees from the heading lands at round(30 * 176 / 130) =
            // 41 px from the centre.
            int px = x + width / 2 + (int) Math.round(offset * (width - 24) / 130.0);
            // Every third step, a multiple of 45 degrees, gets a label and a taller tick, and
            // labels[step / 3] maps steps 0 to 21 onto the eight names.
            if (step % 3 == 0) {
                String label = labels[step / 3];
                UiFont.centered(d, label, px, y + 7, c.theme.text);
                DrawUtil.roundedRect(d, px, y + 19, 1, 4, 1, c.theme.mutedText);
            } else
                DrawUtil.roundedRect(d, px, y + 19, 1, 3, 1, ColorUtil.withAlpha(c.theme.mutedText, 100));
        }
        // Centre marker for the current heading.
        DrawUtil.roundedRect(d, x + width / 2 - 1, y + 24, 2, 4, 1, c.theme.primary);
        if (c.utilityHud.compassDegrees) {
            // Taking the rounded heading modulo 360 means a heading that rounds up to 360 shows as
            // 0.
            String degrees = Math.round(heading) % 360L + "°";
            DrawUtil.roundedRect(d, x + width / 2 - 19, y + 15, 38, 11, 4, c.theme.panelStrong);
            UiFont.centered(d, degrees, x + width / 2, y + 16, c.theme.primary);
        }
    }

    private void charge(class_332 d, class_9779 counter, class_310 client, BubblesConfig c, int x, int y, int width, int height) {
        var player = client.field_1724;
        var stack = player.method_6030();
        boolean ready = false;
        float value;
        String label;
        if (player.method_6115() && (stack.method_7909() instanceof class_1753 || stack.method_7909() instanceof class_1764 || stack.method_7909() instanceof class_1835)) {
            // For class_1753, t = used / 20 and the value is (t*t + 2t) / 3, so 10 ticks gives t =
            // 0.5 and (0.25 + 1) / 3 ≈ 0.42. class_1764 divides by class_1764.method_7775(stack,
            // player) and class_1835 divides by 10.
            float used = player.method_6048() + counter.method_60637(false);
            // Bow pull curve, same shape as vanilla's arrow power
            value = stack.method_7909() instanceof class_1753 ? UtilityMath.fraction(((used = Math.max(0.0F, used) / 20.0F) * used + used * 2.0F) / 3.0F, 1.0) : UtilityMath.fraction(used, stack.method_7909() instanceof class_1764 ? class_1764.method_7775(stack, player) : 10.0);
            // The threshold sits just under 1 so a value that ends a float rounding step short
            // still counts as full.
            ready = value >= 0.999F;
            label = BubblesText.text(c, ready ? "Full charge" : "Drawing", ready ? "Полный заряд" : "Натяжение");
        } else {
            var main = player.method_6047();
            var off = player.method_6079();
            // Without an active draw, the panel shows only when chargeReady is on and either hand
            // holds a class_1764 for which method_7781 is true. It then shows as a full bar.
            ready = c.utilityHud.chargeReady && (main.method_7909() instanceof class_1764 && class_1764.method_7781(main) || off.method_7909() instanceof class_1764 && class_1764.method_7781(off));
            if (!ready) return;
            value = 1.0F;
            label = BubblesText.text(c, "Crossbow ready", "Арбалет заряжен");
        }
        // The good colour marks a full or ready charge, and primary marks drawing in progress.
        int color = ready ? c.theme.good : c.theme.primary;
        panel(d, c, x, y, width, height, label);
        if (c.utilityHud.chargePercent) text(d, c, Math.round(value * 100.0F) + "%", x + 8, y + 17, width - 16, color);
        bar(d, c, x + 8, y + 32, width - 16, value, color);
    }

    private static void panel(class_332 d, BubblesConfig c, int x, int y, int width, int height, String title) {
        DrawUtil.panel(d, x, y, width, height, c.theme);
        text(d, c, title, x + 8, y + 5, width - 16, c.theme.mutedText);
    }

    /**
     * Every string is ellipsized to the inner width so it cannot run past the panel edge.
     */
    private static void text(class_332 d, BubblesConfig c, String value, int x, int y, int width, int color) {
        DrawUtil.text(d, DrawUtil.ellipsize(value, width), x, y, color);
    }

    private static void bar(class_332 d, BubblesConfig c, int x, int y, int width, float value, int color) {
        DrawUtil.roundedRect(d, x, y, width, 4, 2, ColorUtil.withAlpha(c.theme.panelStrong, 190));
        // The track is drawn first. The fill is the width times fraction(value, 1.0), rounded, and
        // a fill of 0 draws nothing.
        int fill = Math.round(width * UtilityMath.fraction(value, 1.0));
        if (fill > 0) DrawUtil.roundedRect(d, x, y, fill, 4, 2, color);
    }

    /**
     * Also sets the elapsed line to zero so SESSION_STATS stops showing old figures before the
     * next rebuild.
     */
    public void clearSession() {
        travel.clear();
        lastSample = 0L;
        ticks = 0;
        line1 = "00:00:00";
        line2 = "";
        line3 = "";
    }

    @Override
    public void reset() {
        // Invalidates without clearing. The session is cleared only when the current connection
        // differs from the stored one, and nulling connection makes the next tick adopt the new
        // one with a cleared tracker.
        travel.invalidate();
        lastSample = 0L;
        ticks = 0;
        if (connection != class_310.method_1551().method_1562()) {
            clearSession();
            connection = null;
        }
    }

    /**
     * Clears the SESSION_STATS module registered in ZaltaRelClient.modules(), and does nothing if
     * that entry is not a UtilityHudVisual.
     */
    public static void resetSession() {
        VisualModule module = ZaltaRelClient.modules().get(VisualFeature.SESSION_STATS);
        if (module instanceof UtilityHudVisual hud) hud.clearSession();
    }
}
