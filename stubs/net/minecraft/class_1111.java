// Stand-in for Minecraft's Sound (class_1111): one sound file of a sound set, with its settings.
package net.minecraft;

public record class_1111(class_2960 id, class_5862 volume, class_5862 pitch, int weight, class_1112 registrationType,
                         boolean stream, boolean preload, int attenuation) {
    public int method_4770() { return attenuation; }

    public enum class_1112 {
        field_5474, field_5473
    }
}
