// Stand-in for Minecraft's World (class_1937): its key and the block states the host placed in it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), class_2680.AIR);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        return true;
    }

    /** Every position is loaded: the stand-in world has no chunks. */
    public boolean method_22340(class_2338 pos) {
        return true;
    }
}
