// Stand-in for Cloth Config's field builders (one class for every kind): default value, bounds, alpha
// mode, tooltip and save consumer, then build() makes the entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class FieldBuilder<T> {
    private final String kind;
    private final class_2561 title;
    private final T value;
    private T defaultValue, min, max;
    private boolean alpha;
    private List<class_2561> tooltip = List.of();
    private Consumer<T> saveConsumer;
    private Class<?> enumClass;

    public FieldBuilder(String kind, class_2561 title, T value) {
        this.kind = kind;
        this.title = title;
        this.value = value;
        // The default starts as the shown value here, whereas Cloth Config leaves a builder's
        // default unset until setDefaultValue is called.
        this.defaultValue = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) { this.defaultValue = defaultValue; return this; }
    public FieldBuilder<T> setMin(T min) { this.min = min; return this; }
    public FieldBuilder<T> setMax(T max) { this.max = max; return this; }
    public FieldBuilder<T> setAlphaMode(boolean alpha) { this.alpha = alpha; return this; }
    public FieldBuilder<T> setTooltip(class_2561... tooltip) { this.tooltip = List.of(tooltip); return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }
    /** The stand-in screen shows every list expanded. */
    public FieldBuilder<T> setExpanded(boolean expanded) { return this; }

    public FieldBuilder<T> enumClass(Class<?> type) {
        this.enumClass = type;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(kind, title, value, defaultValue, min, max, alpha, tooltip, saveConsumer, enumClass);
    }
}
