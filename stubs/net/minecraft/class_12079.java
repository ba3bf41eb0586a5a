// Stand-in for Minecraft's AssetInfo (class_12079), with its texture form (class_10726): an asset id
// and the texture it is drawn from.
package net.minecraft;

public interface class_12079 {
    record class_10726(class_2960 id, class_2960 comp_3627) implements class_12079 {
    }
}
