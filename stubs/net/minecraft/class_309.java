// Stand-in for Minecraft's Keyboard (class_309): the host's entry points for keys and typed characters.
// A key updates which keys are held (class_3675) and goes to the open screen (press/repeat to keyPressed,
// release to keyReleased) or, with no screen, to the key bindings; characters go to the open screen.
package net.minecraft;

public class class_309 {
    /**
     * The clipboard is a plain field here; the game reads and writes the system clipboard through
     * GLFW.
     */
    private String clipboard = "";

    public String method_1460() { return clipboard; }
    public void method_1455(String text) { clipboard = text; }

    /** Host: a key is pressed (action 1), repeated (2) or released (0). */
    public void method_1466(long window, int action, class_11908 input) {
        class_310 client = class_310.method_1551();
        class_3675.setKeyDown(input.comp_4795(), action != 0);
        class_3675.class_306 key = class_3675.method_15985(input);
        if (action == 0) class_304.onKey(key, false);
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == 0) screen.method_16803(input);
            else screen.method_25404(input);
        } else if (action == 1) {
            class_304.onKey(key, true);
        }
    }

    /** Host: a character is typed. */
    public void method_1457(long window, class_11905 input) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen != null) screen.method_25400(input);
    }
}
