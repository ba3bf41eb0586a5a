/*
 * Gathers client-side entity helpers for a world-label overlay, plus bounding-box, targeting, ping
 * and dimension queries. nearbyEntities keeps one distance-sorted snapshot per world and tick, and
 * answers each radius by cutting a prefix off it. playerLabels picks candidates from that snapshot
 * or the player list, labelFlags decides which lines each entity earns, and label draws them.
 * beginLabels must run once per frame before any label call, because label skips entity ids it has
 * already drawn.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

public final class EntityUtil {
    /**
     * The world and tick that the snapshot belongs to; Long.MIN_VALUE marks it as empty so the
     * next call rebuilds it.
     */
    private static net.minecraft.class_638 cachedWorld; private static long cachedTick = Long.MIN_VALUE;
    /**
     * ranges caches one immutable prefix of nearby for each clamped distance, and is valid only
     * for the cached world and tick.
     */
    private static final java.util.Map<Integer, java.util.List<net.minecraft.class_1297>> ranges = new java.util.HashMap<>(); private static final java.util.List<net.minecraft.class_1297> nearby = new java.util.ArrayList<>();

    public static java.util.List<net.minecraft.class_1297> nearbyEntities(net.minecraft.class_310 client, int distance) {
        if (client.field_1687 == null || client.field_1724 == null) { clearSnapshot(); return java.util.List.of(); }
        long tick = client.field_1687.method_75260();
        if (cachedWorld != client.field_1687 || cachedTick != tick) {
            // 65_536 is 256 squared, the largest radius the clamp below allows, so one scan serves
            // every query.
            cachedWorld = client.field_1687; cachedTick = tick; ranges.clear(); nearby.clear(); double range = 65_536;
            for (var entity : client.field_1687.method_18112()) if ((entity instanceof net.minecraft.class_1309 || entity instanceof net.minecraft.class_1542) && !entity.method_31481() && client.field_1724.method_5858(entity) <= range) nearby.add(entity);
            // Sorting by squared distance lets the range lookup stop at the first entity beyond
            // its limit.
            nearby.sort(java.util.Comparator.comparingDouble(client.field_1724::method_5858));
        }
        // For example, distance 300 clamps to 256, and distance 10 gives a limit of 100, so
        // copying stops at the first entity more than 10 blocks away; repeated radii within a tick
        // reuse the stored list.
        return ranges.computeIfAbsent(Math.clamp(distance, 0, 256), key -> { var result = new java.util.ArrayList<net.minecraft.class_1297>(); double limit = (double) key * key; for (var candidate : nearby) { if (client.field_1724.method_5858(candidate) > limit) break; result.add(candidate); } return java.util.List.copyOf(result); });
    }

    /**
     * Resetting cachedTick to Long.MIN_VALUE forces a rebuild on the next nearbyEntities call.
     */
    public static void clearSnapshot() { ranges.clear(); nearby.clear(); cachedWorld = null; cachedTick = Long.MIN_VALUE; }

    public static net.minecraft.class_238 interpolatedBounds(net.minecraft.class_1297 entity, float delta) {
        // Moves the current box by the offset from the entity's current position to its position
        // interpolated at delta.
        return entity.method_5829().method_997(entity.method_30950(delta).method_1020(new net.minecraft.class_243(entity.method_23317(), entity.method_23318(), entity.method_23321())));
    }

    public static net.minecraft.class_238 visualBounds(net.minecraft.class_1297 entity, float delta) {
        var box = interpolatedBounds(entity, delta);
        // Ghasts get a box built from the interpolated position rather than the shifted hitbox.
        if (entity instanceof net.minecraft.class_1571 ghast) {
            double yaw = Math.toRadians(net.minecraft.class_3532.method_17821(delta, ghast.field_6220, ghast.field_6283));
            // Sizes a square of half-width width*0.575 turned by the yaw: at 0 degrees half is
            // width*0.575, and at 45 degrees it grows to about width*0.813.
            double half = entity.method_17681() * 0.575 * (Math.abs(Math.cos(yaw)) + Math.abs(Math.sin(yaw)));
            var point = entity.method_30950(delta);
            return new net.minecraft.class_238(point.field_1352 - half, point.field_1351 - entity.method_17682() * 0.5, point.field_1350 - half, point.field_1352 + half, point.field_1351 + entity.method_17682() * 1.18, point.field_1350 + half);
        }
        return box;
    }

    public static void playerLabels(net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext context, net.minecraft.class_310 client, BubblesConfig c, float delta) {
        // Mob labels read the shared snapshot out to the player label range, which covers the mobs'
        // budget distance too. Otherwise only the world's player list is scanned.
        Iterable<? extends net.minecraft.class_1297> candidates = needsMobLabels(c) ? nearbyEntities(client, playerLabelRange(c)) : client.field_1687.method_18456();
        for (var entity : candidates) {
            // Skips non-living candidates, entities the budget hides, and entities for which
            // method_5756 is true against the local player.
            if (!(entity instanceof net.minecraft.class_1309 living) || !com.zaltarel.client.render.VisualBudget.visible(entity) || living.method_5756(client.field_1724)) continue;
            // labelFlags repeats the distance and feature checks, so the wide snapshot range
            // cannot label mobs that are out of their own range.
            int flags = labelFlags(entity); if (flags == 0) continue;
            int color = c.isFriend(name(entity)) ? c.theme.friend : c.theme.text;
            label(context, living, delta, (flags & 1) != 0, (flags & 2) != 0, color);
        }
    }

    public static boolean needsMobLabels(BubblesConfig c) {
        boolean health = c.enabled(VisualFeature.HEALTH_LABELS);
        return c.enabled(VisualFeature.NAME_TAGS)
            || c.enabled(VisualFeature.CUSTOM_HITBOXES) && c.hitboxes.showMobs && (c.hitboxes.showNames || health && c.hitboxes.showHealth)
            || c.enabled(VisualFeature.ENTITY_AURA) && c.entityAuraOptions.showMobs && (c.entityAuraOptions.showNames || health && c.entityAuraOptions.showHealth);
    }

    // Bit 1 = name label, bit 2 = health label.
    private static int labelFlags(net.minecraft.class_1297 entity) {
        // Reads the global client and config instead of taking parameters, so that
        // replacesVanillaLabel can call it with an entity alone.
        var client = net.minecraft.class_310.method_1551(); var c = ZaltaRelClient.config();
        if (!c.masterEnabled || client.field_1724 == null || !(entity instanceof net.minecraft.class_1309 living) || entity == client.field_1724 || !living.method_5805() || living.method_7325() || living.method_5756(client.field_1724)) return 0;
        double distance = client.field_1724.method_5858(entity); int flags = 0;
        // Players get both bits within max(64, maxTrackedDistance); with maxTrackedDistance 40
        // that is 64 blocks, a squared limit of 4096.
        if (entity instanceof net.minecraft.class_1657 && distance <= Math.pow(playerLabelRange(c), 2)) flags = 3;
        else if (distance <= Math.pow(com.zaltarel.client.render.VisualBudget.distance(c, c.general.maxTrackedDistance), 2)) {
            if (c.enabled(VisualFeature.NAME_TAGS)) flags = 3;
            if (c.enabled(VisualFeature.CUSTOM_HITBOXES) && c.hitboxes.showMobs) flags |= (c.hitboxes.showNames ? 1 : 0) | (c.hitboxes.showHealth ? 2 : 0);
            // Aura labels also need the entity inside the aura's own maxDistance.
            if (c.enabled(VisualFeature.ENTITY_AURA) && c.entityAuraOptions.showMobs && distance <= c.entityAuraOptions.maxDistance * c.entityAuraOptions.maxDistance) flags |= (c.entityAuraOptions.showNames ? 1 : 0) | (c.entityAuraOptions.showHealth ? 2 : 0);
        }
        // With health labels off, flags 3 becomes 1, keeping only the name.
        return c.enabled(VisualFeature.HEALTH_LABELS) ? flags : flags & 1;
    }

    private static int playerLabelRange(BubblesConfig c) { return Math.max(64, c.general.maxTrackedDistance); }

    /**
     * Any entity that would get at least one label line counts as having its vanilla label
     * replaced.
     */
    public static boolean replacesVanillaLabel(net.minecraft.class_1297 entity) { return labelFlags(entity) != 0; }

    /**
     * Ids of entities already labelled in the current frame.
     */
    private static final java.util.Set<Integer> frameLabels = new java.util.HashSet<>();

    public static void beginLabels() { frameLabels.clear(); }

    public static void label(net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext context, net.minecraft.class_1309 entity, float delta,
            boolean name, boolean health, int color) {
        var config = ZaltaRelClient.config();
        if (entity.method_5756(net.minecraft.class_310.method_1551().field_1724) || !com.zaltarel.client.render.VisualBudget.visible(entity)) return;
        // Players always ask for both lines, whatever the caller passed.
        if (entity instanceof net.minecraft.class_1657) { name = true; health = true; }
        // A false add means another caller already labelled this entity in the frame, so it is
        // drawn once.
        health &= config.enabled(VisualFeature.HEALTH_LABELS); if (!name && !health) return; if (!frameLabels.add(entity.method_5628())) return;
        var box = visualBounds(entity, delta);
        double distance = Math.sqrt(entity.method_5707(context.gameRenderer().method_19418().method_71156()));
        // Scale grows with camera distance: at 20 blocks it is 0.011 + 0.007 = 0.018, and it caps
        // at 0.032 from about 60 blocks.
        float scale = (float) Math.min(0.032, 0.011 + distance * 0.00035);
        // The anchor rises 23 scale units when a health line follows and 12 when it does not.
        var top = new net.minecraft.class_243((box.field_1323 + box.field_1320) * 0.5, box.field_1325 + scale * (health ? 23F : 12F), (box.field_1321 + box.field_1324) * 0.5);
        BubblesConfig.Cosmetics headwear = entity instanceof net.minecraft.class_1657 ? com.zaltarel.client.network.ClientStyles.headwear(entity) : null;
        // Players with headwear lift the label by 0.07 plus the hat radius times a per-style
        // factor.
        if (headwear != null) { double radius = headwear.hatRadius, offsetFactor = switch (headwear.headwearStyle) {
            case TOP_HAT, WITCH_HAT, FOX_EARS, ANTLERS -> 0.0075;
            case VISOR, AVIATOR, HEADPHONES -> 0.002;
            default -> 0.0044;
        }; top = top.method_1031(0, 0.07 + radius * offsetFactor, 0); }
        var camera = context.gameRenderer().method_19418().method_71156(); var facing = new net.minecraft.class_243(camera.field_1352 - top.field_1352, 0, camera.field_1350 - top.field_1350); double horizontal = facing.method_37267();
        // Pulls the label toward the camera by 0.4 of the horizontal gap, capped at 0.65 of the
        // box's larger horizontal side; gaps under 0.01 are skipped to avoid dividing by almost
        // zero.
        if (horizontal > 0.01) top = top.method_1019(facing.method_1021(Math.min(horizontal * 0.4, Math.max(box.method_17939(), box.method_17941()) * 0.65) / horizontal));
        if (name) com.zaltarel.client.render.WorldRenderUtil.label(context, top, name(entity), color, scale, false, com.zaltarel.client.network.ClientBadges.visible(entity));
        // The health line sits 11 scale units below the name when both show and reads the sum of
        // the first two values over the third, for example 18.5 + 4 and 20 giving "22.5 / 20.0".
        if (health) com.zaltarel.client.render.WorldRenderUtil.label(context, top.method_1031(0, name ? -11 * scale : 0, 0), healthDecimal(entity.method_6032() + entity.method_6067()) + " / " + healthDecimal(entity.method_6063()), 0xfff4f6ff, scale * 0.88F, false);
    }
    /**
     * Rounds to tenths and prints the integer and remainder parts; 7.46 gives 75 tenths, so "7.5",
     * and negative input prints "0.0".
     */
    private static String healthDecimal(float value) { int tenths = Math.round(Math.max(0, value) * 10); return tenths / 10 + "." + tenths % 10; }
    private EntityUtil() {}

    public static boolean isRealCritical(net.minecraft.class_1657 player) {
        // Passes only for a non-null player whose method_7261(0.5F) exceeds 0.9, whose field_6017
        // is positive, and for whom each of the six following checks is false.
        return player != null && player.method_7261(0.5F) > 0.9F && player.field_6017 > 0.0F
                && !player.method_24828() && !player.method_6101() && !player.method_5799()
                && !player.method_6059(net.minecraft.class_1294.field_5919)
                && !player.method_5765() && !player.method_5624();
    }

    public static net.minecraft.class_1309 crosshairLivingTarget(net.minecraft.class_310 client) {
        // Returns null unless the current hit result is of the entity kind.
        if (client == null || client.field_1765 == null
                || client.field_1765.method_17783() != net.minecraft.class_239.class_240.field_1331) return null;
        var entity = ((net.minecraft.class_3966) (Object) client.field_1765).method_17782();
        // The hit entity is returned only if it is living and method_5805 holds for it.
        return entity instanceof net.minecraft.class_1309 living && living.method_5805() ? living : null;
    }

    public static net.minecraft.class_243 displayPos(net.minecraft.class_1297 entity, float tickDelta) {
        var base = entity.method_30950(tickDelta);
        // Points 0.35 above the top of the entity's height at its interpolated position.
        return base.method_1031(0, entity.method_17682() + 0.35, 0);
    }

    public static String name(net.minecraft.class_1297 entity) { return entity.method_5477().getString(); }

    public static int ping(net.minecraft.class_310 client, java.util.UUID uuid) {
        // -1 stands for an unknown ping: no client, no network handler, no uuid, or no list entry
        // below.
        if (client == null || client.method_1562() == null || uuid == null) return -1;
        var entry = client.method_1562().method_2871(uuid);
        return entry == null ? -1 : entry.method_2959();
    }

    public static String dimensionName(net.minecraft.class_310 client) {
        // Without a world the result is "no-world"; otherwise it is the path part of the dimension
        // identifier.
        return client == null || client.field_1687 == null
                ? "no-world"
                : client.field_1687.method_27983().method_29177().method_12832();
    }
}
