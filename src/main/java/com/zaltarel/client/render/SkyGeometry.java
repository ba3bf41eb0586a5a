/*
 * Builds fixed unit-sphere meshes once, when the class loads: a textured upper dome, two
 * untextured horizon bands, and 112 star shapes. Mesh stores flat arrays with three position
 * floats and two uv floats per vertex, and its index accessors take a vertex index. Callers read
 * the public meshes directly and reach the stars through starCount and star.
 */
package com.zaltarel.client.render;

import java.util.Random;

public final class SkyGeometry {
    public static final class Mesh {
        private final float[] positions;
        /**
         * This is null for the band and star meshes, so u and v may only be called on DOME;
         * elsewhere they throw NullPointerException.
         */
        private final float[] uv;

        private Mesh(float[] positions, float[] uv) {
            this.positions = positions;
            this.uv = uv;
        }

        public int vertices() {
            return positions.length / 3;
        }

        public float x(int i) {
            return positions[i * 3];
        }

        public float y(int i) {
            return positions[i * 3 + 1];
        }

        public float z(int i) {
            return positions[i * 3 + 2];
        }

        public float u(int i) {
            return uv[i * 2];
        }

        public float v(int i) {
            return uv[i * 2 + 1];
        }
    }

    public static final Mesh DOME = buildDome();
    public static final Mesh HORIZON_UPPER = band(-0.05, 0.45);
    public static final Mesh HORIZON_LOWER = band(-0.25, -0.05);
    private static final Mesh[] STARS = buildStars();

    private SkyGeometry() {
    }

    public static int starCount() {
        return STARS.length;
    }

    public static Mesh star(int index) {
        return STARS[index];
    }

    /**
     * Angles are in radians. Azimuth 0 points toward -z, and altitude π/2 gives (0, 1, 0).
     */
    private static void spherical(float[] out, int index, double azimuth, double altitude) {
        double h = Math.cos(altitude);
        out[index * 3] = (float) (Math.sin(azimuth) * h);
        out[index * 3 + 1] = (float) Math.sin(altitude);
        out[index * 3 + 2] = (float) (-Math.cos(azimuth) * h);
    }

    private static Mesh buildDome() {
        // The dome has 32 columns and 8 rings, with 4 vertices per quad.
        float[] xyz = new float[32 * 8 * 4 * 3];
        float[] uv = new float[32 * 8 * 4 * 2];
        int i = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 32; x++) {
                double a0 = Math.PI * 2.0 * x / 32.0;
                double a1 = Math.PI * 2.0 * (x + 1) / 32.0;
                // Ring 0 starts at the zenith and ring 8 ends at altitude 0, so the dome covers
                // only the upper hemisphere.
                double l0 = Math.PI / 2.0 * (1.0 - y / 8.0);
                double l1 = Math.PI / 2.0 * (1.0 - (y + 1) / 8.0);
                spherical(xyz, i, a0, l0);
                spherical(xyz, i + 1, a0, l1);
                spherical(xyz, i + 2, a1, l1);
                spherical(xyz, i + 3, a1, l0);
                for (int corner = 0; corner < 4; corner++) {
                    // Corners are ordered (a0,l0), (a0,l1), (a1,l1), (a1,l0). Corners 2 and 3 step
                    // u by one column, and corners 1 and 2 step v one ring toward the horizon.
                    uv[(i + corner) * 2] = (x + (corner >= 2 ? 1 : 0)) / 32.0F;
                    uv[(i + corner) * 2 + 1] = (y + (corner == 1 || corner == 2 ? 1 : 0)) / 8.0F;
                }
                i += 4;
            }
        }
        return new Mesh(xyz, uv);
    }

    /**
     * The bounds are altitudes in radians, so HORIZON_UPPER runs from just below the horizon to
     * 0.45 rad.
     */
    private static Mesh band(double bottom, double top) {
        float[] xyz = new float[64 * 4 * 3];
        for (int i = 0; i < 64; i++) {
            double a0 = Math.PI * 2.0 * i / 64.0;
            double a1 = Math.PI * 2.0 * (i + 1) / 64.0;
            spherical(xyz, i * 4, a0, bottom);
            spherical(xyz, i * 4 + 1, a0, top);
            spherical(xyz, i * 4 + 2, a1, top);
            spherical(xyz, i * 4 + 3, a1, bottom);
        }
        return new Mesh(xyz, null);
    }

    private static Mesh[] buildStars() {
        // A fixed seed gives the same star layout on every run.
        Random random = new Random(12_237_598L);
        Mesh[] result = new Mesh[112];
        for (int i = 0; i < result.length; i++) {
            double a = random.nextDouble() * Math.PI * 2.0;
            // Altitudes run from 0.15 to 1.40 rad, below π/2, so horizontal is never zero in the
            // divisions that follow.
            double altitude = 0.15 + random.nextDouble() * 1.25;
            double px = Math.sin(a) * Math.cos(altitude);
            double py = Math.sin(altitude);
            double pz = -Math.cos(a) * Math.cos(altitude);
            // Star sizes cycle through five steps from 0.0015 to 0.0025.
            double size = 0.0015 + i % 5 * 0.00025;
            double horizontal = Math.hypot(px, pz);
            double rx = -pz / horizontal;
            double rz = px / horizontal;
            // u is the cross product of r and the star position, so r and u span the plane tangent
            // to the sphere at the star.
            double ux = -rz * py;
            double uy = rz * px - rx * pz;
            double uz = rx * py;
            float[] xyz = new float[4 * 4 * 3];
            // Each part is a quad with corners 0 and 3 at the centre and corners 1 and 2 a quarter
            // turn apart. Together the four parts fill a diamond of radius size.
            for (int part = 0; part < 4; part++) {
                for (int corner = 0; corner < 4; corner++) {
                    double turn = Math.PI * 2.0 * (part + (corner == 2 ? 1 : 0)) / 4.0;
                    double r = corner == 0 || corner == 3 ? 0.0 : size;
                    int at = (part * 4 + corner) * 3;
                    xyz[at] = (float) (px + r * (rx * Math.cos(turn) + ux * Math.sin(turn)));
                    xyz[at + 1] = (float) (py + r * uy * Math.sin(turn));
                    xyz[at + 2] = (float) (pz + r * (rz * Math.cos(turn) + uz * Math.sin(turn)));
                }
            }
            result[i] = new Mesh(xyz, null);
        }
        return result;
    }
}
