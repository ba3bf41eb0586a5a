// Stand-in for Minecraft's BlockState (class_2680): a block placed by the host (by id), solid or not.
package net.minecraft;

import java.util.List;
import java.util.Map;

public record class_2680(String block, boolean solid) {
    public static final class_2680 AIR = new class_2680("air", false);

    public boolean method_26216() {
        return solid;
    }

    public class_2248 method_26204() {
        return class_2246.byId(block);
    }

    public boolean method_27852(class_2248 block) {
        return method_26204() == block;
    }

    public boolean method_26215() {
        return block.equals("air");
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return method_26204().hardness;
    }

    public boolean method_29291() {
        return method_26204().requiresTool;
    }

    /** A full cube for a solid block, nothing otherwise. */
    public class_265 method_26218(class_1937 world, class_2338 pos) {
        return new class_265(solid ? List.of(new class_238(0, 0, 0, 1, 1, 1)) : List.of());
    }

    public Map<class_2769<?>, Comparable<?>> method_11656() {
        // Always empty here; Minecraft lists the state's property values.
        return Map.of();
    }
}
