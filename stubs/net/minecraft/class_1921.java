// Stand-in for Minecraft's RenderLayer (class_1921): a name and the render setup it draws with.
package net.minecraft;

public final class class_1921 {
    private final String name;
    private final class_12247 setup;

    private class_1921(String name, class_12247 setup) {
        this.name = name;
        this.setup = setup;
    }

    public static class_1921 method_75940(String name, class_12247 setup) {
        return new class_1921(name, setup);
    }

    public String name() { return name; }
    public class_12247 setup() { return setup; }

    @Override
    public String toString() {
        return "RenderLayer[" + name + ", " + setup.pipeline().getLocation() + "]";
    }
}
