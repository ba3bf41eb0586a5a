/*
 * Each tick, sets the client player's sprint flag to true once every early-return check passes: a
 * player exists, no screen is open, the forward key is held, and none of the blocking keys,
 * states, water or food checks apply. It only ever sets the flag on and never turns it off.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

import net.minecraft.class_310;

public class AutoSprintVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.AUTO_SPRINT;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // Any of these ends the tick without touching sprint: no player, a non-null field_1755,
        // method_7325 true, or field_1894 not held.
        if (client.field_1724 == null || client.field_1755 != null || client.field_1724.method_7325() || !client.field_1690.field_1894.method_1434()) return;
        // With autoSprintForwardOnly on, holding any of these three extra keys also skips
        // sprinting.
        if (config.utility.autoSprintForwardOnly && (client.field_1690.field_1881.method_1434() || client.field_1690.field_1913.method_1434() || client.field_1690.field_1849.method_1434())) return;
        if (client.field_1690.field_1832.method_1434() || client.field_1724.method_6115() || client.field_1724.field_5976 || client.field_1724.method_5765()) {
            return;
        }
        // The water checks are bypassed entirely when autoSprintAllowInWater is on.
        if (!config.utility.autoSprintAllowInWater && (client.field_1724.method_5799() || client.field_1724.method_5869())) {
            return;
        }
        // Sprinting needs more than 6 food points unless the player has creative abilities.
        if (client.field_1724.method_31549().field_7478 || client.field_1724.method_7344().method_7586() > 6) {
            client.field_1724.method_5728(true);
        }
    }
}
