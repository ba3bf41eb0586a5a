// Stand-in for Minecraft's Entity (class_1297): id, world, position, rotation and velocity that the host
// sets; no movement or physics.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    protected final UUID uuid;
    protected class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean removed;
    public boolean vehicle;
    public boolean swimming;

    public class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }
    public class_1937 method_73183() { return world; }
    public boolean method_5805() { return !removed; }
    public boolean method_5765() { return vehicle; }
    public boolean method_5681() { return swimming; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5751() { return 0; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public double method_5707(class_243 pos) {
        return new class_243(x, y, z).method_1025(pos);
    }

    /**
     * Walks the look ray from the eyes in small steps and returns the first block the host placed on
     * it, with the face the ray entered through.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        double dx = -Math.sin(yawRad) * Math.cos(pitchRad), dy = -Math.sin(pitchRad), dz = Math.cos(yawRad) * Math.cos(pitchRad);
        double ex = x, ey = y + method_5751(), ez = z;
        class_2338 last = new class_2338((int) Math.floor(ex), (int) Math.floor(ey), (int) Math.floor(ez));
        for (double t = 0; t <= maxDistance; t += 0.01) {
            double px = ex + dx * t, py = ey + dy * t, pz = ez + dz * t;
            class_2338 pos = new class_2338((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
            if (pos.equals(last)) continue;
            class_2350 face = pos.method_10263() != last.method_10263() ? (dx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                    : pos.method_10264() != last.method_10264() ? (dy > 0 ? class_2350.field_11033 : class_2350.field_11036)
                    : (dz > 0 ? class_2350.field_11043 : class_2350.field_11035);
            last = pos;
            if (world.method_8320(pos) != class_2680.AIR) return new class_3965(new class_243(px, py, pz), face, pos, false);
        }
        class_243 end = new class_243(ex + dx * maxDistance, ey + dy * maxDistance, ez + dz * maxDistance);
        return new class_3965(end, class_2350.field_11036, new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350)), true);
    }
}
