/*
 * Holds one navigation point and draws it as a HUD panel with an arrow and distance, plus an
 * optional ring and pole in the world. The point is either a stored mark or a point read from the
 * player through method_43122, which the panel titles "Last death". The static entry points place,
 * hasPoint, clear and status find the registered instance through ZaltaRelClient.modules() and
 * work on its state. Each lookup runs session first, so a mark is dropped as soon as
 * client.method_1562() returns a different connection object. config.navigation.target picks the
 * source: MARK returns the stored mark, and any other target returns the player-derived point.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.SignalHud;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.SignalMath;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_9779;

public final class ReturnCompassVisual implements VisualModule {
    /**
     * Pairs a position with a dimension id string; the HUD and world passes compare that string
     * with the current world's id to decide whether direction can be shown.
     */
    private record Point(class_243 position, String dimension) {}

    /**
     * The placed mark; null until place runs, and reset to null by clear, by a connection change
     * or by reset when disconnected.
     */
    private Point mark;
    /**
     * The connection object seen by the last session call, compared by reference only.
     */
    private class_634 connection;

    @Override
    public VisualFeature feature() { return VisualFeature.RETURN_COMPASS; }

    private void session(class_310 client) {
        // Any change of reference, including null to non-null on first join, wipes the mark before
        // the new connection is recorded.
        if (connection != client.method_1562()) { mark = null; connection = client.method_1562(); }
    }

    public static boolean place() {
        class_310 client = class_310.method_1551();
        // Without a player or a world there is nothing to mark; false lets the caller report that
        // nothing was placed.
        if (client.field_1724 == null || client.field_1687 == null) return false;
        ReturnCompassVisual module = (ReturnCompassVisual) ZaltaRelClient.modules().get(VisualFeature.RETURN_COMPASS);
        // Syncing the connection before storing the mark keeps the next lookup from seeing a
        // changed connection and wiping the new mark.
        module.session(client);
        module.mark = new Point(client.field_1724.method_73189(), client.field_1687.method_27983().method_29177().toString());
        BubblesConfig config = ZaltaRelClient.config();
        // Switching the target to MARK and enabling the compass makes the new mark show at once.
        config.navigation.target = BubblesConfig.Navigation.Target.MARK;
        config.returnCompass.enabled = true;
        return true;
    }

    public static boolean hasPoint() {
        class_310 client = class_310.method_1551();
        return ((ReturnCompassVisual) ZaltaRelClient.modules().get(VisualFeature.RETURN_COMPASS)).point(client, ZaltaRelClient.config()) != null;
    }

    /**
     * Only the stored mark is cleared, so a non-MARK target can still resolve a point afterwards.
     */
    public static void clear() { ((ReturnCompassVisual) ZaltaRelClient.modules().get(VisualFeature.RETURN_COMPASS)).mark = null; }

    private Point point(class_310 client, BubblesConfig config) {
        session(client);
        if (client.field_1724 == null || client.field_1687 == null) return null;
        if (config.navigation.target == BubblesConfig.Navigation.Target.MARK) return mark;
        // An empty Optional becomes null. Otherwise the position comes from method_24955 of
        // comp_2208 and the dimension id from comp_2207.
        return client.field_1724.method_43122().map(point -> new Point(class_243.method_24955(point.comp_2208()), point.comp_2207().method_29177().toString())).orElse(null);
    }

    public static String status(BubblesConfig config) {
        class_310 client = class_310.method_1551();
        Point p = ((ReturnCompassVisual) ZaltaRelClient.modules().get(VisualFeature.RETURN_COMPASS)).point(client, config);
        // Each coordinate is floored before the int cast, so negatives round down: x = -3.2 shows
        // as -4, giving for example "-4 / 64 / 12".
        return p == null ? BubblesText.text(config, "No point yet", "Точка ещё не задана") : (int) Math.floor(p.position.field_1352) + " / " + (int) Math.floor(p.position.field_1351) + " / " + (int) Math.floor(p.position.field_1350);
    }

    @Override
    public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        Point p = point(client, config);
        if (p == null) return;
        int width = 166, height = 36;
        // A negative configured x centres the panel: on a 320-wide screen, (320 - 166) / 2 = 77.
        int x = config.returnCompass.x >= 0 ? config.returnCompass.x : (context.method_51421() - width) / 2;
        int y = DrawUtil.scaledY(context, config.returnCompass.y, height, 14);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        boolean sameWorld = p.dimension.equals(client.field_1687.method_27983().method_29177().toString());
        int color = config.navigation.color;
        String title = config.navigation.target == BubblesConfig.Navigation.Target.MARK ? BubblesText.text(config, "Return point", "Точка возврата") : BubblesText.text(config, "Last death", "Место смерти");
        DrawUtil.text(context, title, x + 35, y + 7, config.theme.text);
        if (sameWorld) {
            // The offset is taken from the player's position interpolated with the frame's partial
            // tick, so the arrow does not jitter between ticks.
            class_243 difference = p.position.method_1020(client.field_1724.method_30950(counter.method_60637(false)));
            // The threshold is written as 1.5 * 1.5 = 2.25; below it a ring replaces the arrow.
            // The arrow bearing uses only the x and z offset and the camera's method_19330 value.
            boolean arrived = difference.method_1027() < 1.5 * 1.5;
            if (arrived) { DrawUtil.ring(context, x + 18, y + 18, 5, 2, color); }
            else SignalHud.arrow(context, x + 18, y + 18, SignalMath.bearing(difference.field_1352, difference.field_1350, client.field_1773.method_19418().method_19330()), color);
            // A distance of 12.6 at a point with y 64.9 reads "13 m · Y 64".
            String distance = arrived ? BubblesText.text(config, "You're here", "Ты на месте") : Math.round(difference.method_1033()) + " m · Y " + (int) Math.floor(p.position.field_1351);
            DrawUtil.text(context, distance, x + 35, y + 21, color);
        } else {
            DrawUtil.ring(context, x + 18, y + 18, 6, 2, color);
            // In another dimension no direction can be computed, so the panel shows a ring and the
            // dimension id without its "minecraft:" prefix, cut to 123 px.
            DrawUtil.text(context, DrawUtil.ellipsize(p.dimension.replace("minecraft:", ""), width - 43), x + 35, y + 21, color);
        }
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float delta) {
        if (!config.navigation.worldMarker) return;
        Point p = point(client, config);
        // The marker is skipped in four cases: the marker is disabled, the point is in another
        // dimension, the method_5707 value is beyond 96 * 96, or VisualBudget reports it as not
        // visible.
        if (p == null || !p.dimension.equals(client.field_1687.method_27983().method_29177().toString()) || client.field_1724.method_5707(p.position) > 96.0 * 96.0 || !VisualBudget.visible(p.position, 2.0)) return;
        // The radius pulses between 0.37 and 0.47, a full cycle taking π seconds.
        double radius = 0.42 + 0.05 * Math.sin(AnimationClock.seconds() * 2.0);
        WorldRenderUtil.ring(context, p.position.method_1031(0.0, 0.04, 0.0), radius, config.navigation.color, 2.0f);
        // A vertical pole rises from just above the ring to 1.3 blocks over the point.
        WorldRenderUtil.line(context, p.position.method_1031(0.0, 0.08, 0.0), p.position.method_1031(0.0, 1.3, 0.0), config.navigation.color, 2.0f);
    }

    /**
     * State is kept while a connection exists, so a reset during play does not lose the mark.
     */
    @Override public void reset() { if (class_310.method_1551().method_1562() == null) { mark = null; connection = null; } }
}
