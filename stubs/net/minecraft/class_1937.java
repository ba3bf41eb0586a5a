// Stand-in for Minecraft's World (class_1937): its key and dimension type, the block states the host
// placed in it, time, weather and light levels that the host sets.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = new class_5321<>(class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = new class_5321<>(class_2960.method_60655("minecraft", "the_end"));

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public class_2874 dimension = class_2874.OVERWORLD;
    public long time;
    public long timeOfDay;
    public boolean raining, thundering;
    public int skyLight = 15, blockLight;
    public int seaLevel = 63;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2874 method_8597() { return dimension; }
    public boolean method_8608() { return false; }
    public long method_75260() { return time; }
    public long method_8532() { return timeOfDay; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }
    public int method_8615() { return seaLevel; }

    public int method_8314(class_1944 type, class_2338 pos) {
        // Ignores the position: one sky level and one block level serve the whole world, where
        // Minecraft reads light per block.
        return type == class_1944.field_9284 ? skyLight : blockLight;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), class_2680.AIR);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        // Always true; Minecraft returns false when the position is outside the build height or
        // the state is already there.
        return true;
    }

    /** The sky is visible unless the host placed a solid block straight above. */
    public boolean method_8311(class_2338 pos) {
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet())
            if (e.getValue().method_26216() && e.getKey().method_10263() == pos.method_10263() && e.getKey().method_10260() == pos.method_10260() && e.getKey().method_10264() > pos.method_10264())
                return false;
        return true;
    }

    /**
     * Walks the blocks the segment crosses, in order, and returns the first one that is not air, with
     * the face the segment entered through; a miss otherwise.
     */
    public class_3965 method_17742(class_3959 context) {
        class_243 a = context.method_17750(), b = context.method_17747();
        double dx = b.field_1352 - a.field_1352, dy = b.field_1351 - a.field_1351, dz = b.field_1350 - a.field_1350;
        int x = (int) Math.floor(a.field_1352), y = (int) Math.floor(a.field_1351), z = (int) Math.floor(a.field_1350);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tx = next(a.field_1352, dx, x), ty = next(a.field_1351, dy, y), tz = next(a.field_1350, dz, z);
        double ddx = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), ddy = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), ddz = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        // Each pass steps into the next cell before testing it, so the block holding the start
        // point is never checked; Minecraft tests that block first.
        while (true) {
            double t;
            class_2350 face;
            if (tx <= ty && tx <= tz) {
                t = tx; tx += ddx; x += stepX;
                face = stepX > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (ty <= tz) {
                t = ty; ty += ddy; y += stepY;
                face = stepY > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                t = tz; tz += ddz; z += stepZ;
                face = stepZ > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
            if (t > 1) break;
            class_2338 pos = new class_2338(x, y, z);
            // Any non-air block counts as a full cube, and the context's shape and fluid settings
            // go unread; Minecraft traces each block's actual shape.
            if (!method_8320(pos).method_26215())
                return new class_3965(new class_243(a.field_1352 + dx * t, a.field_1351 + dy * t, a.field_1350 + dz * t), face, pos, false);
        }
        class_2350 facing = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? class_2350.field_11034 : class_2350.field_11039)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? class_2350.field_11036 : class_2350.field_11033) : (dz > 0 ? class_2350.field_11035 : class_2350.field_11043);
        return new class_3965(b, facing, class_2338.method_49638(b), true);
    }

    private static double next(double start, double delta, int cell) {
        if (delta > 0) return (cell + 1 - start) / delta;
        if (delta < 0) return (cell - start) / delta;
        return Double.MAX_VALUE;
    }

    /** Every position is loaded: the stand-in world has no chunks. */
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /** One tick: time and the time of day advance. */
    public void tickTime() {
        time++;
        timeOfDay++;
    }
}
