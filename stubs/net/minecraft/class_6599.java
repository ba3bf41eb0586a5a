// Stand-in for Minecraft's ControlsOptionsScreen (class_6599): the vanilla controls screen; Escape goes back to the parent.
package net.minecraft;

public class class_6599 extends class_437 {
    private final class_437 parent;

    public class_6599(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Controls"));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the title; the game's screen also has key-binding and mouse buttons.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
