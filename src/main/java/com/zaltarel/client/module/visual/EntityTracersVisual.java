/*
 * Draws a line from just ahead of the player's eye position to each nearby living entity within
 * the tracked distance, thicker for players. colorFor chooses between the friend, player and
 * generic theme colours, and the loop stops once the entity budget is reached.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class EntityTracersVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.ENTITY_TRACERS;
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        // The start point is pushed 0.25 blocks along the interpolated look vector from the eye
        // position.
        class_243 from = client.field_1724.method_33571().method_1019(client.field_1724.method_5828(tickDelta).method_1021(0.25));
        int budgetRange = VisualBudget.distance(config, config.general.maxTrackedDistance);
        double maxSq = budgetRange * budgetRange;
        int drawn = 0;
        for (class_1297 entity : EntityUtil.nearbyEntities(client, budgetRange)) {
            if (!(entity instanceof class_1309 living) || living == client.field_1724 || !living.method_5805() || living.method_7325()) {
                continue;
            }
            if (client.field_1724.method_5858(living) > maxSq) {
                continue;
            }
            int color = colorFor(client, config, living);
            // The target is 55% of the entity's height above its interpolated position.
            class_243 to = living.method_30950(tickDelta).method_1031(0, living.method_17682() * 0.55, 0);
            WorldRenderUtil.line(context, from, to, color, living instanceof class_1657 ? 1.8f : 1.1f);
            drawn++;
            // drawn is incremented before the check, so at least one line is drawn even when the
            // budget is zero or less.
            if (drawn >= VisualBudget.entities(config, 20)) {
                break;
            }
        }
    }

    private static int colorFor(class_310 client, BubblesConfig config, class_1309 entity) {
        // The friend colour applies only when highlighting is enabled. Alpha steps down from 210
        // for friends to 185 for players to 135 for everything else.
        if (config.friends.highlightFriends && config.isFriend(EntityUtil.name(entity))) {
            return ColorUtil.withAlpha(config.theme.friend, 210);
        }
        if (entity instanceof class_1657) {
            return ColorUtil.withAlpha(config.theme.primary, 185);
        }
        return ColorUtil.withAlpha(config.theme.accent, 135);
    }
}
