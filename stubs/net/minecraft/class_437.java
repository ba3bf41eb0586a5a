// Stand-in for Minecraft's Screen (class_437): a title, the client and scaled size it was opened with,
// child widgets, and the input methods the host calls (mouseClicked, keyPressed, ...) passed on to the
// focused or hovered child as the real one does. Escape closes it.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by setScreen (and by the host on resize): stores the client and size, drops the widgets, runs init(). */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_339 child) {
        setFocused(child);
    }

    private void setFocused(class_339 child) {
        if (focused != null) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {}
    public void method_25393() {}
    public void method_29638(List<Path> paths) {}
    public void method_16014(double mouseX, double mouseY) {}

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.method_25402(click, doubled)) {
                setFocused(child);
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(click);
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, dx, dy);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        for (class_339 child : children) if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontal, vertical)) return true;
        return false;
    }

    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Only Escape is handled before the focused child; Minecraft's screen also moves focus
        // with Tab and the arrow keys.
        return focused != null && focused.method_25404(input);
    }

    public boolean method_16803(class_11908 input) {
        return focused != null && focused.method_16803(input);
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }
}
