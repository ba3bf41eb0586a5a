// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its context (class_5618), which
// renderers are made with.
package net.minecraft;

public interface class_5617 {
    final class class_5618 {
    }
}
