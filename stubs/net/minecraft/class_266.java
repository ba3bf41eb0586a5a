// Stand-in for Minecraft's ScoreboardObjective (class_266): a named objective with a display name and an
// optional number format.
package net.minecraft;

public class class_266 {
    private final String name;
    public class_2561 displayName;
    public class_9022 numberFormat;

    public class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public class_2561 method_1114() { return displayName; }

    public class_9022 method_55380(class_9022 fallback) {
        return numberFormat != null ? numberFormat : fallback;
    }
}
