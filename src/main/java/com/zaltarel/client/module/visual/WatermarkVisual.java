/*
 * Draws a HUD watermark panel: a shadowed rounded box with a pulsing border, a badge icon, and one
 * text line in three colored parts, ending with live FPS and latency. The panel size comes from
 * the measured text first. It is then placed from config.watermark and recorded with ChatHudEditor
 * before anything is drawn.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class WatermarkVisual implements VisualModule {
	@Override public VisualFeature feature() { return VisualFeature.WATERMARK; }

	@Override
	public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
		int fps = client.method_47599();
		// A ping of -1 stands for a missing field_1724, and the right-hand text then leaves out
		// the ms part.
		int ping = client.field_1724 == null ? -1 : EntityUtil.ping(client, client.field_1724.method_5667());
		String left = "BUBBLES ";
		String mid = "VISUALS";
		String right = "  " + fps + " FPS" + (ping >= 0 ? "  " + ping + "ms" : "");
		// The width is the measured text plus 36: 24 for the badge column before textX and 12 of
		// right padding. For example, text 120 wide gives a 156-pixel panel.
		int width = UiFont.width(left + mid + right) + 36;
		int height = 24;
		int x = DrawUtil.scaledX(context, config.watermark.x, width, 8);
		int y = DrawUtil.scaledY(context, config.watermark.y, height, 8);
		// ChatHudEditor gets the same rectangle that is drawn, so this call must stay after width
		// and height are final.
		ChatHudEditor.record(context, x, y, width, height);
		// One pulsed color is shared by the border and the middle word, so they change together.
		// It is sampled from AnimationClock with 430 as the period argument.
		int color = ColorUtil.pulse(config.theme.primary, config.theme.secondary, AnimationClock.millis(), 430f);
		// A dark copy offset by 3 and 4 pixels is drawn first and acts as the drop shadow.
		DrawUtil.roundedRect(context, x + 3, y + 4, width, height, 10, ColorUtil.withAlpha(0xFF000000, 62));
		DrawUtil.roundedRect(context, x, y, width, height, 10, ColorUtil.withAlpha(config.theme.panelStrong, 198));
		DrawUtil.roundedBorder(context, x, y, width, height, 10, ColorUtil.withAlpha(color, 154));
		// A thin two-color strip from y+1 to y+3, inset 13 pixels from each side so it stays
		// inside the rounded corners.
		context.method_25296(x + 13, y + 1, x + width - 13, y + 3,
			ColorUtil.withAlpha(config.theme.secondary, 96), ColorUtil.withAlpha(config.theme.primary, 54));
		BubbleBadge.draw(context, x + 4, y + 3, 18, 1f);
		int textX = x + 24;
		UiFont.shadow(context, left, textX, y + 8, config.theme.text);
		// Each part starts where the measured width of the text before it ends, so the three
		// colors read as one line.
		UiFont.shadow(context, mid, textX + UiFont.width(left), y + 8, color);
		UiFont.shadow(context, right, textX + UiFont.width(left + mid), y + 8, config.theme.mutedText);
	}
}
