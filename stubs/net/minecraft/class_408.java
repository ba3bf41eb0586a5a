// Stand-in for Minecraft's ChatScreen (class_408): the chat input screen; typing goes to its text field
// and Enter sends the line (a "/" line runs as a client command, anything else goes to the chat HUD).
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

public class class_408 extends class_437 {
    private final String initialText;
    private class_342 input;

    public class_408(String text, boolean draft) {
        super(class_2561.method_43470("Chat screen"));
        this.initialText = text;
    }

    @Override
    protected void method_25426() {
        String typed = input == null ? initialText : input.method_1882();
        input = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43470("Chat"));
        input.method_1880(256);
        input.method_1852(typed);
        method_37063(input);
        method_48265(input);
    }

    @Override
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() != 257 && key.comp_4795() != 335) return super.method_25404(key);
        String line = input.method_1882().strip();
        // The line is never sent to a server here, and a "/" line goes to
        // ClientCommandManager.execute; Minecraft's chat screen sends both commands and messages
        // through the network handler.
        if (line.startsWith("/")) ClientCommandManager.execute(line.substring(1));
        else if (!line.isEmpty()) field_22787.field_1705.method_1743().method_1812(class_2561.method_43470("<me> " + line));
        field_22787.method_1507(null);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25432() {
        super.method_25432();
    }

    @Override
    public boolean method_25421() { return false; }
}
