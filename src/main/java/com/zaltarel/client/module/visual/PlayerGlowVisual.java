/*
 * Keeps a static set of entity ids (method_5628) that glowing() reports as glowing. The set is
 * rebuilt on every tick from nearby class_1657 entities that are in range and pass method_6057,
 * capped by VisualBudget.entities. Because the set is static, glowing() needs no instance, and it
 * returns false whenever PLAYER_GLOW is disabled in the config.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.util.EntityUtil;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public final class PlayerGlowVisual implements VisualModule {

    /**
     * Shared by all instances; it is cleared at the start of each tick and on reset.
     */
    private static final Set<Integer> targets = new HashSet<>();

    @Override
    public VisualFeature feature() {
        return VisualFeature.PLAYER_GLOW;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        targets.clear();
        if (client.field_1724 == null || client.field_1687 == null) return;
        int range = VisualBudget.distance(config, config.combat.outlineDistance);
        int budget = VisualBudget.entities(config, 12);
        // The squared range is compared directly with method_5858, so no square root is taken per
        // entity.
        double rangeSq = range * range;
        for (class_1297 entity : EntityUtil.nearbyEntities(client, range)) {
            if (!(entity instanceof class_1657) || entity == client.field_1724) continue;
            if (entity.method_5858(client.field_1724) <= rangeSq && client.field_1724.method_6057(entity)) {
                targets.add(entity.method_5628());
                // The pre-decrement stops the scan right after the budget-th id is added; with a
                // budget of 12, the 12th match ends the loop.
                if (--budget == 0) break;
            }
        }
        // The local player's own id is added when outlineSelf is on and method_31034 is false, and
        // it does not count against the budget.
        if (config.combat.outlineSelf && !client.field_1690.method_31044().method_31034())
            targets.add(client.field_1724.method_5628());
    }

    public static boolean glowing(class_1297 entity) {
        return ZaltaRelClient.config().enabled(VisualFeature.PLAYER_GLOW)
                && targets.contains(entity.method_5628());
    }

    @Override
    public void reset() {
        targets.clear();
    }
}
