/*
 * Takes a single screenshot of each gameplay signal the first time it appears, but only in a
 * development environment with the bubbles.signalsCapture system property set to true. afterFrame
 * checks four modules that are enabled in the live config and captures when each has something
 * active: a return point, projectile warnings, pickup receipts or a landing pulse ready for
 * capture.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.ModuleRegistry;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.LandingPulseVisual;
import com.zaltarel.client.module.visual.PickupFeedVisual;
import com.zaltarel.client.module.visual.ProjectileAlertVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.slf4j.LoggerFactory;

/**
 * Development-only screenshot capture of real gameplay signals, taken once
 * per signal name.
 */
public final class DevelopmentSignals {
    /**
     * Worked out once when the class loads, so changing the property later has no effect.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.signalsCapture");
    /**
     * Names already captured; because compass and landing names include the current style or
     * target, each of those values gets its own shot.
     */
    private static final Set<String> captured = new HashSet<>();

    private DevelopmentSignals() {}

    public static void afterFrame() {
        if (!ENABLED) return;
        class_310 client = class_310.method_1551();
        // Frames without a player or world, or while field_1755 is set, are skipped, so no signal
        // is captured behind it.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) return;
        BubblesConfig config = ZaltaRelClient.config();
        ModuleRegistry modules = ZaltaRelClient.modules();
        if (config.enabled(VisualFeature.RETURN_COMPASS) && ReturnCompassVisual.hasPoint()) {
            capture("compass-" + config.navigation.target.name().toLowerCase(Locale.ROOT));
        }
        if (config.enabled(VisualFeature.PROJECTILE_ALERT)
                && ((ProjectileAlertVisual) modules.get(VisualFeature.PROJECTILE_ALERT)).activeWarnings() > 0) {
            capture("projectile");
        }
        if (config.enabled(VisualFeature.PICKUP_FEED)
                && ((PickupFeedVisual) modules.get(VisualFeature.PICKUP_FEED)).receiptCount() > 0) {
            capture("pickup");
        }
        if (config.enabled(VisualFeature.LANDING_PULSE)
                && ((LandingPulseVisual) modules.get(VisualFeature.LANDING_PULSE)).readyForCapture()) {
            capture("landing-" + config.landingPulseOptions.style.name().toLowerCase(Locale.ROOT));
        }
    }

    private static void capture(String name) {
        // Set.add returns false for a name seen before, which keeps a signal at one screenshot per
        // run even though afterFrame checks it every frame.
        if (!captured.add(name)) return;
        class_310 client = class_310.method_1551();
        // File names take the form "signals-160-" plus the signal name plus ".png", for example
        // signals-160-projectile.png.
        class_318.method_22690(client.field_1697, "signals-160-" + name + ".png", client.method_1522(), 1, ignored -> {});
        LoggerFactory.getLogger("ZaltaRel").info("Signals QA: real event captured: {}; module errors: {}",
                name, ZaltaRelClient.modules().failedFeatures());
    }
}
