/*
 * Registers one initially unbound key binding per VisualFeature and turns fresh presses into
 * toggles of that feature's module setting, or into an inventory swap for ITEM_SWAP and
 * ELYTRA_SWAP. input() queues presses by translation key and tick() drains the queue together with
 * each binding's pending presses; ActionBindings calls register, input, reset and tick. label()
 * and conflict() report a binding's state for display. Unlike ActionBindings, there is no held-key
 * tracking, so only queued or pending presses count.
 */
package com.zaltarel.client.input;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class FeatureBindings {
    private static final Map<VisualFeature, class_304> keys = new EnumMap<>(VisualFeature.class);
    private static final Set<VisualFeature> queued = EnumSet.noneOf(VisualFeature.class);

    private FeatureBindings() {}

    /**
     * Each key is "key.zaltarel.module." plus the feature's id, with -1 as the default.
     */
    public static void register(class_304.class_11900 category) {
        for (VisualFeature feature : VisualFeature.values())
            keys.put(feature, KeyBindingHelper.registerKeyBinding(new class_304("key.zaltarel.module." + feature.id(),
                    class_3675.class_307.field_1668, -1, category)));
    }

    public static class_304 key(VisualFeature feature) { return keys.get(feature); }

    /**
     * Unlike ActionBindings.input, every matching feature is queued, so two features sharing a key
     * both toggle on one press. Non-release actions other than GLFW_PRESS are claimed without
     * queueing.
     */
    public static boolean input(String translationKey, int action) {
        if (action == GLFW.GLFW_RELEASE) return false;
        boolean matched = false;
        for (var entry : keys.entrySet()) {
            if (entry.getValue().method_1415() || !entry.getValue().method_1428().equals(translationKey)) continue;
            if (action == GLFW.GLFW_PRESS) queued.add(entry.getKey());
            matched = true;
        }
        return matched;
    }

    /**
     * Does nothing for an unregistered feature, and drops any press already queued for it so that
     * press does not fire on the next tick.
     */
    public static void bind(VisualFeature feature, class_3675.class_306 input) {
        class_304 key = keys.get(feature);
        if (key == null) return;
        key.method_1422(input);
        class_304.method_1426();
        var client = class_310.method_1551();
        client.field_1690.method_1640();
        queued.remove(feature);
    }

    /**
     * Every feature binding goes to class_3675.field_16237 and pending presses are discarded.
     */
    public static void reset() {
        for (class_304 key : keys.values()) key.method_1422(class_3675.field_16237);
        queued.clear();
        class_304.method_1426();
    }

    /**
     * Shows a localized "Unbound" for a missing binding or one where method_1415 holds, otherwise
     * the text from method_16007.
     */
    public static String label(VisualFeature feature) {
        class_304 key = keys.get(feature);
        return key == null || key.method_1415() ? BubblesText.text(ZaltaRelClient.config(), "Unbound", "Не назначен") : key.method_16007().getString();
    }

    /**
     * True only when another bound binding outside the "key.debug." prefix has the same
     * method_1428; missing or unbound bindings never conflict.
     */
    public static boolean conflict(VisualFeature feature) {
        class_304 key = keys.get(feature);
        if (key == null || key.method_1415()) return false;
        return Arrays.stream(class_310.method_1551().field_1690.field_1839).anyMatch(other -> other != key && !other.method_1415()
                && !other.method_1431().startsWith("key.debug.") && other.method_1428().equals(key.method_1428()));
    }

    /**
     * Uses the same gating rule as ActionBindings.tick, and presses made while blocked are drained
     * and lost.
     */
    public static void tick(class_310 client) {
        boolean allowed = client.field_1724 != null && client.field_1687 != null && client.field_1755 == null
                && !client.method_1493() && !class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_F3);
        boolean changed = false, usedSwap = false;
        BubblesConfig config = ZaltaRelClient.config();
        for (var entry : keys.entrySet()) {
            boolean pressed = queued.remove(entry.getKey());
            while (entry.getValue().method_1436()) pressed = true;
            if (!allowed || !pressed) continue;
            VisualFeature feature = entry.getKey();
            // usedSwap becomes true only when activate() succeeds, so if ITEM_SWAP fails,
            // ELYTRA_SWAP may still run in the same tick.
            if (feature == VisualFeature.ITEM_SWAP || feature == VisualFeature.ELYTRA_SWAP) {
                if (!usedSwap) usedSwap = InventorySwaps.activate(client, feature);
                continue;
            }
            // Toggles the module setting. With several toggles in one tick, the config is saved
            // once at the end.
            BubblesConfig.ModuleSetting setting = config.module(feature);
            setting.enabled = !setting.enabled;
            changed = true;
            // The hit sound is stopped as soon as that feature is turned off.
            if (feature == VisualFeature.CUSTOM_HIT_SOUND && !setting.enabled) CustomHitSound.stop();
            client.field_1724.method_7353(class_2561.method_43470(BubblesText.featureName(config, feature) + ": " +
                    (setting.enabled ? BubblesText.text(config, "on", "вкл") : BubblesText.text(config, "off", "выкл"))), true);
        }
        // Swaps never set changed, so they alone cause no save.
        if (changed) ZaltaRelClient.saveConfig();
    }
}
