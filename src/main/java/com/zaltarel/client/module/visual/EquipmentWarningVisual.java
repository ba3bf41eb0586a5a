/*
 * Tracks worn armour and held items whose durability is below the configured threshold and shows
 * up to three of them in a HUD panel. tick rebuilds the list on every fifth tick, sorted by
 * remaining fraction so the most worn come first. renderHud re-checks each entry against the live
 * slot through current, so an item that was swapped, repaired or disabled since the last rebuild
 * is hidden right away. reset clears both the list and the tick counter.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EquipmentMath;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Compact warning stack for armour and hand items that are close to breaking. */
public final class EquipmentWarningVisual implements VisualModule {
    /**
     * The first four slots are treated as armour and the last two as hands; both the i < 4 test in
     * tick and the slot comparison in current depend on this order.
     */
    private static final class_1304[] SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166,
            class_1304.field_6173, class_1304.field_6171
    };
    private record Warning(class_1304 slot, class_1799 icon, int remaining, double fraction) {}

    private final ArrayList<Warning> warnings = new ArrayList<>(6);
    /**
     * Incremented on every tick; the list is rebuilt only when it reaches a multiple of 5, that is
     * on ticks 5, 10, 15 and so on after a reset.
     */
    private int ticks;

    @Override
    public VisualFeature feature() { return VisualFeature.EQUIPMENT_WARNING; }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        if (++ticks % 5 != 0) return;
        warnings.clear();
        // Because the list was cleared first, it stays empty for spectators and while the ability
        // flag is set.
        if (client.field_1724 == null || client.field_1724.method_7325() || client.field_1724.method_31549().field_7477) return;
        for (int i = 0; i < SLOTS.length; i++) {
            if (i < 4 ? !config.equipmentWarningOptions.armor : !config.equipmentWarningOptions.hands) continue;
            class_1799 stack = client.field_1724.method_6118(SLOTS[i]);
            if (stack.method_7960() || !stack.method_7963() || !EquipmentMath.lowDurability(stack.method_7919(), stack.method_7936(), config.equipmentWarningOptions.threshold)) continue;
            // Clamped at zero so that damage beyond the maximum gives 0 remaining. For example,
            // maximum 250 with damage 240 gives 10 remaining and fraction 0.04.
            int remaining = Math.max(0, stack.method_7936() - stack.method_7919());
            // The stored stack supplies the icon, the name and the maximum shown later, and its
            // item is what current matches against.
            warnings.add(new Warning(SLOTS[i], stack.method_7972(), remaining, (double) remaining / stack.method_7936()));
        }
        warnings.sort(Comparator.comparingDouble(Warning::fraction));
    }

    @Override
    public void renderHud(class_332 draw, class_9779 counter, class_310 client, BubblesConfig config) {
        if (warnings.isEmpty() || client.field_1755 != null) return;
        int visibleWarnings = 0;
        for (Warning warning : warnings) {
            // Counts still-valid rows up to 3, so the panel height matches the rows drawn below;
            // two valid rows give height 73.
            if (current(client, config, warning) && ++visibleWarnings == 3) break;
        }
        if (visibleWarnings == 0) return;
        int width = 184, height = 23 + visibleWarnings * 25;
        // A negative configured x falls back to 8.
        int x = config.equipmentWarning.x >= 0 ? config.equipmentWarning.x : 8;
        int y = DrawUtil.scaledY(draw, config.equipmentWarning.y, height, 72);
        DrawUtil.panel(draw, x, y, width, height, config.theme);
        DrawUtil.text(draw, BubblesText.text(config, "Equipment wear", "Износ снаряжения"), x + 9, y + 8, config.theme.text);

        int row = 0;
        for (Warning warning : warnings) {
            if (!current(client, config, warning)) continue;
            int ry = y + 23 + row * 25;
            // Red at 5% or less remaining, orange otherwise.
            int color = warning.fraction <= 0.05 ? 0xFFFF7979 : 0xFFFFCB86;
            draw.method_51427(warning.icon, x + 8, ry + 2);
            DrawUtil.text(draw, DrawUtil.ellipsize(warning.icon.method_7964().getString(), width - 43), x + 33, ry, config.theme.text);
            // The percentage is rounded up, so any non-zero remainder shows at least 1%.
            DrawUtil.text(draw, DrawUtil.ellipsize(warning.remaining + " / " + warning.icon.method_7936() + " · " + (int)Math.ceil(warning.fraction * 100) + "%", width - 43), x + 33, ry + 12, color);
            if (++row == 3) break;
        }
    }

    private boolean current(class_310 client, BubblesConfig config, Warning warning) {
        class_1799 stack = client.field_1724.method_6118(warning.slot);
        // The enabled option is read again here, so toggling it hides rows before the next
        // rebuild.
        boolean enabled = warning.slot == class_1304.field_6173 || warning.slot == class_1304.field_6171
                ? config.equipmentWarningOptions.hands : config.equipmentWarningOptions.armor;
        // Matches by item only, so a different stack of the same item in that slot still passes if
        // it is also below the threshold.
        return enabled && stack.method_31574(warning.icon.method_7909()) && stack.method_7963()
                && EquipmentMath.lowDurability(stack.method_7919(), stack.method_7936(), config.equipmentWarningOptions.threshold);
    }

    @Override
    public void reset() { warnings.clear(); ticks = 0; }
}
