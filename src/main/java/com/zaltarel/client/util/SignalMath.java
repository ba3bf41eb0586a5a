package com.zaltarel.client.util;

public final class SignalMath {
    private SignalMath() { }

    /** Signed horizontal angle in radians of the offset (dx, dz) relative to the given yaw, in [-PI, PI]. */
    public static double bearing(double dx, double dz, double yawDegrees) {
        // atan2(dx, dz) measures from the +z axis. IEEEremainder folds the result into [-PI, PI].
        double absolute = Math.atan2(dx, dz);
        return Math.IEEEremainder(-absolute - Math.toRadians(yawDegrees), Math.PI * 2);
    }

    /**
     * Time of closest approach of the relative motion, if it lies in (0, horizon]
     * and the closest point is inside the sphere; otherwise positive infinity.
     */
    public static double intercept(double x, double y, double z, double vx, double vy, double vz,
                                   double radius, double horizon) {
        double speed = vx * vx + vy * vy + vz * vz;
        // Squared speed below 0.0025, meaning speed below 0.05, counts as no motion. This also
        // avoids dividing by near zero.
        if (!Double.isFinite(speed) || speed < 0.0025D) return Double.POSITIVE_INFINITY;
        // -(p·v)/|v|² is where the squared distance |p + v·t|² is smallest.
        double t = -(x * vx + y * vy + z * vz) / speed;
        if (!Double.isFinite(t) || t <= 0.0D || t > horizon) return Double.POSITIVE_INFINITY;
        double cx = x + vx * t, cy = y + vy * t, cz = z + vz * t;
        return cx * cx + cy * cy + cz * cz <= radius * radius ? t : Double.POSITIVE_INFINITY;
    }
}
