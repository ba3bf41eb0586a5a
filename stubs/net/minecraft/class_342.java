// Stand-in for Minecraft's TextFieldWidget (class_342): an editable line of text with a maximum length;
// while focused, typed characters are appended and Backspace removes the last one. Draws a box and its text.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String method_1882() { return text; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        context.method_51439(textRenderer, class_2561.method_43470(text + (method_25370() ? "_" : "")), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370() || !input.method_74227()) return false;
        method_1852(text + input.method_74226());
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Backspace (259) is handled, and it always drops the last code point; Minecraft's
        // field edits at a cursor and also handles Delete, the arrow keys and the clipboard keys.
        if (!method_25370() || input.comp_4795() != 259) return false;
        if (!text.isEmpty()) text = text.substring(0, text.offsetByCodePoints(text.length(), -1));
        return true;
    }
}
