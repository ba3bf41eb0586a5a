// Stand-in for Minecraft's KeyBinding (class_304): a named binding with a default and a bound key, a
// held state and a count of presses not yet consumed. The host presses keys through onKey (every binding
// bound to that key) or press()/release() on one binding.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        ALL.add(this);
    }

    /** Host: a key goes down (counts a press on every binding bound to it) or up. */
    public static void onKey(class_3675.class_306 key, boolean down) {
        for (class_304 binding : ALL) {
            if (!binding.boundKey.equals(key) || key.equals(class_3675.field_16237)) continue;
            if (down) binding.press(); else binding.release();
        }
    }

    /** Host: this binding's key goes down. */
    public void press() {
        pressed = true;
        timesPressed++;
    }

    /** Host: this binding's key goes up. */
    public void release() {
        pressed = false;
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(class_11908 input) {
        return input.comp_4795() == -1 ? boundKey.equals(class_3675.class_307.field_1671.method_1447(input.comp_4796()))
                : boundKey.equals(class_3675.class_307.field_1668.method_1447(input.comp_4795()));
    }

    public boolean method_1415() { return boundKey.equals(class_3675.field_16237); }
    public String method_1431() { return translationKey; }
    public String method_1428() { return boundKey.method_1441(); }
    public class_2561 method_16007() { return boundKey.method_27445(); }
    public class_3675.class_306 method_1429() { return defaultKey; }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
        // Also clears the held state and pending presses here; Minecraft's only rebinds the key.
        pressed = false;
        timesPressed = 0;
    }

    /** Rebuilds the key-to-binding lookup; the stand-in looks bindings up directly, so nothing to do. */
    public static void method_1426() {}

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
