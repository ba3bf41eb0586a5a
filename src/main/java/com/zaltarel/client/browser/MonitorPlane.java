/*
 * Converts between pixel coordinates on a rectangular screen and class_243 points, and finds where
 * a ray meets that screen. center, right, up and normal place the screen, width is in the same
 * units as those points, and height follows from the pixel ratio. point goes from pixels and depth
 * to a location, and hit reverses it, giving pixels and ray distance.
 */
package com.zaltarel.client.browser;

import net.minecraft.class_243;

public record MonitorPlane(class_243 center, class_243 right, class_243 up, class_243 normal, double width, int pixelsW, int pixelsH) {
    public record Hit(double x, double y, double distance) {}

    /**
     * Width 2 at 1920 by 1080 pixels gives height 1.125.
     */
    public double height() { return width * pixelsH / pixelsW; }

    public class_243 point(double x, double y, double depth) {
        return center.method_1019(right.method_1021((x / pixelsW - 0.5) * width))
            .method_1019(up.method_1021((0.5 - y / pixelsH) * height()))
            .method_1019(normal.method_1021(depth));
    }

    public Hit hit(class_243 origin, class_243 direction, double reach) {
        double denominator = direction.method_1026(normal);
        // Only values below -1e-7 pass, which also rejects near-zero denominators before the
        // division.
        if (denominator >= -1.0E-7) return null;
        double distance = center.method_1020(origin).method_1026(normal) / denominator;
        if (!Double.isFinite(distance) || distance < 0.02 || distance > reach) return null;

        class_243 offset = origin.method_1019(direction.method_1021(distance)).method_1020(center);
        double x = (0.5 + offset.method_1026(right) / width) * pixelsW;
        double y = (0.5 - offset.method_1026(up) / height()) * pixelsH;
        if (x < 0.0 || y < 0.0 || x >= pixelsW || y >= pixelsH) return null;
        return new Hit(x, y, distance);
    }
}
