// Stand-in for Cloth Config's settings screen: tabs (categories) and the selected tab's entries drawn as
// "title: value" rows. The host changes values with set(), switches tabs with selectCategory() and saves
// with save() (each entry's save consumer, then the saving runnable); Escape goes back to the parent.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private ConfigCategory selected;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.selected = categories.isEmpty() ? null : categories.getFirst();
    }

    public List<ConfigCategory> categories() { return categories; }

    /** Host: shows the tab with that title. */
    public void selectCategory(String title) {
        selected = category(title);
    }

    /** Host: sets the entry with that title in the selected tab (see AbstractConfigListEntry.set). */
    public void set(String entryTitle, String value) {
        entry(entryTitle).set(value);
    }

    public AbstractConfigListEntry<?> entry(String entryTitle) {
        if (selected != null)
            for (AbstractConfigListEntry<?> entry : selected.entries) if (entry.title.getString().equals(entryTitle)) return entry;
        throw new IllegalArgumentException("No entry " + entryTitle + " in tab " + (selected == null ? "-" : selected.title.getString()));
    }

    private ConfigCategory category(String title) {
        for (ConfigCategory category : categories) if (category.title.getString().equals(title)) return category;
        throw new IllegalArgumentException("No tab " + title);
    }

    /** Host: the Save button: every entry's save consumer runs with its current value, then the saving runnable. */
    public void save() {
        for (ConfigCategory category : categories) for (AbstractConfigListEntry<?> entry : category.entries) entry.save();
        savingRunnable.run();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
        int x = 6;
        for (ConfigCategory category : categories) {
            int color = category == selected ? 0xFFFFFF55 : 0xFFAAAAAA;
            context.method_51439(field_22793, category.title, x, 24, color, false);
            x += field_22793.method_27525(category.title) + 10;
        }
        if (selected == null) return;
        int y = 44;
        for (AbstractConfigListEntry<?> entry : selected.entries) {
            context.method_51439(field_22793, entry.title, 20, y, 0xFFFFFFFF, false);
            String value = entry.display();
            context.method_51433(field_22793, value, field_22789 - 20 - field_22793.method_1727(value), y, 0xFFE0E0E0, false);
            y += 14;
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
