// Stand-in for Minecraft's ClickableWidget (class_339): a positioned widget with a message and focus;
// a left click inside it is taken (and focuses it).
package net.minecraft;

public abstract class class_339 {
    protected int x, y, width, height;
    protected class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws even when hidden; the game skips invisible widgets and updates hovering first.
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean method_25370() { return focused; }
    public void method_25365(boolean focused) { this.focused = focused; }

    public boolean method_25402(class_11909 click, boolean doubled) {
        // No active check, click sound or onClick here, unlike the game.
        return click.method_74245() == 0 && method_25405(click.comp_4798(), click.comp_4799());
    }

    public boolean method_25406(class_11909 click) { return false; }
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
    public boolean method_25404(class_11908 input) { return false; }
    public boolean method_16803(class_11908 input) { return false; }
    public boolean method_25400(class_11905 input) { return false; }
}
