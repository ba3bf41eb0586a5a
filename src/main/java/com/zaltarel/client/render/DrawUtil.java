/*
 * Static helpers for HUD drawing on a class_332 context. They cover screen anchoring, panels,
 * frames, progress bars, item slots and text. Text calls go through UiFont and circle calls go
 * through UiPrimitives. Every rounded rectangle reports its bounds to ChatHudEditor.record before
 * SmoothDraw paints it. The class also formats numbers, tick durations and effect levels as short
 * strings.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.util.TextFit;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class DrawUtil {
	private DrawUtil() {
	}

	/**
	 * A configured value of zero or more is used as it is. A negative value anchors the element to
	 * the right edge, method_51421() - width - margin, and never lets it go below margin. For
	 * example 427 - 100 - 4 = 323, and an element wider than the screen lands at margin.
	 */
	public static int scaledX(class_332 context, int configuredX, int width, int margin) {
		if (configuredX >= 0) {
			return configuredX;
		}
		return Math.max(margin, context.method_51421() - width - margin);
	}

	/**
	 * Same rule vertically, measured from method_51443().
	 */
	public static int scaledY(class_332 context, int configuredY, int height, int margin) {
		if (configuredY >= 0) {
			return configuredY;
		}
		return Math.max(margin, context.method_51443() - height - margin);
	}

	/**
	 * Drawn in layers: a shadow, a fill of panelStrong at alpha 190, a thin border, then a
	 * two-colour strip from y+1 to y+3. The strip is inset 10 px at each side to match the corner
	 * radius.
	 */
	public static void panel(class_332 context, int x, int y, int width, int height, BubblesConfig.Theme theme) {
		SmoothDraw.shadow(context, x, y, width, height, 10, 0x62000000);
		roundedRect(context, x, y, width, height, 10, ColorUtil.withAlpha(theme.panelStrong, 190));
		roundedBorder(context, x, y, width, height, 10, 0x24FFFFFF);
		context.method_25296(x + 10, y + 1, x + width - 10, y + 3, 0x13FFFFFF, 0x00FFFFFF);
	}

	/**
	 * All four 1 px lines lie inside the given bounds, so the frame stays width by height in size.
	 */
	public static void border(class_332 context, int x, int y, int width, int height, int color) {
		context.method_25294(x, y, x + width, y + 1, color);
		context.method_25294(x, y + height - 1, x + width, y + height, color);
		context.method_25294(x, y, x + 1, y + height, color);
		context.method_25294(x + width - 1, y, x + width, y + height, color);
	}

	/**
	 * Recording comes before drawing, so every rounded rectangle drawn through here, including
	 * panels and item slots, reaches ChatHudEditor.
	 */
	public static void roundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
		ChatHudEditor.record(context, x, y, width, height);
		SmoothDraw.round(context, x, y, width, height, radius, color);
	}

	public static void roundedBorder(class_332 context, int x, int y, int width, int height, int radius, int color) {
		SmoothDraw.stroke(context, x, y, width, height, radius, color);
	}

	public static void filledCircle(class_332 context, int centerX, int centerY, int radius, int color) {
		UiPrimitives.circle(context, centerX, centerY, radius, color);
	}

	public static void ring(class_332 context, int centerX, int centerY, int radius, int thickness, int color) {
		UiPrimitives.ring(context, centerX, centerY, radius, thickness, color);
	}

	/**
	 * The background covers the full width. The fill is round(width × progress clamped to 0..1):
	 * width 50 at 0.33 fills 17 px. A result of 0 skips the second fill.
	 */
	public static void bar(class_332 context, int x, int y, int width, int height, float progress, int backColor, int fillColor) {
		context.method_25294(x, y, x + width, y + height, backColor);
		int filled = Math.round(width * ColorUtil.clamp01(progress));
		if (filled > 0) {
			context.method_25294(x, y, x + filled, y + height, fillColor);
		}
	}

	public static void text(class_332 context, String value, int x, int y, int color) {
		UiFont.shadow(context, value, x, y, color);
	}

	public static void rightText(class_332 context, String value, int rightX, int y, int color) {
		UiFont.right(context, value, rightX, y, color);
	}

	public static void centeredText(class_332 context, String value, int centerX, int y, int color) {
		UiFont.centered(context, value, centerX, y, color);
	}

	/**
	 * The slot is 20 by 20, so a 16 px item drawn 2 px in sits centred. A stack for which
	 * method_7960 is true leaves only the frame. Being selected raises the border to accent at
	 * alpha 230 and the fill to panelStrong at alpha 245.
	 */
	public static void itemSlot(class_332 context, class_1799 stack, int x, int y, BubblesConfig.Theme theme, boolean selected) {
		int highlightColor = selected ? ColorUtil.withAlpha(theme.accent, 230) : ColorUtil.withAlpha(theme.primary, 80);
		roundedRect(context, x, y, 20, 20, 5, selected ? ColorUtil.withAlpha(theme.panelStrong, 245) : ColorUtil.withAlpha(theme.panel, 180));
		roundedBorder(context, x, y, 20, 20, 5, highlightColor);
		if (!stack.method_7960()) {
			context.method_51427(stack, x + 2, y + 2);
			context.method_51431(class_310.method_1551().field_1772, stack, x + 2, y + 2);
		}
	}

	public static void durability(class_332 context, class_1799 stack, int x, int y, int width, BubblesConfig.Theme theme) {
		// The check for a method_7936 of zero or less keeps the division below from dividing by
		// zero.
		if (stack.method_7960() || !stack.method_7963() || stack.method_7936() <= 0) {
			return;
		}

		// Fraction left is 1 - method_7919 / method_7936; 250 out of 1000 gives 0.75, which also
		// sets the bar to 75% of width.
		float left = 1.0F - (float) stack.method_7919() / stack.method_7936();
		int barColor = ColorUtil.health(left, 1.0F, theme.good, theme.warning, theme.danger);
		bar(context, x, y, width, 2, left, ColorUtil.withAlpha(theme.panelStrong, 210), barColor);
	}

	public static String ellipsize(String value, int maxWidth) {
		return TextFit.ellipsize(value, maxWidth, UiFont::width);
	}

	/**
	 * Three cases. A magnitude of 1000 or more gives one decimal and a k, so 1530 becomes "1.5k".
	 * Values within 0.05 of a whole number print as that integer, so 3.02 becomes "3". Anything
	 * else gets one decimal, so 3.27 becomes "3.3".
	 */
	public static String compact(float value) {
		if (Math.abs(value) >= 1000.0F) {
			return String.format("%.1fk", value / 1000.0F);
		}
		if (Math.abs(value - Math.round(value)) < 0.05F) {
			return String.valueOf(Math.round(value));
		}
		return String.format("%.1f", value);
	}

	/**
	 * Counts 20 ticks per second, and any negative input gives "inf". 1250 ticks is 62 s, printed
	 * "1:02" with the seconds padded to two digits. 45 ticks is 2 s, printed "2s".
	 */
	public static String seconds(int ticks) {
		if (ticks < 0) {
			return "inf";
		}
		int totalSeconds = Math.max(0, ticks / 20);
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		if (minutes > 0) {
			return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
		}
		return seconds + "s";
	}

	/**
	 * The amplifier is zero-based, so 0 gives "I". Values outside 0 to 9 fall back to decimal
	 * amplifier + 1: 10 gives "11" and -1 gives "0".
	 */
	public static String roman(int amplifier) {
		return switch (amplifier) {
			case 0 -> "I";
			case 1 -> "II";
			case 2 -> "III";
			case 3 -> "IV";
			case 4 -> "V";
			case 5 -> "VI";
			case 6 -> "VII";
			case 7 -> "VIII";
			case 8 -> "IX";
			case 9 -> "X";
			default -> String.valueOf(amplifier + 1);
		};
	}
}
