// Stand-in for Minecraft's InactivityFpsLimiter (class_9919): why the frame rate is limited (never, in
// the stand-in) and the input notification, which only counts.
package net.minecraft;

public class class_9919 {
    public int inputs;

    public class_9920 method_66514() { return class_9920.field_52748; }
    public void method_61939() { inputs++; }

    public enum class_9920 {
        field_52748, field_52749, field_52750
    }
}
