// Stand-in for Minecraft's GameOptions (class_315): the vanilla key bindings, the list of all bindings
// (KeyBindingHelper appends to it), a few options and flags the host may set; write() saves nothing.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    /**
     * Every binding here is put under gameplay; the game files movement keys, hotbar keys and the
     * player list under their own categories.
     */
    private static final class_304.class_11900 GAMEPLAY = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));

    public boolean field_1842;
    public boolean field_1837 = true;
    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE);
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final class_304 field_1907 = key("key.playerlist", GLFW.GLFW_KEY_TAB);
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);
    public final class_304[] field_1852 = new class_304[9];
    public class_304[] field_1839;
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Integer> maxFps = new class_7172<>(120);
    private final class_7172<Boolean> vsync = new class_7172<>(true);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private final class_7172<Integer> menuBlur = new class_7172<>(5);

    /**
     * Nothing is read from options.txt, so every binding keeps its default key and every option
     * its starting value; the game loads that file when it builds its options.
     */
    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = key("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i);
        field_1839 = new class_304[]{field_1886, field_1904, field_1894, field_1913, field_1881, field_1849, field_1903, field_1832, field_1907,
                field_1852[0], field_1852[1], field_1852[2], field_1852[3], field_1852[4], field_1852[5], field_1852[6], field_1852[7], field_1852[8]};
    }

    private static class_304 key(String id, int code) {
        return new class_304(id, class_3675.class_307.field_1668, code, GAMEPLAY);
    }

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
    public class_7172<Integer> method_41808() { return fov; }
    public class_7172<Integer> method_42524() { return maxFps; }
    public class_7172<Boolean> method_42433() { return vsync; }
    public class_7172<Integer> method_42503() { return viewDistance; }
    public class_7172<Integer> method_57702() { return menuBlur; }

    public void method_1640() {}
}
