/*
 * Drives one of five combat HUD panels, chosen by the VisualFeature passed to the constructor,
 * through a tick-then-render cycle. tick rebuilds the cached text lines and the visible, danger
 * and progress values for that feature, and renderHud only draws what tick left behind, so nothing
 * shows until a tick has run. The HIT_EXCHANGE instance also counts hits through onConfirmedHit
 * and onPlayerHurt. ensureOwner wipes all state whenever client.field_1724 becomes a different
 * object, so counters never carry over between player instances.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4081;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class PvpHudVisual implements VisualModule {
    /**
     * Every feature this class renders; owns tests membership against this array, so a feature
     * left out here is not claimed by this class.
     */
    public static final VisualFeature[] FEATURES = {
            VisualFeature.CRIT_READY, VisualFeature.SHIELD_STATUS,
            VisualFeature.TOTEM_GUARD, VisualFeature.DEBUFF_ALERT, VisualFeature.HIT_EXCHANGE
    };

    private final VisualFeature feature;
    private final List<String> lines = new ArrayList<>();
    private class_1657 owner;
    private int ticks;
    /**
     * Hit-exchange counters: hits dealt, hits taken, current streak of dealt hits since the last
     * one taken, best streak, and ticks since the last hit either way. Only the HIT_EXCHANGE
     * instance changes the first four outside reset, while idle advances for every feature.
     */
    private int outgoing, incoming, combo, best, idle;
    private boolean visible, danger;
    /**
     * Fill of the bottom bar in 0..1; any negative value tells renderHud to skip the bar.
     */
    private float progress = -1f;

    public PvpHudVisual(VisualFeature feature) { this.feature = feature; }

    @Override public VisualFeature feature() { return feature; }
    public static boolean owns(VisualFeature feature) { return Arrays.asList(FEATURES).contains(feature); }

    /**
     * Fallback Y used when the saved setting.y is negative; CRIT_READY, DEBUFF_ALERT and any other
     * feature fall to 60.
     */
    public static int defaultY(VisualFeature feature) {
        return switch (feature) {
            case SHIELD_STATUS -> 132;
            case TOTEM_GUARD -> 204;
            case HIT_EXCHANGE -> 156;
            default -> 60;
        };
    }

    /**
     * DEBUFF_ALERT and HIT_EXCHANGE sit 8 pixels from the left edge, the rest 8 pixels from the
     * right, e.g. width 854 and panelWidth 190 give 656.
     */
    public static int defaultX(VisualFeature feature, int width, int panelWidth) {
        return feature == VisualFeature.DEBUFF_ALERT || feature == VisualFeature.HIT_EXCHANGE
                ? 8
                : width - panelWidth - 8;
    }

    private static String tr(BubblesConfig config, String en, String ru) {
        return BubblesText.text(config, en, ru);
    }

    /**
     * Compares by reference, so any different player object clears counters and lines before it is
     * adopted.
     */
    private void ensureOwner(class_310 client) {
        if (owner != client.field_1724) {
            reset();
            owner = client.field_1724;
        }
    }

    /**
     * A confirmed hit raises the dealt count and the streak, lifts best to the streak when higher,
     * and restarts the idle timer; other features ignore the event.
     */
    @Override
    public void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config) {
        if (feature != VisualFeature.HIT_EXCHANGE) return;
        ensureOwner(client);
        outgoing++;
        combo++;
        best = Math.max(best, combo);
        idle = 0;
    }

    /**
     * Taking damage counts an incoming hit and drops the streak to 0, while best keeps its value;
     * the idle timer restarts too.
     */
    @Override
    public void onPlayerHurt(class_310 client, class_243 source, BubblesConfig config) {
        if (feature != VisualFeature.HIT_EXCHANGE) return;
        ensureOwner(client);
        incoming++;
        combo = 0;
        idle = 0;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // With no player or no world everything is cleared and nothing is rebuilt, so the panel
        // stays hidden until both exist.
        if (client.field_1724 == null || client.field_1687 == null) {
            reset();
            return;
        }
        ensureOwner(client);
        class_746 player = client.field_1724;
        idle++;
        // exchangeSeconds is in seconds and times 20 gives ticks; with 10 seconds the counters
        // clear once idle passes 200, i.e. on the 201st tick without a hit.
        if (feature == VisualFeature.HIT_EXCHANGE && idle > config.pvp.exchangeSeconds * 20) {
            best = combo = incoming = outgoing = 0;
        }
        // CRIT_READY and SHIELD_STATUS rebuild every tick, the others only when ticks is 0, 5, 10
        // and so on; ticks++ is evaluated first, so the count advances for every feature.
        if (ticks++ % 5 != 0 && feature != VisualFeature.CRIT_READY && feature != VisualFeature.SHIELD_STATUS) return;
        lines.clear();
        // Every panel requires method_5805 true and method_7325 false; otherwise it returns with
        // lines emptied and visible false.
        visible = player.method_5805() && !player.method_7325();
        danger = false;
        progress = -1f;
        if (!visible) return;

        switch (feature) {
            case SHIELD_STATUS -> {
                // Prefers the method_6079 stack and falls back to method_6047; null when neither
                // matches class_1802.field_8255.
                class_1799 shield = player.method_6079().method_31574(class_1802.field_8255)
                        ? player.method_6079()
                        : player.method_6047().method_31574(class_1802.field_8255) ? player.method_6047() : null;
                class_1309 target = EntityUtil.crosshairLivingTarget(client);
                // Hidden only when there is no own shield and no crosshair target for which
                // method_6039 is true.
                if (shield == null && (target == null || !target.method_6039())) {
                    visible = false;
                    break;
                }
                if (shield != null) {
                    // Cooldown fraction from method_7905 at partial tick 0; any positive value
                    // reads as disabled and switches the panel to the warning color.
                    float cooldown = player.method_7357().method_7905(shield, 0f);
                    danger = cooldown > 0f;
                    lines.add(tr(config, "Your shield: ", "Твой щит: ") + (cooldown > 0f
                            ? tr(config, "disabled", "отключён")
                            : player.method_6039()
                            ? tr(config, "blocking", "блокирует")
                            : tr(config, "ready", "готов")));
                    // The bar shows recovery as 1 - cooldown, e.g. cooldown 0.25 fills 0.75; with
                    // no cooldown the bar is hidden.
                    progress = cooldown > 0f ? 1f - cooldown : -1f;
                }
                if (target != null && config.pvp.targetShield) {
                    lines.add(tr(config, "Target: ", "Цель: ") + (target.method_6039()
                            ? tr(config, "blocking", "блокирует")
                            : tr(config, "not blocking", "не блокирует")));
                }
            }
            case TOTEM_GUARD -> {
                boolean armed = player.method_6079().method_31574(class_1802.field_8288)
                        || player.method_6047().method_31574(class_1802.field_8288);
                // Hidden when either hand already holds class_1802.field_8288, when method_68878
                // is true, or when method_6032 plus method_6067 exceeds totemHealth, e.g. 6 + 4 =
                // 10 against a limit of 8.
                if (armed || player.method_68878()
                        || player.method_6032() + player.method_6067() > config.pvp.totemHealth) {
                    visible = false;
                    break;
                }
                int reserve = 0;
                // Sums matching stack sizes over slots 0 through 35 only.
                for (int i = 0; i < 36; i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(class_1802.field_8288)) reserve += stack.method_7947();
                }
                danger = true;
                lines.add(tr(config, "No totem in either hand", "В руках нет тотема"));
                lines.add(reserve > 0
                        ? tr(config, "In inventory: ", "В инвентаре: ") + reserve
                        : tr(config, "No spare totems", "Запасных тотемов нет"));
            }
            case HIT_EXCHANGE -> {
                // Visible only after at least one hit dealt or taken, though the lines are built
                // either way.
                visible = outgoing + incoming > 0;
                lines.add(tr(config, "Hits ", "Удары ") + outgoing
                        + tr(config, " · received ", " · получено ") + incoming);
                lines.add(tr(config, "Combo ", "Комбо ") + combo
                        + tr(config, " · best ", " · лучшее ") + best);
                // The bar drains as idle ticks approach the reset window, e.g. 10 seconds and idle
                // 50 give 1 - 50/200 = 0.75; it never goes below 0.
                progress = Math.max(0f, 1f - idle / (float) (config.pvp.exchangeSeconds * 20));
            }
            case CRIT_READY -> {
                class_1309 target = EntityUtil.crosshairLivingTarget(client);
                if (config.pvp.critOnlyTarget && target == null) {
                    visible = false;
                    break;
                }
                progress = player.method_7261(0.5f);
                boolean ready = EntityUtil.isRealCritical(player);
                // The first matching condition wins, in this order: charge at or below 0.9,
                // method_5624, method_5765, then, when neither method_5799 nor method_6101 holds,
                // the class_1294.field_5919 effect and method_24828 choose among the last three
                // hints. For example full charge with every flag false gives the descent hint.
                String reason = ready
                        ? tr(config, "Critical ready", "Крит готов")
                        : progress <= 0.9f
                        ? tr(config, "Recharge attack", "Удар восстанавливается")
                        : player.method_5624()
                        ? tr(config, "Sprinting blocks a crit", "Спринт мешает криту")
                        : player.method_5765()
                        ? tr(config, "Dismount to crit", "Сойди с транспорта")
                        : !player.method_5799() && !player.method_6101()
                        ? player.method_6059(class_1294.field_5919)
                        ? tr(config, "Blinded", "Слепота")
                        : player.method_24828()
                        ? tr(config, "Jump, then descend", "Прыгни и начни падать")
                        : tr(config, "Wait for descent", "Дождись падения")
                        : tr(config, "Water / climbing", "Вода / лестница");
                lines.add(reason);
                lines.add(tr(config, "Attack charge ", "Заряд удара ") + Math.round(progress * 100f) + "%");
                // Any state other than a ready crit is shown in the warning color.
                danger = !ready;
            }
            case DEBUFF_ALERT -> {
                // Keeps effects whose category equals class_4081.field_18272, orders them by
                // remaining ticks with method_48559 effects last, and keeps at most debuffRows.
                // Each line gives the name, method_5578 + 1 and whole seconds rounded up, e.g. 45
                // ticks shows 3.
                player.method_6026().stream()
                        .filter(e -> e.method_5579().comp_349().method_18792() == class_4081.field_18272)
                        .sorted(Comparator.comparingInt(e -> e.method_48559() ? Integer.MAX_VALUE : e.method_5584()))
                        .limit(config.pvp.debuffRows)
                        .forEach(e -> lines.add(class_2561.method_43471(e.method_5586()).getString()
                                + " " + (e.method_5578() + 1) + " · "
                                + (e.method_48559() ? "∞" : (int) Math.ceil(e.method_5584() / 20.0)
                                + tr(config, "s", "с"))));
                danger = true;
                // Hidden when no effect passes the filter.
                visible = !lines.isEmpty();
            }
            default -> {
            }
        }
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (!visible) return;
        BubblesConfig.ModuleSetting setting = config.module(feature);
        int w = Math.min(190, context.method_51421());
        // At least two rows are reserved even with fewer lines: 26 + max(2, n) * 12 + 6 gives 56
        // for one or two lines and 68 for three.
        int h = 26 + Math.max(2, lines.size()) * 12 + 6;
        // A negative saved position selects the default; the max(0, ...) upper bound keeps
        // Math.clamp from getting min above max when the screen is narrower than the panel.
        int x = Math.clamp(setting.x < 0 ? defaultX(feature, context.method_51421(), w) : setting.x, 0,
                Math.max(0, context.method_51421() - w));
        int y = Math.clamp(setting.y < 0 ? defaultY(feature) : setting.y, 0,
                Math.max(0, context.method_51443() - h));
        DrawUtil.panel(context, x, y, w, h, config.theme);
        int color = danger ? config.theme.warning : config.theme.primary;
        DrawUtil.text(context, DrawUtil.ellipsize(BubblesText.featureName(config, feature), w - 16),
                x + 8, y + 6, color);
        for (int i = 0; i < lines.size(); i++) {
            DrawUtil.text(context, DrawUtil.ellipsize(lines.get(i), w - 16),
                    x + 8, y + 21 + i * 12, config.theme.text);
        }
        // A negative progress draws no bar.
        if (progress >= 0f) {
            DrawUtil.bar(context, x + 8, y + h - 7, w - 16, 2,
                    progress, config.theme.panelStrong, color);
        }
    }

    /**
     * Returns a copy, so callers cannot change the cached lines.
     */
    public List<String> cachedLines() { return List.copyOf(lines); }
    public boolean visible() { return visible; }
    public int outgoing() { return outgoing; }
    public int incoming() { return incoming; }
    public int combo() { return combo; }

    /**
     * Clears owner, counters and lines so the next ensureOwner call adopts the current player;
     * danger is not cleared, but renderHud draws nothing while visible is false.
     */
    @Override
    public void reset() {
        owner = null;
        lines.clear();
        outgoing = incoming = combo = best = idle = ticks = 0;
        visible = false;
        progress = -1f;
    }
}
