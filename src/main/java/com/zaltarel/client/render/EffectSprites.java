/*
 * Builds a 128 by 128 sprite for a style name and returns an identifier for it. For each pixel it
 * works out centred coordinates and a signed distance to the style's outline (negative inside).
 * That distance becomes a soft-edged alpha. A general shade and halo are added, then
 * style-specific overrides are applied, and the result is written as an equal-channel ARGB pixel.
 * The finished image is wrapped in a LinearTexture and registered under an id built from the
 * lower-cased name.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Procedurally generated grayscale sprites with alpha, one texture per effect
 * style, cached by style name.
 */
public final class EffectSprites {
	/**
	 * Maps each requested style string to its registered id, so a name is generated and registered
	 * once and later calls reuse the id.
	 */
	private static final Map<String, class_2960> CACHE = new HashMap<>();

	public static class_2960 get(String style) {
		// Keys are matched exactly against the upper-case names in create. Any other string still
		// gets a sprite, the default small disc, cached under that string.
		return CACHE.computeIfAbsent(style, EffectSprites::create);
	}

	private static double clamp(double x) {
		return Math.max(0.0, Math.min(1.0, x));
	}

	private static class_2960 create(String style) {
		int size = 128;
		// These styles skip the soft halo added for other shapes further down.
		boolean material = Set.of("PETALS", "LEAVES", "FEATHERS", "BUTTERFLIES", "BLOSSOMS", "CRYSTALS").contains(style);
		class_1011 image = new class_1011(size, size, true);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Pixel centres are offset from the image centre and divided by 0.46 × 128 =
				// 58.88. So u = ±1 lies about 59 px out, and the edge pixels sit near ±1.08.
				double u = (x + 0.5 - size / 2.0) / (size * 0.46);
				double v = (y + 0.5 - size / 2.0) / (size * 0.46);
				double r = Math.hypot(u, v);
				double angle = Math.atan2(v, u);
				// d is in the same units as u and v, and goes negative inside the shape. Unknown
				// names and ORBS, FIREFLIES and DUST fall to a disc of radius 0.22; the last three
				// replace its alpha later anyway.
				double d = switch (style) {
					// |cos 2θ|^7 peaks at four angles, pushing the radius from 0.22 out to 0.73
					// along both axes to give four sharp points.
					case "STARS", "CRIT" -> r - (0.22 + 0.51 * Math.pow(Math.abs(Math.cos(angle * 2)), 7));
					case "SPARKS" -> Math.min(Math.max(Math.abs(u) - 0.032, Math.abs(v) - 0.78),
						Math.max(Math.abs(v) - 0.025, Math.abs(u) - 0.55));
					case "COMETS" -> Math.hypot((u - v * 0.5) / 0.21, (v + 0.15) / 0.74) - 1.0;
					case "FLAME" -> Math.hypot((u + Math.sin(v * 4.0) * 0.08) / (0.34 + 0.16 * v), (v - 0.12) / 0.7) - 1.0;
					case "BUBBLES" -> Math.abs(r - 0.66) - 0.025;
					case "SNOW" -> {
						// IEEEremainder folds the angle into a ±30° wedge, so one arm with two
						// side branches repeats six times. The 0.017 subtracted at the end is the
						// stroke half-width.
						double a = Math.IEEEremainder(angle, Math.PI / 3.0);
						double along = r * Math.cos(a);
						double across = Math.abs(r * Math.sin(a));
						yield Math.min(segment(along, across, 0, 0, 0.78, 0),
							Math.min(segment(along, across, 0.3, 0, 0.46, 0.16),
								segment(along, across, 0.51, 0, 0.65, 0.14))) - 0.017;
					}
					case "PETALS" -> Math.hypot((u + v * 0.22) / 0.44, v / 0.68) - 1.0;
					case "GLIMMERS" -> Math.min(Math.abs(r - 0.44) - 0.015,
						r - (0.12 + 0.65 * Math.pow(Math.abs(Math.cos(angle * 2)), 14)));
					case "LEAVES" -> Math.abs(u) / 0.42 + Math.pow(v / 0.76, 2.0) - 1.0;
					case "FEATHERS" -> Math.min(Math.hypot((u + v * 0.3) / 0.25, v / 0.82) - 1.0,
						Math.max(Math.abs(u + v * 0.3) - 0.012, Math.abs(v) - 0.88));
					case "BUTTERFLIES" -> Math.min(Math.hypot((Math.abs(u) - 0.37) / 0.35, (v + 0.22) / 0.4) - 1.0,
						Math.hypot((Math.abs(u) - 0.27) / 0.25, (v - 0.35) / 0.3) - 1.0);
					case "BLOSSOMS" -> r - (0.48 + 0.15 * Math.cos(angle * 5));
					case "CRYSTALS" -> Math.max(Math.abs(u) * 0.86 + Math.abs(v) * 0.5 - 0.54, Math.abs(v) - 0.82);
					case "SQUARE" -> Math.abs(Math.max(Math.abs(u), Math.abs(v)) - 0.64) - 0.045;
					case "RINGS" -> Math.abs(r - 0.68) - 0.025;
					case "DIAMONDS" -> Math.abs(u) / 0.5 + Math.abs(v) / 0.78 - 1.0;
					case "RUNES" -> Math.min(Math.abs(Math.abs(u) + Math.abs(v) - 0.63) - 0.025,
						Math.min(Math.max(Math.abs(u) - 0.025, Math.abs(v) - 0.82),
							Math.max(Math.abs(v) - 0.025, Math.abs(u) - 0.38)));
					// An implicit curve rather than a true distance, which is why the mask below
					// uses a steeper factor for it. Negating v turns the shape upright because
					// image y grows downward.
					case "HEARTS" -> {
						double yy = -v + 0.15;
						double q = u * u + yy * yy - 0.58;
						yield q * q * q - u * u * yy * yy * yy;
					}
					case "ASH" -> Math.max(Math.abs(u + v * 0.23) / 0.27, Math.abs(v) / 0.42) - 1.0;
					default -> r - 0.22;
				};
				// At d = 0 the mask is 0.5. With factor 55 it reaches full opacity at d ≈ -0.009
				// and zero at +0.009, an edge about 1 px wide.
				double mask = clamp(0.5 - d * (style.equals("HEARTS") ? 90 : 55));
				// Brighter toward the centre and toward negative u and v; the centre gets 0.48 +
				// 0.52 × 0.85 ≈ 0.92.
				double shade = 0.48 + 0.52 * clamp(0.85 - r * 0.6 - v * 0.3 - u * 0.18);
				// A Gaussian glow of 0.32 at the centre. Non-material shapes take at least 0.55 of
				// it, about 0.18 there.
				double halo = Math.exp(-r * r * 10.0) * 0.32;
				double a = mask * (0.5 + 0.5 * shade);
				// These three ignore the shape mask and use a Gaussian of 0.9 at full brightness
				// instead. FIREFLIES combines a tight core with a wide glow capped at 0.32.
				if (style.equals("ORBS") || style.equals("FIREFLIES") || style.equals("DUST")) {
					a = Math.exp(-r * r * 14.0) * 0.9;
					shade = 1.0;
					if (style.equals("FIREFLIES")) {
						a = Math.max(Math.exp(-r * r * 65.0), Math.exp(-r * r * 7.0) * 0.32);
					}
				} else if (style.equals("BUBBLES")) {
					// A small highlight near (-0.25, -0.46) is laid over the ring, which is dimmed
					// to 72%. Inside radius 0.66 a faint fill of 0.06 × (1 - r) is added.
					double highlight = Math.exp(-((u + 0.25) * (u + 0.25) + (v + 0.46) * (v + 0.46)) * 200.0);
					a = Math.max(a * 0.72, highlight * 0.95);
					a = Math.max(a, r < 0.66 ? 0.06 * (1.0 - r) : 0.0);
				} else {
					if (!material) {
						a = Math.max(a, halo * 0.55);
					}
					if (style.equals("SNOW") || style.equals("STARS") || style.equals("SPARKS")) {
						shade = 1.0;
					}
					if (style.equals("PETALS") || style.equals("LEAVES")) {
						shade = Math.min(1.0, shade + Math.exp(-u * u * 600.0) * 0.22);
					}
					if (style.equals("DIAMONDS")) {
						shade = u > 0.0 ? shade * 0.65 : shade;
					}
					if (style.equals("FEATHERS")) {
						shade *= 0.76 + 0.24 * Math.pow(Math.cos((v + Math.abs(u) * 0.7) * 45.0), 2.0);
					}
					if (style.equals("BUTTERFLIES")) {
						shade *= 0.58 + 0.42 * Math.abs(Math.sin(angle * 6.0 + r * 6.0));
					}
					if (style.equals("BLOSSOMS")) {
						shade *= 0.72 + 0.28 * Math.cos(angle * 5.0) * Math.cos(angle * 5.0);
					}
					if (style.equals("CRYSTALS")) {
						shade = (u > 0.0 ? 0.95 : 0.55) + Math.exp(-Math.abs(u) * 30.0) * 0.05;
					}
				}
				// Fades alpha to zero where max(|u|, |v|) reaches 0.99 and leaves it untouched
				// below 0.94. This keeps every shape off the texture border.
				a *= clamp((0.99 - Math.max(Math.abs(u), Math.abs(v))) * 20.0);
				int rgb = (int) Math.round(clamp(shade) * 255.0);
				// Alpha goes in the top byte and the same grey value in the three lower bytes, so
				// the order of those three channels does not change the pixel.
				image.method_61941(x, y, ((int) Math.round(clamp(a) * 255.0) << 24) | (rgb << 16) | (rgb << 8) | rgb);
			}
		}
		// The id uses the name lower-cased with Locale.ROOT. The texture is registered through
		// class_310.method_1551().method_1531(), and the LinearTexture label reads "Bubbles " plus
		// the original name.
		class_2960 id = ZaltaRelClient.id("effects/" + style.toLowerCase(Locale.ROOT));
		class_310.method_1551().method_1531().method_4616(id,
			new LinearTexture(() -> "Bubbles " + style, image));
		return id;
	}

	/**
	 * Distance from (x, y) to the segment from a to b. The point is projected onto the line, t is
	 * clamped to 0..1 to stay on the segment, and the distance to that nearest point is measured.
	 * For (0.5, 0.1) against (0, 0)-(0.78, 0), t ≈ 0.64 and the distance is 0.1.
	 */
	private static double segment(double x, double y, double ax, double ay, double bx, double by) {
		double dx = bx - ax;
		double dy = by - ay;
		double t = Math.clamp(((x - ax) * dx + (y - ay) * dy) / (dx * dx + dy * dy), 0.0, 1.0);
		return Math.hypot(x - ax - t * dx, y - ay - t * dy);
	}
}
