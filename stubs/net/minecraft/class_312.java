// Stand-in for Minecraft's Mouse (class_312): the cursor (window pixels) and the host's entry points for
// mouse input, dispatched as the game does: to the open screen in scaled GUI coordinates (click,
// release, drag while a button is held, scroll), or to the key bindings when no screen is open.
package net.minecraft;

public class class_312 {
    private double x, y;
    private int heldButton = -1;

    public double method_68879(class_1041 window) { return x * window.method_4486() / window.method_4489(); }
    public double method_68883(class_1041 window) { return y * window.method_4502() / window.method_4506(); }

    /** Host: the cursor moves to (x, y) in window pixels; drags the open screen's focused widget while a button is held. */
    public void method_1600(long window, double x, double y) {
        class_310 client = class_310.method_1551();
        class_1041 w = client.method_22683();
        double oldX = method_68879(w), oldY = method_68883(w);
        this.x = x;
        this.y = y;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        double sx = method_68879(w), sy = method_68883(w);
        screen.method_16014(sx, sy);
        if (heldButton >= 0) screen.method_25403(new class_11909(sx, sy, new class_11910(heldButton, 0)), sx - oldX, sy - oldY);
    }

    /** Host: a button goes down (action 1) or up (action 0) at the cursor. */
    public void method_1601(long window, class_11910 input, int action) {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        heldButton = action == 1 ? input.comp_4801() : -1;
        if (screen == null) {
            class_304.onKey(class_3675.class_307.field_1672.method_1447(input.comp_4801()), action == 1);
            return;
        }
        class_11909 click = new class_11909(method_68879(client.method_22683()), method_68883(client.method_22683()), input);
        // Double clicks are never reported here; the game passes true when two presses come close
        // together.
        if (action == 1) screen.method_25402(click, false);
        else screen.method_25406(click);
    }

    /** Host: the wheel turns (vertical > 0 is away from the user) over the open screen. */
    public void method_1598(long window, double horizontal, double vertical) {
        class_310 client = class_310.method_1551();
        // With no screen the wheel does nothing here; the game would scroll the hotbar selection.
        if (client.field_1755 != null)
            client.field_1755.method_25401(method_68879(client.method_22683()), method_68883(client.method_22683()), horizontal, vertical);
    }
}
