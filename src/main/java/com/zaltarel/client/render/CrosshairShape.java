/*
 * Turns a Key of crosshair settings into java.awt.geom areas. ink clamps the settings, then sends
 * each style down one of two routes. Line-like styles trace segments into a shared Path2D. Ring
 * and disc styles add shapes straight to the Area. At the end the whole path is stroked once at
 * the clamped thickness with round ends and merged in, and a centre dot is added when asked for.
 * border takes that finished ink as its input.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

/**
 * Builds the ink of a crosshair style as an Area centered on the origin. The
 * border ring is the grown ink Area minus the ink Area.
 */
public final class CrosshairShape {
    /**
     * As a record, two Keys with the same five fields are equal and share a hash code.
     */
    public record Key(BubblesConfig.Crosshair.Style style, int size, int gap, int thickness, boolean dot) {
    }

    private CrosshairShape() {
    }

    public static Area ink(Key key) {
        // Clamped ranges are size 2 to 32, gap 0 to 24 and thickness 1 to 8, so a size of 40 is
        // treated as 32.
        float s = Math.clamp(key.size, 2, 32);
        float g = Math.clamp(key.gap, 0, 24);
        float t = Math.clamp(key.thickness, 1, 8);
        Area area = new Area();
        Path2D.Float path = new Path2D.Float();
        // Outer reach used by CIRCLE, DIAMOND, BRACKETS and CORNERS; for example gap 3 and size 6
        // give r = 9.
        float r = g + s;
        switch (key.style) {
            // Styles not named below get four arms. T_SHAPE drops the arm toward negative y.
            // BUBBLE shortens the arms to 60% of size with a floor of 2, so size 5 gives arms of
            // 3.
            default -> plus(path, g, s, true);
            case T_SHAPE -> plus(path, g, s, false);
            case BUBBLE -> plus(path, g, Math.max(2.0f, s * 0.6f), true);
            // DOT fills a disc of radius t and leaves the path empty, so the stroke at the end
            // adds nothing.
            case DOT -> area.add(new Area(new Ellipse2D.Float(-t, -t, t * 2.0f, t * 2.0f)));
            case CIRCLE -> area.add(stroke(new Ellipse2D.Float(-r, -r, r * 2.0f, r * 2.0f), t));
            // The ring runs through the middle of where an arm would be: gap 3 and size 6 give
            // radius 6.
            case PULSE -> area.add(stroke(new Ellipse2D.Float(-(g + s / 2.0f), -(g + s / 2.0f),
                (g + s / 2.0f) * 2.0f, (g + s / 2.0f) * 2.0f), t));
            case DIAMOND -> {
                path.moveTo(0.0f, -r);
                path.lineTo(r, 0.0f);
                path.lineTo(0.0f, r);
                path.lineTo(-r, 0.0f);
                path.closePath();
            }
            // Left open, so the stroke gives two lines meeting at the apex (0, -s/2) rather than a
            // closed outline.
            case CHEVRON -> {
                path.moveTo(-s, s / 2.0f);
                path.lineTo(0.0f, -s / 2.0f);
                path.lineTo(s, s / 2.0f);
            }
            case TRIANGLE -> {
                path.moveTo(0.0f, -s);
                path.lineTo(s, s / 2.0f);
                path.lineTo(-s, s / 2.0f);
                path.closePath();
            }
            case BRACKETS -> {
                // One bracket per side: a vertical bar at x = ±r whose ends turn inward by s/2
                // toward the centre.
                for (int side : new int[]{-1, 1}) {
                    float x = side * r;
                    path.moveTo(x - side * s / 2.0f, -s / 2.0f);
                    path.lineTo(x, -s / 2.0f);
                    path.lineTo(x, s / 2.0f);
                    path.lineTo(x - side * s / 2.0f, s / 2.0f);
                }
            }
            case CORNERS -> {
                // Four L shapes, one per quadrant. Each runs from the gap to the corner at (±r,
                // ±r) and back to the gap on the other axis.
                for (int x : new int[]{-1, 1}) {
                    for (int y : new int[]{-1, 1}) {
                        path.moveTo(x * g, y * r);
                        path.lineTo(x * r, y * r);
                        path.lineTo(x * r, y * g);
                    }
                }
            }
            // A ring of radius s with four ticks just outside it, running from s+3 to s+6; gap is
            // not used here.
            case RETICLE -> {
                area.add(stroke(new Ellipse2D.Float(-s, -s, s * 2.0f, s * 2.0f), t));
                plus(path, s + 3.0f, 3.0f, true);
            }
        }
        // Runs for every style, so anything traced into the path above shares one thickness and
        // one round-cap stroke.
        area.add(stroke(path, t));
        // The extra dot has diameter t. DOT is skipped because it is already a disc of radius t.
        if (key.dot && key.style != BubblesConfig.Crosshair.Style.DOT) {
            area.add(new Area(new Ellipse2D.Float(-t / 2.0f, -t / 2.0f, t, t)));
        }
        return area;
    }

    /**
     * With round caps and joins, every line reaches t/2 past its end points and corners come out
     * rounded.
     */
    private static Area stroke(Shape shape, float thickness) {
        return new Area(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
            .createStrokedShape(shape));
    }

    /**
     * Horizontal arms go on both sides from gap to gap+size and the arm goes toward positive y.
     * The arm toward negative y is added only when top is true.
     */
    private static void plus(Path2D path, float gap, float size, boolean top) {
        for (int side : new int[]{-1, 1}) {
            path.moveTo(side * gap, 0.0);
            path.lineTo(side * (gap + size), 0.0);
        }
        path.moveTo(0.0, gap);
        path.lineTo(0.0, gap + size);
        if (top) {
            path.moveTo(0.0, -gap);
            path.lineTo(0.0, -gap - size);
        }
    }

    /**
     * The outline: the ink grown by a 1.5 wide stroke, minus the ink itself.
     */
    public static Area border(Area ink) {
        // The 1.5 wide stroke lies 0.75 on each side of the ink's outline. Subtracting the ink
        // keeps only the outer 0.75 band.
        Area grown = stroke(ink, 1.5f);
        grown.subtract(ink);
        return grown;
    }
}
