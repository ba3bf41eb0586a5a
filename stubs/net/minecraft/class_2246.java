// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, and a lookup by id (an id the
// host used that is not listed gets a plain solid block).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2246 {
    private static final Map<String, class_2248> BY_ID = new LinkedHashMap<>();

    public static final class_2248 field_10124 = register(new class_2248("air", 0.0F, false, false));
    public static final class_2248 field_10340 = register(new class_2248("stone", 1.5F, true, true));
    public static final class_2248 field_10563 = register(new class_2248("oak_stairs", 2.0F, false, false));
    public static final class_2248 field_10603 = register(new class_2480("shulker_box"));

    private static class_2248 register(class_2248 block) {
        BY_ID.put(block.id(), block);
        return block;
    }

    public static class_2248 byId(String id) {
        return BY_ID.computeIfAbsent(id, k -> new class_2248(k, 1.0F, false, true));
    }
}
