// Stand-in for Cloth Config's ConfigBuilder: collects categories (by title, in creation order) and builds
// the settings screen (me.shedaniel.clothconfig2.gui.ClothConfigScreen).
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43470("Config");
    private Runnable savingRunnable = () -> {};

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    /** The stand-in screen never asks to confirm. */
    public ConfigBuilder setDoesConfirmSave(boolean confirmSave) {
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 title) {
        for (ConfigCategory category : categories) if (category.title.getString().equals(title.getString())) return category;
        ConfigCategory category = new ConfigCategory(title);
        categories.add(category);
        return category;
    }

    public class_437 build() {
        return new ClothConfigScreen(parent, title, List.copyOf(categories), savingRunnable);
    }
}
