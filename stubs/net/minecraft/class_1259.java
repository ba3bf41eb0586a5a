// Stand-in for Minecraft's BossBar (class_1259): id, name, colour and progress (0..1), set by the host.
package net.minecraft;

import java.util.UUID;

/**
 * Progress starts at 0 here; Minecraft starts a new bar full, at 1.
 */
public abstract class class_1259 {
    private final UUID uuid;
    protected class_2561 name;
    protected float percent;
    protected class_1260 color;

    protected class_1259(UUID uuid, class_2561 name, class_1260 color) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
    }

    public UUID method_5407() { return uuid; }
    public class_2561 method_5414() { return name; }
    public float method_5412() { return percent; }
    public class_1260 method_5420() { return color; }

    public enum class_1260 {
        field_5788, field_5780, field_5784, field_5785, field_5782, field_5783, field_5786
    }
}
