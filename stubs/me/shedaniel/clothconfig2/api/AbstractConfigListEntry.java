// Stand-in for Cloth Config's AbstractConfigListEntry: one setting row: title, kind, current and default
// value, optional bounds, tooltip and the consumer that saves it.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;

/**
 * Concrete here, with one class covering every kind of entry through the kind string; in Cloth
 * Config this class is abstract, and each kind of field is its own subclass.
 */
public class AbstractConfigListEntry<T> {
    public final String kind;
    public final class_2561 title;
    public final List<class_2561> tooltip;
    public final T defaultValue;
    public final T min, max;
    public final boolean alpha;
    private final Consumer<T> saveConsumer;
    private final Class<?> enumClass;
    private T value;

    public AbstractConfigListEntry(String kind, class_2561 title, T value, T defaultValue, T min, T max, boolean alpha, List<class_2561> tooltip, Consumer<T> saveConsumer, Class<?> enumClass) {
        this.kind = kind;
        this.title = title;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.alpha = alpha;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
        this.enumClass = enumClass;
    }

    public T getValue() { return value; }

    /** Host: sets the value from text as typed: true/false, a number, an enum constant name, a colour as #RRGGBB / #AARRGGBB, or comma-separated list items. Out-of-range numbers are refused. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(String text) {
        Object parsed = switch (kind) {
            case "boolean" -> Boolean.parseBoolean(text.strip());
            case "int", "slider" -> Integer.parseInt(text.strip());
            case "float" -> Float.parseFloat(text.strip());
            case "color" -> (int) Long.parseLong(text.strip().replaceFirst("^#|^0x", ""), 16) | (alpha ? 0 : 0xFF000000);
            case "enum" -> Enum.valueOf((Class) enumClass, text.strip());
            case "list" -> text.isBlank() ? new java.util.ArrayList<String>() : new java.util.ArrayList<>(List.of(text.split("\\s*,\\s*")));
            default -> text;
        };
        if (min != null && ((Comparable<Object>) min).compareTo(parsed) > 0 || max != null && ((Comparable<Object>) max).compareTo(parsed) < 0)
            throw new IllegalArgumentException(title.getString() + ": " + text + " is out of range " + min + ".." + max);
        value = (T) parsed;
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }

    /** The value as the screen shows it. */
    public String display() {
        if (kind.equals("color")) return String.format(alpha ? "#%08X" : "#%06X", alpha ? (Integer) value : (Integer) value & 0xFFFFFF);
        if (kind.equals("boolean")) return (Boolean) value ? "Yes" : "No";
        return String.valueOf(value);
    }
}
