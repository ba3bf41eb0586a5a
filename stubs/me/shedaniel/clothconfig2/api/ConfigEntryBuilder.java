// Stand-in for Cloth Config's ConfigEntryBuilder: starts a builder for each kind of entry.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 title, boolean value) { return new FieldBuilder<>("boolean", title, value); }
    public FieldBuilder<Integer> startIntField(class_2561 title, int value) { return new FieldBuilder<>("int", title, value); }
    public FieldBuilder<Float> startFloatField(class_2561 title, float value) { return new FieldBuilder<>("float", title, value); }
    public FieldBuilder<String> startStrField(class_2561 title, String value) { return new FieldBuilder<>("string", title, value); }
    public FieldBuilder<List<String>> startStrList(class_2561 title, List<String> value) { return new FieldBuilder<>("list", title, value); }
    public FieldBuilder<Integer> startColorField(class_2561 title, int value) { return new FieldBuilder<>("color", title, value); }
    public FieldBuilder<Integer> startAlphaColorField(class_2561 title, int value) { return new FieldBuilder<Integer>("color", title, value).setAlphaMode(true); }

    public FieldBuilder<Integer> startIntSlider(class_2561 title, int value, int min, int max) {
        return new FieldBuilder<>("slider", title, value).setMin(min).setMax(max);
    }

    public <E extends Enum<?>> FieldBuilder<E> startEnumSelector(class_2561 title, Class<E> type, E value) {
        return new FieldBuilder<>("enum", title, value).enumClass(type);
    }
}
