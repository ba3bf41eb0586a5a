/*
 * Keeps a short newest-first list of picked-up items and draws it as sliding, fading HUD rows.
 * pickedUp records each pickup and, when merging is on, adds it to a recent matching receipt
 * instead of making a new one. tick drops receipts older than the configured duration and enforces
 * the row limit. renderHud draws every remaining receipt with its icon, name and amount.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class PickupFeedVisual implements VisualModule {
    /**
     * One feed row; time holds the latest pickup added to it, so merging restarts its lifetime.
     */
    private static final class Receipt {
        final class_1799 stack;
        int amount;
        long time;

        Receipt(class_1799 stack, int amount, long now) {
            this.stack = stack.method_46651(1);
            this.amount = amount;
            this.time = now;
        }
    }

    private final ArrayList<Receipt> receipts = new ArrayList<>(6);

    @Override
    public VisualFeature feature() {
        return VisualFeature.PICKUP_FEED;
    }

    public void pickedUp(class_1799 stack, int amount, BubblesConfig config) {
        // Empty stacks and amounts of zero or less are ignored.
        if (stack.method_7960() || amount <= 0) return;
        long now = AnimationClock.millis();
        if (config.pickupFeedOptions.merge) {
            // The first receipt still inside its lifetime whose stack matches under
            // class_1799.method_31577 takes the amount and keeps its place in the list.
            for (Receipt receipt : receipts) {
                if (now - receipt.time < config.pickupFeedOptions.durationTicks * 50L
                        && class_1799.method_31577(receipt.stack, stack)) {
                    // Summed as a long and capped at 9999, so large totals cannot overflow an int.
                    receipt.amount = (int) Math.min(9999L, (long) receipt.amount + amount);
                    receipt.time = now;
                    return;
                }
            }
        }
        // New receipts go to index 0, so the last entry is the oldest and trim drops from the end.
        receipts.add(0, new Receipt(stack, Math.min(9999, amount), now));
        trim(config.pickupFeedOptions.maxRows);
    }

    private void trim(int max) { while (receipts.size() > max) receipts.removeLast(); }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        long now = AnimationClock.millis();
        // Expiry uses the same lifetime of ticks times 50 ms as merging; trim runs again in case
        // maxRows was lowered.
        receipts.removeIf(r -> now - r.time > config.pickupFeedOptions.durationTicks * 50L);
        trim(config.pickupFeedOptions.maxRows);
    }

    @Override
    public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        int width = 160;
        // Rows are 22 px boxes on a 25 px pitch.
        int height = receipts.size() * 25;
        int x = DrawUtil.scaledX(context, config.pickupFeed.x, width, 10);
        // A negative y anchors the feed near the bottom edge: 3 rows (75 px) on a 240 px screen
        // start at 109, and never above 12.
        int y = config.pickupFeed.y >= 0 ? config.pickupFeed.y
                : Math.max(12, context.method_51443() - height - 56);
        long now = AnimationClock.millis();
        long lifetime = config.pickupFeedOptions.durationTicks * 50L;
        for (Receipt receipt : receipts) {
            long age = now - receipt.time;
            // Fully opaque until the last 300 ms of life, then fades linearly to zero.
            float fade = (float) Math.min(1.0, Math.max(0.0, (lifetime - age) / 300.0));
            // New rows start 10 px to the right and ease in; the offset truncates to 0 after about
            // 161 ms.
            int slide = (int) (10 * Math.exp(-age / 70.0));
            DrawUtil.roundedRect(context, x + slide, y, width, 22, 7,
                    ColorUtil.multiplyAlpha(config.theme.panelStrong, fade * 0.88f));
            context.method_51427(receipt.stack, x + slide + 4, y + 3);
            String amount = "+" + receipt.amount;
            // The name gets the row width minus the icon, the padding and the amount text.
            DrawUtil.text(context, DrawUtil.ellipsize(receipt.stack.method_7964().getString(),
                            width - 43 - UiFont.width(amount)), x + slide + 26, y + 7,
                    ColorUtil.multiplyAlpha(config.theme.text, fade));
            DrawUtil.rightText(context, amount, x + slide + width - 7, y + 7,
                    ColorUtil.multiplyAlpha(config.theme.good, fade));
            y += 25;
        }
    }

    @Override public void reset() { receipts.clear(); }
    public int receiptCount() { return receipts.size(); }
}
