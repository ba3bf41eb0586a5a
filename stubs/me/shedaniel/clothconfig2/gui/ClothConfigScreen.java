// Stand-in for Cloth Config's settings screen: tabs (categories, wrapping onto more rows) and the selected
// tab's entries drawn as "title: value" rows, scrolled with the wheel, and a Save button. A click on a tab
// selects it; a click on an entry toggles a boolean, cycles an enum, or starts editing any other entry:
// typed text replaces its value when the next click lands (set(), which refuses out-of-range numbers by
// throwing). Save runs save(). The host can also call set(), selectCategory() and save() directly;
// Escape goes back to the parent.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_11905;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private ConfigCategory selected;
    private AbstractConfigListEntry<?> editing;
    private String typed = "";
    private int scroll;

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
        scroll = 0;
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

    /** Each tab title's top-left corner: left to right, wrapping onto another row at the right edge. */
    private int[][] tabs() {
        // Cloth Config keeps its tabs on one row that scrolls sideways; this stub wraps them onto
        // further rows instead, which pushes the entry rows down.
        int[][] at = new int[categories.size()][];
        int x = 6, y = 24;
        for (int i = 0; i < at.length; i++) {
            int width = field_22793.method_27525(categories.get(i).title);
            if (x > 6 && x + width > field_22789 - 6) {
                x = 6;
                y += 12;
            }
            at[i] = new int[] {x, y};
            x += width + 10;
        }
        return at;
    }

    /** The y of the first entry row, below the last tab row. */
    private int rowsTop() {
        int[][] tabs = tabs();
        return (tabs.length == 0 ? 24 : tabs[tabs.length - 1][1]) + 20;
    }

    /** How many entry rows fit above the Save button. */
    private int rowsShown() {
        return (field_22790 - 34 - rowsTop()) / 14;
    }

    /** Ends editing: the typed text, if any, goes into the entry through set(). */
    private void commit() {
        AbstractConfigListEntry<?> entry = editing;
        String text = typed;
        editing = null;
        typed = "";
        if (entry != null && !text.isEmpty()) entry.set(text);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
        int[][] tabs = tabs();
        for (int i = 0; i < categories.size(); i++) {
            ConfigCategory category = categories.get(i);
            int color = category == selected ? 0xFFFFFF55 : 0xFFAAAAAA;
            context.method_51439(field_22793, category.title, tabs[i][0], tabs[i][1], color, false);
        }
        context.method_25294(field_22789 / 2 - 30, field_22790 - 26, field_22789 / 2 + 30, field_22790 - 8, 0xFF404040);
        context.method_27534(field_22793, class_2561.method_43470("Save"), field_22789 / 2, field_22790 - 21, 0xFFFFFFFF);
        if (selected == null) return;
        int y = rowsTop();
        for (AbstractConfigListEntry<?> entry : selected.entries.subList(scroll, Math.min(selected.entries.size(), scroll + rowsShown()))) {
            context.method_51439(field_22793, entry.title, 20, y, 0xFFFFFFFF, false);
            String value = entry == editing ? typed + "_" : entry.display();
            context.method_51433(field_22793, value, field_22789 - 20 - field_22793.method_1727(value), y, entry == editing ? 0xFFFFFF55 : 0xFFE0E0E0, false);
            y += 14;
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        // Typed text that does not parse or is out of range makes set() throw out of this click
        // handler. Cloth Config instead marks the field as an error and holds back saving until it
        // is corrected.
        commit();
        if (Math.abs(mouseX - field_22789 / 2) <= 30 && mouseY >= field_22790 - 26 && mouseY < field_22790 - 8) {
            // Cloth Config's save button also closes the screen; this one saves and leaves the
            // screen open.
            save();
            return true;
        }
        int[][] tabs = tabs();
        for (int i = 0; i < tabs.length; i++) {
            if (mouseX >= tabs[i][0] && mouseX < tabs[i][0] + field_22793.method_27525(categories.get(i).title) && mouseY >= tabs[i][1] - 1 && mouseY < tabs[i][1] + 10) {
                selected = categories.get(i);
                scroll = 0;
                return true;
            }
        }
        int row = (int) Math.floor((mouseY - rowsTop()) / 14);
        if (selected == null || row < 0 || row >= rowsShown() || scroll + row >= selected.entries.size()) return false;
        AbstractConfigListEntry<?> entry = selected.entries.get(scroll + row);
        switch (entry.kind) {
            case "boolean" -> entry.set(String.valueOf(!(Boolean) entry.getValue()));
            case "enum" -> {
                Enum<?> value = (Enum<?>) entry.getValue();
                Object[] constants = value.getDeclaringClass().getEnumConstants();
                entry.set(((Enum<?>) constants[(value.ordinal() + 1) % constants.length]).name());
            }
            default -> editing = entry;
        }
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Typing only appends characters: there is no Backspace, cursor or selection, unlike Cloth
        // Config's text fields. An edit can only be replaced by clicking again and typing the
        // whole value anew.
        if (editing != null) typed += input.method_74226();
        return editing != null;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (selected != null) scroll = Math.clamp(scroll - Math.round(vertical), 0, Math.max(0, selected.entries.size() - rowsShown()));
        return true;
    }

    @Override
    public void method_25419() {
        // Values clicked or typed but not saved are dropped here without the confirm prompt that
        // Cloth Config shows when confirmation is on.
        field_22787.method_1507(parent);
    }
}
