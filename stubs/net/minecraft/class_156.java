// Stand-in for Minecraft's Util (class_156): the operating system, whose open() only records what it was asked to open.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_156 {
    private static final class_158 OS = new class_158();

    public static class_158 method_668() {
        return OS;
    }

    public static class class_158 {
        /** Host: what the mod asked the system to open (files, folders). */
        public final List<Path> opened = new ArrayList<>();

        public void method_60932(Path path) {
            opened.add(path);
        }
    }
}
