// Stand-in for Minecraft's InputUtil (class_3675): keys (class_306) by type and code with their
// translation keys ("key.keyboard.v", "key.mouse.left"), and which keyboard keys are held, as the host sets.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    private static final Map<String, class_306> BY_NAME = new HashMap<>();
    private static final Set<Integer> HELD = new HashSet<>();
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    /** Host: a keyboard key (GLFW code) is held or released. */
    public static void setKeyDown(int code, boolean down) {
        if (down) HELD.add(code); else HELD.remove(code);
    }

    public static boolean method_15987(class_1041 window, int code) {
        // The window argument is ignored and the answer comes from setKeyDown; Minecraft asks GLFW
        // for the key's state in that window.
        return HELD.contains(code);
    }

    public static class_306 method_15985(class_11908 input) {
        return input.comp_4795() == -1 ? class_307.field_1671.method_1447(input.comp_4796()) : class_307.field_1668.method_1447(input.comp_4795());
    }

    public static class_306 method_15981(String translationKey) {
        class_306 key = BY_NAME.get(translationKey);
        if (key != null) return key;
        for (int code = 0; code <= GLFW.GLFW_KEY_LAST; code++) class_307.field_1668.method_1447(code);
        for (int code = 0; code <= GLFW.GLFW_MOUSE_BUTTON_LAST; code++) class_307.field_1672.method_1447(code);
        // A name the loops above do not build gives field_16237 here; Minecraft instead reads a
        // trailing key number from the name and throws IllegalArgumentException when no key type
        // prefix matches.
        return BY_NAME.getOrDefault(translationKey, field_16237);
    }

    public enum class_307 {
        field_1668, field_1671, field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        public class_306 method_1447(int code) {
            class_306 key = keys.get(code);
            if (key != null) return key;
            key = new class_306(this, code);
            keys.put(code, key);
            BY_NAME.putIfAbsent(key.method_1441(), key);
            return key;
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String name;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
            this.name = switch (type) {
                case field_1672 -> code == 0 ? "left" : code == 1 ? "right" : code == 2 ? "middle" : String.valueOf(code + 1);
                // method_1441 turns this into "key.keyboard.scancode.N"; Minecraft's translation
                // key for a scancode key is "scancode.N", with no keyboard prefix.
                case field_1671 -> "scancode." + code;
                case field_1668 -> keyName(code);
            };
        }

        public String method_1441() {
            return (type == class_307.field_1672 ? "key.mouse." : "key.keyboard.") + name;
        }

        /** A readable label, e.g. "V", "Right Shift", "Left Button", "Button 4". */
        public class_2561 method_27445() {
            if (type == class_307.field_1672) return class_2561.method_43470(code <= 2 ? capitalize(name) + " Button" : "Button " + name);
            if (name.length() == 1) return class_2561.method_43470(name.toUpperCase(Locale.ROOT));
            return class_2561.method_43470(capitalize(name.replace('.', ' ')));
        }

        @Override
        public String toString() {
            return method_1441();
        }
    }

    private static String capitalize(String words) {
        StringBuilder out = new StringBuilder();
        for (String word : words.split(" ")) {
            if (!out.isEmpty()) out.append(' ');
            out.append(word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return out.toString();
    }

    private static String keyName(int code) {
        if (code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z) return String.valueOf((char) ('a' + code - GLFW.GLFW_KEY_A));
        if (code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9) return String.valueOf((char) ('0' + code - GLFW.GLFW_KEY_0));
        if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) return "f" + (code - GLFW.GLFW_KEY_F1 + 1);
        if (code >= GLFW.GLFW_KEY_KP_0 && code <= GLFW.GLFW_KEY_KP_9) return "keypad." + (code - GLFW.GLFW_KEY_KP_0);
        return switch (code) {
            case -1 -> "unknown";
            case GLFW.GLFW_KEY_SPACE -> "space";
            case GLFW.GLFW_KEY_APOSTROPHE -> "apostrophe";
            case GLFW.GLFW_KEY_COMMA -> "comma";
            case GLFW.GLFW_KEY_MINUS -> "minus";
            case GLFW.GLFW_KEY_PERIOD -> "period";
            case GLFW.GLFW_KEY_SLASH -> "slash";
            case GLFW.GLFW_KEY_SEMICOLON -> "semicolon";
            case GLFW.GLFW_KEY_EQUAL -> "equal";
            case GLFW.GLFW_KEY_LEFT_BRACKET -> "left.bracket";
            case GLFW.GLFW_KEY_BACKSLASH -> "backslash";
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> "right.bracket";
            case GLFW.GLFW_KEY_GRAVE_ACCENT -> "grave.accent";
            case GLFW.GLFW_KEY_ESCAPE -> "escape";
            case GLFW.GLFW_KEY_ENTER -> "enter";
            case GLFW.GLFW_KEY_TAB -> "tab";
            case GLFW.GLFW_KEY_BACKSPACE -> "backspace";
            case GLFW.GLFW_KEY_INSERT -> "insert";
            case GLFW.GLFW_KEY_DELETE -> "delete";
            case GLFW.GLFW_KEY_RIGHT -> "right";
            case GLFW.GLFW_KEY_LEFT -> "left";
            case GLFW.GLFW_KEY_DOWN -> "down";
            case GLFW.GLFW_KEY_UP -> "up";
            case GLFW.GLFW_KEY_PAGE_UP -> "page.up";
            case GLFW.GLFW_KEY_PAGE_DOWN -> "page.down";
            case GLFW.GLFW_KEY_HOME -> "home";
            case GLFW.GLFW_KEY_END -> "end";
            case GLFW.GLFW_KEY_CAPS_LOCK -> "caps.lock";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "left.control";
            case GLFW.GLFW_KEY_LEFT_ALT -> "left.alt";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "right.shift";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "right.control";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "right.alt";
            // Keys this switch lacks, such as Num Lock, get "key." plus their code here; Minecraft
            // gives every named GLFW key its own name, such as "key.keyboard.num.lock", and uses
            // the bare code only for the rest.
            default -> "key." + code;
        };
    }
}
