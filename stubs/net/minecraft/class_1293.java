// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with its remaining ticks (-1:
// infinite) and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_48559() { return duration == -1; }
    public String method_5586() { return type.comp_349().method_5567(); }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() {
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() {
        return type.comp_349().id() + " x" + (amplifier + 1) + ", duration: " + duration;
    }
}
