// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod reads.
package net.minecraft;

/**
 * Registers four attributes with their defaults, each wrapped as a direct registry entry.
 */
public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("max_health", 20.0);
    public static final class_6880<class_1320> field_49076 = register("block_break_speed", 1.0);
    public static final class_6880<class_1320> field_51576 = register("submerged_mining_speed", 0.2);
    public static final class_6880<class_1320> field_51581 = register("mining_efficiency", 0.0);

    private static class_6880<class_1320> register(String id, double defaultValue) {
        return class_6880.method_40223(new class_1320(id, defaultValue));
    }
}
