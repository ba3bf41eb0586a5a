/*
 * On each world render, walks the entities that EntityUtil.nearbyEntities returns inside
 * VisualBudget's distance. It keeps the living ones that pass the alive, method_7325 and
 * visibility checks, picks a colour for self, friend, player or mob, and draws either a full box
 * through WorldRenderUtil.box or corner strokes. The box is the interpolated bounds, or the
 * model's visual bounds when fitVisibleModel is on. Which entities fit under the limit depends on
 * the order nearbyEntities returns.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Box outlines, or corner frames, around nearby players and mobs, up to the entity budget. Names
 * and health for these boxes are drawn by EntityUtil.playerLabels, which reads hitboxes.showNames
 * and hitboxes.showHealth itself.
 */
public class CustomHitboxesVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.CUSTOM_HITBOXES;
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        BubblesConfig.Hitboxes options = config.hitboxes;
        // The search radius and the box count both come from VisualBudget, starting from
        // maxTrackedDistance and 24.
        int budgetRange = VisualBudget.distance(config, config.general.maxTrackedDistance);
        int limit = VisualBudget.entities(config, 24);
        int drawn = 0;
        for (class_1297 entity : EntityUtil.nearbyEntities(client, budgetRange)) {
            // Skips entities that are not class_1309, are not alive (method_5805), have
            // method_7325 set, or are rejected by VisualBudget.visible.
            if (!(entity instanceof class_1309 living) || !living.method_5805() || living.method_7325() || !VisualBudget.visible(entity)) continue;
            int color;
            if (living == client.field_1724) {
                // The own box is only drawn from a third-person camera, where it can be seen. It
                // does not count against the budget.
                if (!options.showSelf || client.field_1690.method_31044().method_31034()) continue;
                color = options.selfColor;
            } else {
                boolean player = living instanceof class_1657;
                // Every class_1309 that is not a class_1657 counts as a mob here.
                if (player ? !options.showPlayers : !options.showMobs) continue;
                // The friend colour wins over the player and mob colours.
                color = config.isFriend(EntityUtil.name(living)) ? options.friendColor : player ? options.playerColor : options.mobColor;
            }
            // The box is in world coordinates at this frame's interpolated position, so tickDelta
            // keeps it from lagging behind the moving model.
            class_238 box = options.fitVisibleModel ? EntityUtil.visualBounds(living, tickDelta) : EntityUtil.interpolatedBounds(living, tickDelta);
            if (options.corners) corners(context, box, color, options.lineWidth);
            else WorldRenderUtil.box(context, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, color, options.lineWidth);
            // Counted after drawing, so a budget of zero or less still draws one box.
            if (living != client.field_1724 && ++drawn >= limit) break;
        }
    }

    /**
     * From each of the eight corners, three strokes run a quarter of the way along the box edges
     * that meet there.
     */
    private static void corners(WorldRenderContext context, class_238 box, int color, float width) {
        // Each stroke covers a quarter of its edge: a 0.6 × 1.8 × 0.6 box gets strokes of 0.15,
        // 0.45 and 0.15.
        double dx = (box.field_1320 - box.field_1323) * 0.25;
        double dy = (box.field_1325 - box.field_1322) * 0.25;
        double dz = (box.field_1324 - box.field_1321) * 0.25;
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i choose the max or min side on x, y and z, so 0 to 7 covers all
            // eight corners; i = 5 is max x, min y, max z.
            boolean maxX = (i & 1) != 0, maxY = (i & 2) != 0, maxZ = (i & 4) != 0;
            class_243 corner = new class_243(maxX ? box.field_1320 : box.field_1323, maxY ? box.field_1325 : box.field_1322, maxZ ? box.field_1324 : box.field_1321);
            // Each stroke points inward, so strokes from a max corner go toward the min side.
            WorldRenderUtil.line(context, corner, corner.method_1031(maxX ? -dx : dx, 0, 0), color, width);
            // Three strokes per corner, 24 lines in all.
            WorldRenderUtil.line(context, corner, corner.method_1031(0, maxY ? -dy : dy, 0), color, width);
            WorldRenderUtil.line(context, corner, corner.method_1031(0, 0, maxZ ? -dz : dz), color, width);
        }
    }
}
