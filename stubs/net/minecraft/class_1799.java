// Stand-in for Minecraft's ItemStack (class_1799): an item, a count, damage and the item data set on
// this stack over the item's defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();
    // Attribute modifiers the stack gives while held in the main hand.
    public final Map<class_6880<class_1320>, class_1322> attributeModifiers = new LinkedHashMap<>();
    public boolean glint;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return this == field_8037 || item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    public int method_7919() { return damage; }
    public void method_7974(int damage) { this.damage = damage; }
    public int method_7936() { return item.maxDamage; }
    public boolean method_7963() { return item.maxDamage > 0; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public boolean method_31573(class_6862<class_1792> tag) { return method_7909().tags.contains(tag); }
    public boolean method_7958() { return glint; }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        Object value = components.containsKey(type) ? components.get(type) : method_7909().components.get(type);
        return (T) value;
    }

    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    public boolean method_57826(class_9331<?> type) {
        return method_58694(type) != null;
    }

    public <T> T method_57379(class_9331<T> type, T value) {
        T old = method_58694(type);
        components.put(type, value);
        return old;
    }

    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_63680();
    }

    public float method_7924(class_2680 state) {
        return state.method_29291() && method_7909().harvests ? method_7909().miningSpeed : 1.0F;
    }

    /**
     * Ignores the block state, so a harvesting item suits every block; Minecraft checks the item's
     * tool rules against the given block.
     */
    public boolean method_7951(class_2680 state) {
        return method_7909().harvests;
    }

    public void method_57354(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        // Gives modifiers only for the main hand; Minecraft also applies a stack's modifiers in
        // the other slots they name, such as armor in its worn slot, and adds enchantment effects.
        if (slot == class_1304.field_6173) attributeModifiers.forEach(consumer);
    }

    public Optional<class_5632> method_32347() {
        // Always empty, where Minecraft asks the item, so that a bundle, for one, gives its
        // contents.
        return Optional.empty();
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.glint = glint;
        copy.components.putAll(components);
        copy.attributeModifiers.putAll(attributeModifiers);
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.count = count;
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
