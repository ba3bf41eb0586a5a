/*
 * Draws a small HUD panel that shows the local time as HH:mm:ss above the active profile name. The
 * formatted string is cached and rebuilt only when System.currentTimeMillis enters a new whole
 * second, so formatting runs at most once per second however often the HUD renders.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ClockVisual implements VisualModule {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * -1 never matches a current second, so the first render always formats the time.
     */
    private long lastSecond = -1;
    private String cachedTime = "";

    @Override
    public VisualFeature feature() {
        return VisualFeature.CLOCK;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        long second = System.currentTimeMillis() / 1000;
        if (second != lastSecond) {
            lastSecond = second;
            cachedTime = LocalTime.now().format(FORMAT);
        }
        String time = cachedTime;
        String profile = config.profiles.activeProfile;
        // The width is at least 92; otherwise it is the wider text plus 8 on each side, so
        // 100-pixel text gives 116.
        int width = Math.max(92, Math.max(UiFont.width(time), UiFont.width(profile)) + 16);
        int height = 32;
        // The scaled helpers apply an 8-pixel margin when placing the panel from the configured
        // coordinates.
        int x = DrawUtil.scaledX(context, config.clock.x, width, 8);
        int y = DrawUtil.scaledY(context, config.clock.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.centeredText(context, time, x + width / 2, y + 6, config.theme.text);
        DrawUtil.centeredText(context, profile, x + width / 2, y + 18, config.theme.accent);
    }
}
