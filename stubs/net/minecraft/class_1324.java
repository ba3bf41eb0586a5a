// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value and modifiers, summed as
// Minecraft does (add, then multiply base, then multiply total).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Consumer<class_1324> onUpdate;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_6880<class_1320> attribute, Consumer<class_1324> onUpdate) {
        this.attribute = attribute;
        this.onUpdate = onUpdate;
        this.base = attribute.comp_349().method_6169();
    }

    public void method_6192(double base) {
        this.base = base;
        onUpdate.accept(this);
    }

    /**
     * A modifier with an id already present replaces the old one, whereas Minecraft throws.
     */
    public void method_26835(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
        onUpdate.accept(this);
    }

    public void method_6200(class_2960 id) {
        modifiers.remove(id);
        onUpdate.accept(this);
    }

    public void method_26831(class_1324 other) {
        base = other.base;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
        onUpdate.accept(this);
    }

    /**
     * The total is not clamped to the attribute's range, as Minecraft's is.
     */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        double total = value;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) total += value * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) total *= 1.0 + m.comp_2449();
        return total;
    }
}
