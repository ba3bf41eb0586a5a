/*
 * Tracks the class_1657 under the crosshair and draws a fading info card for it on the HUD. tick
 * picks and holds a target, then refreshes the cached name, skin, badge, distance/armor/ping line
 * and health text. renderHud mostly reads those fields, but each frame it also eases alpha, and
 * health while a target is held. While a class_408 screen is open and no target is held, renderHud
 * fills the same fields from the local player so the card can be shown and dragged. reset clears
 * target, alpha, skin and badge.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.network.ClientBadges;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_742;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.minecraft.class_9779;

public final class PlayerCardVisual implements VisualModule {

    /**
     * Held target. It stays set until it is removed, dead, in another world, or out of the
     * crosshair for longer than cardHoldTicks.
     */
    private class_1657 target;
    /**
     * World time (method_75260) of the last tick the target was under the crosshair, checked
     * against cardHoldTicks.
     */
    private long seen;
    /**
     * Card opacity, eased toward 1 while a target or preview exists and toward 0 otherwise;
     * nothing is drawn below 0.015.
     */
    private float alpha;
    /**
     * Fraction shown by the health bar, eased each frame toward method_6032 / method_6063 so the
     * bar animates.
     */
    private float health;
    private String name = "";
    private String meta = "";
    private String hp = "";
    private class_8685 skin;
    private boolean badge;

    @Override
    public VisualFeature feature() {
        return VisualFeature.PLAYER_CARD;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // Without field_1724 or field_1687 nothing can be tracked, so the card state is cleared.
        if (client.field_1724 == null || client.field_1687 == null) { reset(); return; }
        class_1309 hit = EntityUtil.crosshairLivingTarget(client);
        if (hit instanceof class_1657 player && player != client.field_1724 && client.field_1724.method_6057(player)) {
            // health is snapped only when the target changes, so the bar does not slide from the
            // previous player's value. Math.max(1f, …) guards a zero method_6063; for example, 10
            // / 20 gives 0.5.
            if (target != player) health = player.method_6032() / Math.max(1f, player.method_6063());
            target = player;
            // Refreshing seen on each sighting lets the card linger after the crosshair moves
            // away.
            seen = client.field_1687.method_75260();
        }
        if (target == null) return;
        // With cardHoldTicks 40 and seen 1000, the card keeps the target through time 1040 and
        // drops it at 1041.
        if (target.method_31481() || !target.method_5805() || target.method_73183() != client.field_1687 || client.field_1687.method_75260() - seen > config.combat.cardHoldTicks) {
            target = null;
            return;
        }
        // skin is only replaced for class_742 targets; for other targets the previous value stays.
        if (target instanceof class_742 remote) skin = remote.method_52814();
        badge = ClientBadges.visible(target);
        name = target.method_5477().getString();
        int ping = EntityUtil.ping(client, target.method_5667());
        // A negative ping leaves out the ping segment entirely.
        meta = DrawUtil.compact(client.field_1724.method_5739(target)) + " m  ·  "
                + BubblesText.text(config, "Armor ", "Броня ") + target.method_6096()
                + (ping >= 0 ? "  ·  " + ping + " ms" : "");
        hp = DrawUtil.compact(target.method_6032()) + " / " + DrawUtil.compact(target.method_6063());
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        // Any open screen other than class_408 hides the card; class_408 turns on preview mode.
        boolean preview = client.field_1755 instanceof class_408;
        if (client.field_1755 != null && !preview) return;
        // These preview values stay in the fields until tick acquires a target and overwrites
        // them.
        if (preview && target == null && client.field_1724 != null) {
            skin = client.field_1724.method_52814();
            name = client.field_1724.method_5477().getString();
            badge = false;
            hp = DrawUtil.compact(client.field_1724.method_6032()) + " / " + DrawUtil.compact(client.field_1724.method_6063());
            meta = BubblesText.text(config, "Drag to move", "Перетащи для перемещения");
            health = client.field_1724.method_6032() / Math.max(1f, client.field_1724.method_6063());
        }
        alpha = AnimationClock.smooth(alpha, target != null || preview ? 1f : 0f, 12f);
        if (alpha < 0.015f) return;
        int width = 192, height = 62;
        // A negative config x means default placement 25 px right of centre. The value is clamped
        // so the 192 px card stays 4 px inside the screen, and Math.max keeps the upper bound at
        // least 4 on narrow screens.
        int x = Math.clamp(config.playerCard.x >= 0 ? config.playerCard.x : context.method_51421() / 2 + 25, 4, Math.max(4, context.method_51421() - width - 4));
        // Outside preview, the card sits up to 6 px lower as alpha falls, so it slides in. For
        // example, alpha 0.5 adds round(3) = 3.
        int y = Math.clamp((config.playerCard.y >= 0 ? config.playerCard.y : context.method_51443() / 2 - 30)
                + (preview ? 0 : Math.round((1f - alpha) * 6f)), 4, Math.max(4, context.method_51443() - height - 4));
        ChatHudEditor.record(context, x, y, width, height);
        DrawUtil.roundedRect(context, x - 2, y + 3, width + 4, height + 2, 12, ColorUtil.withAlpha(0xFF000000, Math.round(alpha * 42)));
        DrawUtil.roundedRect(context, x, y, width, height, 10, ColorUtil.multiplyAlpha(config.theme.panelStrong, alpha * 0.95f));
        DrawUtil.roundedBorder(context, x, y, width, height, 10, ColorUtil.withAlpha(config.theme.primary, Math.round(alpha * 65)));
        DrawUtil.roundedRect(context, x + 8, y + 8, 34, 34, 7, ColorUtil.multiplyAlpha(config.theme.primary, alpha * 0.25f));
        if (skin != null)
            class_7532.method_44443(context, skin, x + 11, y + 11, 28, ColorUtil.withAlpha(0xFFFFFFFF, Math.round(255 * alpha)));
        int nameX = x + 50;
        if (badge) { BubbleBadge.draw(context, nameX - 1, y + 8, 13, alpha); nameX += 15; }
        UiFont.draw(context, DrawUtil.ellipsize(name, x + width - 10 - nameX), nameX, y + 10, ColorUtil.multiplyAlpha(config.theme.text, alpha));
        UiFont.draw(context, hp, x + 50, y + 25, ColorUtil.multiplyAlpha(config.theme.secondary, alpha));
        // health eases only with a live target; in preview it keeps the value set above.
        if (target != null) health = AnimationClock.smooth(health, target.method_6032() / Math.max(1f, target.method_6063()), 10f);
        DrawUtil.bar(context, x + 108, y + 28, width - 118, 4, health, ColorUtil.withAlpha(config.theme.mutedText, Math.round(alpha * 30)), ColorUtil.multiplyAlpha(config.theme.secondary, alpha));
        UiFont.draw(context, DrawUtil.ellipsize(meta, width - 20), x + 10, y + 47, ColorUtil.multiplyAlpha(config.theme.mutedText, alpha));
    }

    /**
     * Text fields and health are left alone here, because tick or preview mode refills them before
     * alpha can rise again.
     */
    @Override public void reset() { target = null; alpha = 0; skin = null; badge = false; }
}
